package org.synonix.commons.persistence.xml.jaxb.model.impl;

import org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelPropertyType;

/**
 * Plain holder for a parsed property. Fields start null, and null attributes or a null mapping are
 * left out when serialized, so null means absent. Setters store values as given, without checks.
 */
public class ModelPropertyTypeImpl implements ModelPropertyType {
	private java.lang.String Name;
	private java.lang.String BelongingTo;
	private java.lang.String Type;
	private org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType MappingToProperty;
	/**
	 * Get the property <em>name</em>.
	 */
	public java.lang.String getName() {
		return Name;
	}
	/**
	 * Set the property <em>name</em>.
	 */
	public void setName(java.lang.String pName) {
		this.Name = pName;
	}
	/**
	 * Get the property <em>belongingTo</em>.
	 */
	public java.lang.String getBelongingTo() {
		return BelongingTo;
	}
	/**
	 * Set the property <em>belongingTo</em>.
	 */
	public void setBelongingTo(java.lang.String pBelongingTo) {
		this.BelongingTo = pBelongingTo;
	}
	/**
	 * Get the property <em>type</em>.
	 */
	public java.lang.String getType() {
		return Type;
	}
	/**
	 * Set the property <em>type</em>.
	 */
	public void setType(java.lang.String pType) {
		this.Type = pType;
	}
	/**
	 * Get the property <em>mappingToProperty</em>.
	 */
	public org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType getMappingToProperty() {
		return MappingToProperty;
	}
	/**
	 * Set the property <em>mappingToProperty</em>.
	 */
	public void setMappingToProperty(org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType pMappingToProperty) {
		this.MappingToProperty = pMappingToProperty;
	}
}
