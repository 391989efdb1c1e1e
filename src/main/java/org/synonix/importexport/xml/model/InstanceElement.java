/*
 * Forms the base for data instances, tying an OID (-1 when unnumbered) to the schema Element the
 * instance conforms to. Subclasses supply getRepresentation for tree printing.
 */
package org.synonix.importexport.xml.model;

/**
 * Istanza ad un elemento
 */
public abstract class InstanceElement {

	protected int OID;
	
	protected Element schemaElement;
	
	public InstanceElement( int OID, Element e ){
		this.OID=OID;
		this.schemaElement=e;
	}
	
	public InstanceElement( Element e ){
		this.OID=-1;
		this.schemaElement=e;
	}
	
	
	public int getOID() {
		return OID;
	}

	public void setOID(int OID) {
		this.OID = OID;
	}

	public Element getSchemaElement() {
		return schemaElement;
	}

	public abstract String getRepresentation(String base);
	
	/**
	 * Prints the OID unconditionally, -1 included; both subclasses shown override this with their
	 * own getRepresentation.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder("OID: ");
		sb.append(this.OID);
		sb.append(" Elemento: ");
		sb.append(this.schemaElement.getName());
		return sb.toString();
	}
	

}
