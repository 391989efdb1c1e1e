/*
 * Accessors for a scheme object property, made up of a name and a string value.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme;

public interface SchemeObjectPropertyType  {
	public String getName();

	public void setName(String pValue);
	public String getValue();

	public void setValue(String pString);
}
