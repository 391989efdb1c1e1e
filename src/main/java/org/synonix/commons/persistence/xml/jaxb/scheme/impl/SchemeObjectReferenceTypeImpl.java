/*
 * Plain mutable holder for the name, value and type strings of a reference element; every field
 * starts null and each setter stores its argument unchanged, null included.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectReferenceType;

public class SchemeObjectReferenceTypeImpl implements SchemeObjectReferenceType {
	private String Name;
	private String Value;
	private String Type;

	public String getName() {
		return Name;
	}

	public void setName(String pName) {
		Name = pName;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String pValue) {
		Value = pValue;
	}

	public String getType() {
		return Type;
	}

	public void setType(String pType) {
		Type = pType;
	}
}
