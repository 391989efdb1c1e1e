/*
 * Unmarshals a top-level construct element with the inherited construct parsing logic, changing
 * only which result object gets created.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Construct;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType;
import org.xml.sax.SAXException;

public class ConstructHandler extends ConstructTypeHandler implements JMHandler {
  protected ConstructType newResult() throws SAXException {
    try {
      // Asks the context factory for the Construct element type, whose object carries the element
      // name; factory failures surface as SAXException.
      return (ConstructType) getData().getFactory().getElement(Construct.class);
    } catch (JAXBException e) {
      throw new SAXException(e);
    }
  }
}
