/*
 * Links a source ComplexElement to a target ComplexElement under a name, and collects the
 * ComponentOfForeignKey mappings that say which simple elements on each side correspond.
 * Components are kept in the order addComponent is called, and the vector is returned directly, so
 * callers see and can change the live list. XmlSchema stores these keys and finds them by OID or
 * by source element.
 */
package org.synonix.importexport.xml.model;

import java.util.Vector;

/**
 * The wrapper of a foreign key.
 * 
 * @see Numberable
 */
public class ForeignKey{

	/* OID */
	private int OID;
	
	/* nome */
	private String name;
	
	/* elemento complesso di origine */
	private ComplexElement from;
	
	/* elemento complesso di destinazione */
	private ComplexElement to;
	
	/* componenti della chiave esterna */
	private Vector<ComponentOfForeignKey> components;
	
	public ForeignKey(int oID, String name, ComplexElement from, ComplexElement to) {
		this.OID = oID;
		this.name = name;
		this.from = from;
		this.to = to;
		this.components = new Vector<ComponentOfForeignKey>();
	}
	
	/**
	 * Uses -1 to mean not yet numbered, the same value as Numberable.NO_NUMBERED; setOID assigns
	 * the real value later.
	 */
	public ForeignKey(String name, ComplexElement from, ComplexElement to) {
		this.OID = -1;
		this.name = name;
		this.from = from;
		this.to = to;
		this.components = new Vector<ComponentOfForeignKey>();
	}

	public void addComponent(ComponentOfForeignKey component){
		components.add(component);
	}
	
	public ComplexElement getFrom() {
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

	public ComplexElement getTo() {
		return to;
	}

	public Vector<ComponentOfForeignKey> getComponents(){
		return components;
	}
	
	/**
	 * Builds a header line and then one line per component, each starting with the tab that
	 * ComponentOfForeignKey.toString puts first.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder("Fk:");
		if( this.OID!=-1 )
			sb.append(this.OID);
		sb.append(" name: ");
		sb.append(this.name);
		sb.append(" fromComplex: ");
		sb.append(this.from.getName());
		sb.append(" toComplex: ");
		sb.append(this.to.getName());
		sb.append("\n");
		for(ComponentOfForeignKey cFk :this.components){
			sb.append(cFk.toString());
			sb.append("\n");
		}
		return sb.toString();
		
	}
}
