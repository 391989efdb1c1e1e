/*
 * Reuses all of PropertyTypeHandler's parsing and changes only the object it creates: the factory
 * is asked for the Property element class instead of the bare PropertyType.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Property;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertyType;
import org.xml.sax.SAXException;

public class PropertyHandler extends PropertyTypeHandler implements JMHandler {
    protected PropertyType newResult() throws SAXException {
        try { return (PropertyType) getData().getFactory().getElement(Property.class); }
        catch (JAXBException e) { throw new SAXException(e); }
    }

}
