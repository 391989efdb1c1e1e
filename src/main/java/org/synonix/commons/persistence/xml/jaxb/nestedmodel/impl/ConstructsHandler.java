/*
 * Unmarshals the constructs element with the inherited list-building logic, changing only which
 * result object is created.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Constructs;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructsType;
import org.xml.sax.SAXException;

public class ConstructsHandler extends ConstructsTypeHandler implements JMHandler {
  protected ConstructsType newResult() throws SAXException {
    try {
      // Returns the factory's Constructs element type, which carries the element name; factory
      // errors become SAXException.
      return (ConstructsType) getData().getFactory().getElement(Constructs.class);
    } catch (JAXBException e) {
      throw new SAXException(e);
    }
  }
}
