/*
 * Model element handler that inherits all of ModelTypeHandler's parsing and only makes newResult
 * request the Model element class from the factory.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Model;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ModelType;
import org.xml.sax.SAXException;

public class ModelHandler extends ModelTypeHandler implements JMHandler {
  protected ModelType newResult() throws SAXException {
    try {
      return (ModelType) getData().getFactory().getElement(Model.class);
    } catch (JAXBException e) {
      throw new SAXException(e);
    }
  }

}
