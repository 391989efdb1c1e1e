/*
 * Reuses all of ReferenceTypeHandler's parsing and changes only the object it creates: the factory
 * is asked for the Reference element class instead of the bare ReferenceType.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Reference;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferenceType;
import org.xml.sax.SAXException;

public class ReferenceHandler extends ReferenceTypeHandler implements JMHandler {
    protected ReferenceType newResult() throws SAXException {
        try { return (ReferenceType) getData().getFactory().getElement(Reference.class); }
        catch (JAXBException e) { throw new SAXException(e); }
    }

}
