package org.synonix.importexport.xml.model;

import java.util.Vector;

/**
 * A simple or complex element of the xml schema.
 */
public abstract class Element {

	/**
	 * -1 means no OID has been assigned, see getOID.
	 */
	protected int OID;
	
	protected String name;
	
	/**
	 * These flags are set only by subclass constructors. This class has no setter for them.
	 */
	protected boolean isNullable;
	
	protected boolean isOptional;
		
	protected boolean unbounded;
	
	public Element(int OID,String name){
		this.OID=OID;
		this.name=name;
	}

	/**
	 * The name of the element
	 * 
	 * @return the name of the element
	 */
	public String getName(){
		return name;
	}

	/**
	 * set the name of the element
	 * 
	 * @param name the new name
	 */
	public void setName(String name){
		this.name=name;
	}
	
	/**
	 * returns the OId of the element. Can be -1.
	 * 
	 * @return the OId
	 */
	public int getOID(){
		return OID;
	}

	/**
	 * set the OId of the element.
	 * 
	 * @param oID the new oID
	 */
	public void setOID(int oID) {
		OID = oID;
	}
	
	/**
	 * returns true if it is nullable. 
	 * 
	 * @return true if nullable
	 */
	public boolean isNullable(){
		return this.isNullable;
	}
	
	/**
	 * return true if it maxOccurs='unbounded' 
	 * 
	 * @return true if maxOccurs='unbounded'
	 */
	public boolean isUnbounded(){
		return this.unbounded;
	}

	/**
	 * return true if it is optional
	 * 
	 * @return true if it is optional
	 */
	public boolean isOptional(){
		return this.isOptional;
	}
	
	/**
	 * returns the list of child element
	 * 
	 * @return the list of child element
	 */
	public abstract Vector<Element> getChilds();

	/**
	 * returns the string representation of this element
	 * 
	 * @param base the base string
	 * @return the string representation of this element
	 */
	public String getRepresentation(String base) {
		// Subclasses override this. Here base is prepended once to toString.
		return base+toString(); 
	}
	
	public String toString(){
		return "Element:"+this.name+" OID:"+this.OID;
	}

}
