/*
 * Builds instances of this package's interfaces through a JaxMe JAXB context created once in the
 * constructor. Each create method passes its interface's class to newInstance, which asks the
 * context for the matching element object, and casts the result back to that interface. A separate
 * name-to-object property map is kept, created only on the first setProperty call. The constructor
 * must succeed before any create call; a failing context lookup surfaces as JAXBException from the
 * constructor or from each creator.
 */
package org.synonix.commons.persistence.xml.jaxb.model;

public class ObjectFactory {

    /**
     * Held as JaxMe's own context class because newInstance calls getElement on it; the cast in
     * the constructor throws ClassCastException if the JAXB provider found is not JaxMe.
     */
    private org.apache.ws.jaxme.impl.JAXBContextImpl jaxbContext;
    /**
     * Stays null until setProperty first runs; getProperty treats null as an empty map and returns
     * null.
     */
    private java.util.Map<String,Object> properties;

    public ObjectFactory () throws javax.xml.bind.JAXBException {
        // Passing a package name as the context path makes JAXB resolve the context for the types
        // of this package.
        jaxbContext
            = (org.apache.ws.jaxme.impl.JAXBContextImpl)javax.xml.bind.JAXBContext.newInstance("org.synonix.commons.persistence.xml.jaxb.model");
    }

    /**
     * Returns whatever object the context maps pElementInterface to; the create methods below cast
     * it to the interface they asked for.
     */
    public Object newInstance (Class pElementInterface) throws javax.xml.bind.JAXBException {
        return jaxbContext.getElement(pElementInterface);
    }

    public Object getProperty (String pName) {
        if (properties == null) { return null; }
        return properties.get(pName);
    }

    public void setProperty (String pName, Object pValue) {
        if (properties == null) { properties = new java.util.HashMap<String,Object>(); }
        properties.put(pName, pValue);
    }

    public org.synonix.commons.persistence.xml.jaxb.model.Model createModel () throws javax.xml.bind.JAXBException {
        return (org.synonix.commons.persistence.xml.jaxb.model.Model)newInstance(org.synonix.commons.persistence.xml.jaxb.model.Model.class);
    }

    public org.synonix.commons.persistence.xml.jaxb.model.ModelType createModelType () throws javax.xml.bind.JAXBException {
        return (org.synonix.commons.persistence.xml.jaxb.model.ModelType)newInstance(org.synonix.commons.persistence.xml.jaxb.model.ModelType.class);
    }

    public org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType createBasicConstructType () throws javax.xml.bind.JAXBException {
        return (org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType)newInstance(org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType.class);
    }

    public org.synonix.commons.persistence.xml.jaxb.model.ModelConstructType createModelConstructType () throws javax.xml.bind.JAXBException {
        return (org.synonix.commons.persistence.xml.jaxb.model.ModelConstructType)newInstance(org.synonix.commons.persistence.xml.jaxb.model.ModelConstructType.class);
    }

    public org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType createBasicPropertyType () throws javax.xml.bind.JAXBException {
        return (org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType)newInstance(org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType.class);
    }

    public org.synonix.commons.persistence.xml.jaxb.model.ModelPropertyType createModelPropertyType () throws javax.xml.bind.JAXBException {
        return (org.synonix.commons.persistence.xml.jaxb.model.ModelPropertyType)newInstance(org.synonix.commons.persistence.xml.jaxb.model.ModelPropertyType.class);
    }

    public org.synonix.commons.persistence.xml.jaxb.model.BasicReferenceType createBasicReferenceType () throws javax.xml.bind.JAXBException {
        return (org.synonix.commons.persistence.xml.jaxb.model.BasicReferenceType)newInstance(org.synonix.commons.persistence.xml.jaxb.model.BasicReferenceType.class);
    }

    public org.synonix.commons.persistence.xml.jaxb.model.ModelReferenceType createModelReferenceType () throws javax.xml.bind.JAXBException {
        return (org.synonix.commons.persistence.xml.jaxb.model.ModelReferenceType)newInstance(org.synonix.commons.persistence.xml.jaxb.model.ModelReferenceType.class);
    }
}
