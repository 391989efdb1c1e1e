/*
 * Accessors for a scheme: its name and model strings, and an objects container whose list holds
 * SchemeObjectType entries.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme;

import java.util.List;

public interface SchemeType {
	public String getName();

	public void setName(String pValue);
	public String getModel();

	public void setModel(String pValue);
	public ObjectsType getObjects();

	public void setObjects(ObjectsType pValue);
	public static interface ObjectsType {
		public List<SchemeObjectType> getSchemeobject();
	}
}
