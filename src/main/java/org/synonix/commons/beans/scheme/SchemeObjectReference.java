package org.synonix.commons.beans.scheme;

import org.synonix.commons.beans.AbstractBean;
import org.synonix.commons.beans.model.Reference;

/** Bean to represent a SchemeObjectReference */
public class SchemeObjectReference extends AbstractBean<Reference>
{

	/**
	 * Null means the reference has no target; removeObject skips such references.
	 */
	private SchemeObject value;

	// **********************************************************
	// Constructors
	// **********************************************************

	/** 
	 * Constructs a new instance of this bean 
	 */
	public SchemeObjectReference(int oid, String name, Reference parent) 
	{
		super(oid, name, parent);
	}

	// **********************************************************
	// Methods
	// **********************************************************

	/** 
	 * Gets the value of this reference 
	 */
	public SchemeObject getValue() {
		return value;
	}

	/** 
	 * Sets the value of this reference 
	 */
	public void setValue(SchemeObject value) {
		// No construct check is done here. SchemeObject.setReference performs it before calling
		// this.
		this.value = value;
	}
}
