/*
 * Handles the top-level references element. It reuses all the parsing logic of
 * ReferencesTypeHandler and changes only the result object, which it gets from the factory as a
 * References element instead of a plain ReferencesType.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.References;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferencesType;
import org.xml.sax.SAXException;

public class ReferencesHandler extends ReferencesTypeHandler implements JMHandler {

	@Override
	protected ReferencesType newResult() throws SAXException {
		try {
			return (ReferencesType) getData().getFactory().getElement(References.class);
		} catch (JAXBException e) {
			throw new SAXException(e);
		}
	}
}
