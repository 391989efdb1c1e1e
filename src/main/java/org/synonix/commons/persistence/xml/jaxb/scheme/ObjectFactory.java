/*
 * Creates scheme model objects through a JaxMe context built from this package's name. Each create
 * method asks the context for the implementation of one interface, so those classes must be
 * registered with that context. The properties are a separate name-value map that this class only
 * stores and returns.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.impl.JAXBContextImpl;

public class ObjectFactory {
	private JAXBContextImpl jaxbContext;
	private Map<String,Object> properties;

	public ObjectFactory() throws JAXBException {
		// Throws JAXBException if no context can be built for the package; the cast requires the
		// JaxMe context implementation.
		jaxbContext = (JAXBContextImpl) JAXBContext.newInstance("org.synonix.commons.persistence.xml.jaxb.scheme");
	}

	public Object newInstance(Class pInterface) throws JAXBException {
		return jaxbContext.getElement(pInterface);
	}

	public Object getProperty(String pName) {
		// The map is allocated on the first setProperty call, so any read before that returns
		// null.
		if (properties == null) { return null; }
		return properties.get(pName);
	}

	public void setProperty(String pName, Object pValue) {
		if (properties == null) { properties = new HashMap<String,Object>(); }
		// Setting a name that already exists replaces its value.
		properties.put(pName, pValue);
	}

	public Scheme createScheme() throws JAXBException {
		return (Scheme) newInstance(Scheme.class);
	}
	public SchemeType createSchemeType() throws JAXBException {
		return (SchemeType) newInstance(SchemeType.class);
	}
	public SchemeObjectType createSchemeObjectType() throws JAXBException {
		return (SchemeObjectType) newInstance(SchemeObjectType.class);
	}
	public SchemeObjectPropertyType createSchemeObjectPropertyType() throws JAXBException {
		return (SchemeObjectPropertyType) newInstance(SchemeObjectPropertyType.class);
	}
	public SchemeObjectReferenceType createSchemeObjectReferenceType() throws JAXBException {
		return (SchemeObjectReferenceType) newInstance(SchemeObjectReferenceType.class);
	}
}
