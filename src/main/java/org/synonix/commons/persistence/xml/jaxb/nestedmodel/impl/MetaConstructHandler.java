/*
 * Reuses the meta-construct type handler's parsing and only makes newResult return the factory's
 * MetaConstruct element type; a JAXBException from the factory is rethrown as SAXException.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaConstruct;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaConstructType;
import org.xml.sax.SAXException;

public class MetaConstructHandler extends MetaConstructTypeHandler implements JMHandler {
  protected MetaConstructType newResult() throws SAXException {
    try {
      return (MetaConstructType) getData().getFactory().getElement(MetaConstruct.class);
    } catch (JAXBException e) {
      throw new SAXException(e);
    }
  }
}
