/*
 * Accessors for one scheme object: its key, construct and name strings, plus nested properties and
 * references containers. Each container offers only a getter for an untyped list, so entries are
 * added through that list rather than through setters.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme;

import java.util.List;

public interface SchemeObjectType {
	public String getKey();

	public void setKey(String pValue);
	public String getConstruct();

	public void setConstruct(String pValue);
	public String getName();

	public void setName(String pValue);
	public PropertiesType getProperties();

	public void setProperties(PropertiesType pValue);
	public ReferencesType getReferences();

	public void setReferences(ReferencesType pValue);
	public static interface PropertiesType {
		public List<Object> getProperty();
	}
	public static interface ReferencesType {
		public List<Object> getReference();
	}
}
