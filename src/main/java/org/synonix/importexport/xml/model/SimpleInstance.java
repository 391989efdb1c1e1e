/*
 * Holds the value string of a simple schema element as a leaf instance; the value is stored as
 * given, null included.
 */
package org.synonix.importexport.xml.model;

/**
 * Istanza ad un elemento primitivo
 *
 */
public class SimpleInstance extends InstanceElement {

	private String value;
	
	public SimpleInstance( int OID, Element e, String value ){
		super(OID,e);
		this.value = value;
	}
	
	public SimpleInstance( Element e, String value ){
		super(e);
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}

	/**
	 * Prepends the indent after building the text, so base affects only the start of the line; for
	 * example, OID 5, element qty and value 3 give "SimpleInstace :5 Elemento :qty Valore: 3".
	 */
	public String getRepresentation(String base){
		StringBuilder sb = new StringBuilder("SimpleInstace :");	
		if( OID!=-1 )
			sb.append(OID);
		sb.append(" Elemento :");
		sb.append(schemaElement.getName());
		sb.append(" Valore: ");
		sb.append(value);
		return base+sb.toString();
	}
	
	public String toString(){
		return getRepresentation(""); 
	}
}
