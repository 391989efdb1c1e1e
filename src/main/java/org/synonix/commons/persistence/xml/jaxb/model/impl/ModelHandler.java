/*
 * Reuses the inherited ModelTypeHandler parsing but overrides newResult so that the factory builds
 * an object for the Model interface. Factory failures surface as SAXExceptions.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.model.Model;
import org.synonix.commons.persistence.xml.jaxb.model.ModelType;
import org.xml.sax.SAXException;

public class ModelHandler extends ModelTypeHandler implements JMHandler {

	protected ModelType newResult() throws SAXException {
		try {
			return (ModelType) this.getData().getFactory().getElement(Model.class);
		} catch (JAXBException e) {
			throw new SAXException(e);
		}
	}
}
