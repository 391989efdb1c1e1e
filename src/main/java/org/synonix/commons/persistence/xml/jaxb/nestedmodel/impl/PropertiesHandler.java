/*
 * Delegates all parsing to PropertiesTypeHandler and only overrides newResult, so the factory
 * builds the Properties element class; a JAXBException from the factory surfaces as a
 * SAXException.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Properties;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertiesType;
import org.xml.sax.SAXException;

public class PropertiesHandler extends PropertiesTypeHandler implements JMHandler {
  protected PropertiesType newResult() throws SAXException {
    try {
      return (PropertiesType) getData().getFactory().getElement(Properties.class);
    } catch (JAXBException e) {
      throw new SAXException(e);
    }
  }

}
