package org.synonix.commons.beans.scheme;

import org.synonix.commons.beans.AbstractBean;
import org.synonix.commons.beans.model.Property;

/** Bean to represent a SchemeObjectProperty */
public class SchemeObjectProperty extends AbstractBean<Property>
{

	/**
	 * The value of this property, as a string; unset properties hold MDM_UNSPECIFIED.
	 */
	private String value = MDM_UNSPECIFIED;

	// **********************************************************
	// Constructors
	// **********************************************************

	/** 
	 * Constructs a new instance of this bean 
	 */
	public SchemeObjectProperty(int oid, String name, Property parent) 
	{
		super(oid, name, parent);
	}

	// **********************************************************
	// Methods
	// **********************************************************

	/** 
	 * Gets the value of this property 
	 */
	public String getValue() {
		return value;
	}

	/** 
	 * Sets the value of this property 
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
