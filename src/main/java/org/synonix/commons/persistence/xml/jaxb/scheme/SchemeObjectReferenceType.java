/*
 * Accessors for a scheme object reference: its name, value and type, all as strings.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme;

public interface SchemeObjectReferenceType {
	public String getName();

	public void setName(String pValue);
	public String getValue();

	public void setValue(String pString);
	public String getType();

	public void setType(String pString);
}
