/*
 * Pairs one SimpleElement of the referencing complex element with the SimpleElement it points to,
 * forming a single column mapping inside a ForeignKey. The OID starts at -1 unless one is given,
 * and setOID assigns it later.
 */
package org.synonix.importexport.xml.model;

public class ComponentOfForeignKey {

	/* OID */
	private int OID;
	
	/* nome */
	private String name;
	
	/* simple element di origine */
	private SimpleElement from;
	
	/* simple element di destinazione */
	private SimpleElement to;
	
	public ComponentOfForeignKey(int OID, String name, SimpleElement from, SimpleElement to){
		this.OID = OID;
		this.name = name;
		this.from = from;
		this.to = to;
	}
	
	public ComponentOfForeignKey( String name, SimpleElement from, SimpleElement to){
		this.OID = -1;
		this.name = name;
		this.from = from;
		this.to = to;
	}
	
	public SimpleElement getFrom() {
		return from;
	}

	public String getName() {
		return name;
	}

	public int getOID() {
		return OID;
	}

	public void setOID(int oID) {
		OID = oID;
	}

	public SimpleElement getTo() {
		return to;
	}

	/**
	 * Prints the OID only when it is not -1; both endpoints must be non-null because their names
	 * are read.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder("\t");
		if( this.OID!=-1 ){
			sb.append("OID: ");
			sb.append(this.OID);
		}
		sb.append(" name: ");
		sb.append(this.name);
		sb.append(" fromElement: ");
		sb.append(this.from.getName());
		sb.append(" toElement: ");
		sb.append(this.to.getName());
		return sb.toString();
	}
	
}
