/*
 * Plain mutable holder for the two strings a property element carries; both start null and each
 * setter stores its argument unchanged, null included.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectPropertyType;

public class SchemeObjectPropertyTypeImpl implements SchemeObjectPropertyType {
	private String Name;
	private String Value;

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
}
