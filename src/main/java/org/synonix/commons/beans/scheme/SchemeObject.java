package org.synonix.commons.beans.scheme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.synonix.commons.beans.AbstractBean;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.utils.Validator;

public class SchemeObject extends AbstractBean<Construct> 
{


	private ArrayList<SchemeObjectReference> references;

	private ArrayList<SchemeObjectProperty> properties;

	/**
	 * The unique key of this object
	 */
	private SchemeObjectKey key = null;

	// ------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------

	/** 
	 * Constructs a new instance of this bean 
	 */
	public SchemeObject(int oid, String name, Construct parent) 
	{
		super(oid, name, parent);
	}

	// ------------------------------------------------------------
	// Custom methods
	// ------------------------------------------------------------

	/** Set the scheme object's meta-info */
	@Override
	public void setMetaInfo(Construct construct)
	{
		// Replacing the meta-info rebuilds all properties and references from the construct, in
		// the construct's order. Any values set before are lost.
		super.setMetaInfo(construct);

		// Create all new properties for this bean
		this.properties = new ArrayList<SchemeObjectProperty>(construct.getProperties().size());
		Property p;
		for (Iterator i = construct.getProperties().iterator(); i.hasNext();) 
		{
			p = (Property)i.next();
			SchemeObjectProperty sop = 
				new SchemeObjectProperty(0, "", p);
			this.properties.add(sop);
		}

		// Create all new references for this bean
		this.references = new ArrayList<SchemeObjectReference>(construct.getReferences().size());
		Reference r;
		for (Iterator i = construct.getReferences().iterator(); i.hasNext();) 
		{
			r = (Reference)i.next();
			// References start with no target.
			SchemeObjectReference sor =	new SchemeObjectReference(0, null, r);
			this.references.add(sor);
		}
	}

	/** 
	 * Utility method: sets the value of a boolean property.
	 */
	public void setProperty(String name, boolean value) 
	{
		// Stores lowercase "true"/"false", which the scheme signature reads as positive and
		// negated literals.
		if(value)
			this.setProperty(name, "true");
		else
			this.setProperty(name, "false");
	}

	/** 
	 * Return all properties of this scheme object 
	 */
	public Collection<SchemeObjectProperty> getProperties() 
	{
		return properties;
	}

	/** 
	 * Checks that the given string is a valid scheme object name 
	 */
	public static boolean isValidName(String objectName) 
	{		
		if (!Validator.isValidString(objectName)) 
		{
			return false;
		}
		return true;
	}

	/** 
	 * Return the reference corresponding to this name 
	 */
	public SchemeObjectReference getReference(String referenceName) 
	{
		for (Iterator i = this.references.iterator(); i.hasNext();) 
		{
			SchemeObjectReference sor = (SchemeObjectReference)i.next();
			if (sor.getMetaInfo().getName().equals(referenceName)) 
			{
				return sor;
			}
		}
		return null;
	}

	/** 
	 * Get references
	 */
	public Collection<SchemeObjectReference> getReferences() 
	{
		return references;
	}	

	/** 
	 * Sets the referred object by the reference 
	 */
	public void setReference(String referenceName, SchemeObject object)
	{
		// retrieve reference, if any
		SchemeObjectReference sor = getReference(referenceName);

		if (sor != null) 
		{
			// allow objects to drop their targets by setting their
			// references to null
			if (object==null) {
				sor.setValue(object);
			} else {
				// Compatibility is checked by construct name only. On a mismatch the reference is
				// left unchanged.
				if (!sor.getMetaInfo()
						.getTargetConstruct().getName().equals(object.getMetaInfo().getName()))
				{
					throw new ClassCastException("The reference \"" +
							sor.getMetaInfo().getName() + 
							"\" points to instances of constructs of type \"" +
							sor.getMetaInfo().getTargetConstruct().getName() +
							"\" but you passed \"" + object.getName() + 
							"\" which is an instance of \"" + 
							object.getMetaInfo().getName() + "\".");
				}
				sor.setValue(object);
			}
		}
		else 
		{
			throw new IllegalArgumentException("The object \"" + this.name +
					"\", instance of \"" + getMetaInfo().getName() + 
					"\" has no reference named \"" + referenceName + "\".");
		}
	}

	
	/** 
	 * Return the property corresponding to this name 
	 */
	public SchemeObjectProperty getProperty(String propertyName) 
	{
		for (Iterator i = this.properties.iterator(); i.hasNext();) 
		{
			SchemeObjectProperty sop = (SchemeObjectProperty)i.next();
			if (sop.getMetaInfo().getName().equals(propertyName)) 
			{
				return sop;
			}
		}
		return null;
	}

	/** 
	 * Sets the value of a property. 
	 */
	public void setProperty(String propertyName, String value) 
	{
		// allow for unspecified properties
		if (value==null) {
			// The placeholder is neither "true" nor "false", so the scheme signature leaves such
			// properties out.
			value = "(MDM_UNSPECIFIED)";
		}

		// retrieve property, if any
		SchemeObjectProperty sop = getProperty(propertyName);

		if (sop != null) 
		{
			// set property value
			sop.setValue(value);
		}
		else 
		{
			throw new IllegalArgumentException("The object \"" + this.name +
					"\", instance of \"" + getMetaInfo().getName() + 
					"\" has no property named \"" + propertyName + "\".");
		}
	}

	/** 
	 * Gets the key of this scheme object, creating it on first use
	 */
	public synchronized SchemeObjectKey getKey() 
	{
		// The key is created lazily. Synchronization ensures concurrent first calls receive the
		// same key.
		if (this.key==null) {
			this.key = new SchemeObjectKey();
		}
		return this.key;
	}
}
