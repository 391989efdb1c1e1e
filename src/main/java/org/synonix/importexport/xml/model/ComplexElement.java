/*
 * Represents a schema element whose content is a ComplexType, and stores the optional, nullable
 * and unbounded flags inherited from Element. Its children are the ComplexType's element list, so
 * getChilds and the representation both read from that type object. Two ComplexElements built with
 * the same ComplexType therefore see the same children. An OID of -1 marks an element that has not
 * been numbered.
 */
package org.synonix.importexport.xml.model;

import java.util.Vector;

/**
 * Concrete complex type element. It has got some modifiers and a complex type.
 * 
 * @see Element
 */
public class ComplexElement extends Element {
	
	private ComplexType complexType;
		
	/**
	 * Constructor
	 * 
	 * @param OID
	 * @param name
	 * @param isOptional
	 * @param isNullable
	 * @param unbounded
	 * @param complexType
	 */
	public ComplexElement(int OID, String name, boolean isOptional, boolean isNullable, boolean unbounded, ComplexType complexType ){
		super(OID, name);
		this.isOptional = isOptional;
		this.isNullable = isNullable;
		this.unbounded = unbounded;
		this.complexType = complexType;
	}
	
	public ComplexElement(String name, boolean isOptional, boolean isNullable, boolean unbounded, ComplexType complexType ){
		// Uses -1 as the unnumbered marker, which getRepresentation checks before printing the
		// OID.
		super(-1, name);
		this.isOptional = isOptional;
		this.isNullable = isNullable;
		this.unbounded = unbounded;
		this.complexType = complexType;
	}
	
	public boolean isNullable(){
		return isNullable;
	}

	public boolean isOptional() {
		return isOptional;
	}

	public boolean isUnbounded() {
		return unbounded;
	}

	public ComplexType getComplexType() {
		return complexType;
	}

	/**
	 * Returns the ComplexType's own vector rather than a copy, so anything added through it
	 * changes the type for every element that shares it.
	 */
	public Vector<Element> getChilds() {
		return complexType.getElements();
	}
	
	public String getRepresentation(String base){
		StringBuilder sb = new StringBuilder(base);
		sb.append("ComplexElement :");
		if( OID != -1 )
			sb.append(OID);
		sb.append(" name :");
		sb.append(name);
		sb.append(" isOptional :");
		sb.append(isOptional);
		sb.append(" isNullable :");
		sb.append(isNullable);
		sb.append(" unbounded :");
		sb.append(unbounded);
		sb.append("\n");
		// Prints the nested type at the same base indent, and ComplexType adds a tab for each
		// child element.
		sb.append(complexType.getRepresentation(base));
		return sb.toString();
	}
	
	public String toString(){
		return getRepresentation("");
	}	
}
