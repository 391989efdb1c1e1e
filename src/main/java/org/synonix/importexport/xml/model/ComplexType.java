/*
 * Serves as a named container for the ordered child Elements of a complex element, with an OID of
 * -1 when none is given. Its element vector is handed out directly and is shared by every
 * ComplexElement built on this type.
 */
package org.synonix.importexport.xml.model;

import java.util.Vector;

/**
 * Complex Type wrapper.
 */
public class ComplexType {

	private int OID;
	
	private String name;
	
	private Vector<Element> elements;
	
	public ComplexType(String name){
		this.OID=-1;
		this.name=name;
		this.elements = new Vector<Element>();
	}
	
	public ComplexType(int OID,String name){
		this.OID=OID;
		this.name=name;
		this.elements = new Vector<Element>();
	}
	
	public void addElement(Element e){
		this.elements.add(e);
	}
	
	public String getName(){
		return name;
	}
	
	public int getOID(){
		return OID;
	}
	
	public void setName(String name){
		this.name=name;
	}

	public Vector<Element> getElements() {
		return elements;
	}
	
	/**
	 * Writes a fixed marker with no newline for a null entry; each real child gets the base string
	 * followed by its own representation one tab deeper.
	 */
	public String getRepresentation(String base){
		StringBuilder sb = new StringBuilder("");
		for( Element e : elements){
			if( e!=null ){
				sb.append(base);
				sb.append(e.getRepresentation(base+"\t"));
				sb.append("\n");
			}else
				sb.append("elemnto nullo");
		}
		return sb.toString();
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder("complesso "+this.name+"OID: "+this.OID);
		for( Element e : elements){
			sb.append(e.toString());
			sb.append("\n");
		}
		return sb.toString();
	}
}
