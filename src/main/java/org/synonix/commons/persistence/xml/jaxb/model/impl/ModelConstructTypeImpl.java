package org.synonix.commons.persistence.xml.jaxb.model.impl;

import org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelConstructType;

/**
 * Plain holder for a parsed construct. Every property starts null, and the serializer leaves out
 * null attributes and a null child, so null means absent. Setters store the given value unchanged,
 * with no checks.
 */
public class ModelConstructTypeImpl implements ModelConstructType {
	private java.lang.String Name;
	private java.lang.String Bonds;
	private java.lang.String Signature;
	private org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType MappingToConstruct;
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
	 * Get the property <em>bonds</em>.
	 */
	public java.lang.String getBonds() {
		return Bonds;
	}
	/**
	 * Set the property <em>bonds</em>.
	 */
	public void setBonds(java.lang.String pBonds) {
		this.Bonds = pBonds;
	}
	/**
	 * Get the property <em>signature</em>.
	 */
	public java.lang.String getSignature() {
		return Signature;
	}
	/**
	 * Set the property <em>signature</em>.
	 */
	public void setSignature(java.lang.String pSignature) {
		this.Signature = pSignature;
	}
	/**
	 * Get the property <em>mappingToConstruct</em>.
	 */
	public org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType getMappingToConstruct() {
		return MappingToConstruct;
	}
	/**
	 * Set the property <em>mappingToConstruct</em>.
	 */
	public void setMappingToConstruct(org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType pMappingToConstruct) {
		this.MappingToConstruct = pMappingToConstruct;
	}
}
