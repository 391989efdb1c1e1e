/*
 * Reuses the MetaPropertyTypeHandler parsing logic but overrides newResult, so the factory builds
 * the MetaProperty element class, whose instances carry the metaProperty qualified name, instead
 * of the plain type.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaProperty;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaPropertyType;
import org.xml.sax.SAXException;

public class MetaPropertyHandler extends MetaPropertyTypeHandler implements JMHandler {
  protected MetaPropertyType newResult() throws SAXException {
    try {
      return (MetaPropertyType) getData().getFactory().getElement(MetaProperty.class);
    } catch (JAXBException e) {
      throw new SAXException(e);
    }
  }

}
