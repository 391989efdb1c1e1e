/*
 * Subclass of MetaReferenceTypeHandler that differs only in newResult. It asks the factory for the
 * MetaReference element class, so the parsed bean carries the metaReference element name, and it
 * wraps any JAXBException in a SAXException.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaReference;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaReferenceType;
import org.xml.sax.SAXException;

public class MetaReferenceHandler extends MetaReferenceTypeHandler implements JMHandler {
  protected MetaReferenceType newResult() throws SAXException {
    try {
      return (MetaReferenceType) getData().getFactory().getElement(MetaReference.class);
    } catch (JAXBException e) {
      throw new SAXException(e);
    }
  }

}
