package org.synonix.importexport.xml.model;

import java.util.Vector;

/**
 * The simple element wrapper
 * 
 * @see Element
 */
public class SimpleElement extends Element {
	
	private boolean isIdentifier;
	
	private String type;

	/**
	 * Constructor of a data element with OID
	 * 
	 * @param OID
	 * @param name
	 * @param isNullable
	 * @param isOptional
	 * @param isIdentifier
	 * @param unbounded
	 * @param type
	 */
	public SimpleElement(int OID, String name, boolean isNullable, boolean isOptional, boolean isIdentifier , boolean unbounded, String type){
		// Flag order is isNullable, isOptional, the reverse of ComplexElement's constructor.
		super(OID, name);
		this.isNullable = isNullable;
		this.isOptional = isOptional;
		this.unbounded = unbounded;
		this.isIdentifier = isIdentifier;
		this.type = type;
	}
	
	/**
	 * Constructor of a data element without OID
	 * 
	 * @param name
	 * @param isNullable
	 * @param isOptional
	 * @param isIdentifier
	 * @param unbounded
	 * @param type
	 */
	public SimpleElement(String name, boolean isNullable, boolean isOptional, boolean isIdentifier , boolean unbounded, String type){
		// -1 marks an element with no OID.
		super(-1, name);
		this.isNullable = isNullable;
		this.isOptional = isOptional;
		this.unbounded = unbounded;
		this.isIdentifier = isIdentifier;
		this.type = type;
	}
	
	public String getType() {
		return type;
	}

	public boolean isIdentifier() {
		return isIdentifier;
	}

	/**
	 * isIdentifier is the only flag that can change after construction.
	 */
	public void setIdentifier(boolean isIdentifier) {
		this.isIdentifier = isIdentifier;
	}
	
	/**
	 * A new empty vector on every call, so adding to it never changes this element.
	 */
	public Vector<Element> getChilds() {
		return new Vector<Element>();
	}

	/**
	 * isOptional is not printed. base prefixes the whole line once.
	 */
	public String getRepresentation(String base){
		StringBuilder sb = new StringBuilder("SimpleElement :");
		// The OID is printed only when it is not -1.
		if( OID != -1 )
			sb.append(OID);
		sb.append(" name :");	
		sb.append(name);
		sb.append(" isNullable ");
		sb.append(isNullable);
		sb.append(" isId ");
		sb.append(isIdentifier);
		sb.append(" unbounded ");
		sb.append(unbounded);
		sb.append(" type ");
		sb.append(type);
		return base+sb.toString();
	}
	
	public String toString(){
		return getRepresentation(""); 
	}	
}
