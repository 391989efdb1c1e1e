/*
 * Overrides the inherited handler's result creation so that parsing yields the factory's Scheme
 * element object, cast to SchemeType, with factory errors rethrown as SAXException.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.synonix.commons.persistence.xml.jaxb.scheme.Scheme;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeType;
import org.xml.sax.SAXException;

public class SchemeHandler extends SchemeTypeHandler implements JMHandler {

	@Override
	protected SchemeType newResult() throws SAXException {
		try {
			return (SchemeType) getData().getFactory().getElement(Scheme.class);
		} catch (JAXBException e) {
			throw new SAXException(e);
		}
	}
}
