/*
 * Builds one SchemeObjectPropertyType from a property element: startElement at depth 0 creates the
 * result and then passes each attribute to addAttribute, which sets name and value. The depth
 * counter, reset by startDocument, separates the element itself from anything nested in it, which
 * is counted but otherwise ignored; endElement only decrements it.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectPropertyType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SchemeObjectPropertyTypeHandler extends JMHandlerImpl {
	private int __level;

	public void startDocument() throws SAXException {
		__level = 0;
	}

	public void addAttribute(String pURI, String pLocalName, String pValue)
			throws SAXException {
		// A null namespace counts as none, so unqualified name and value attributes still match;
		// other attributes go to the base class.
		if (pURI==null) {
			pURI = "";
	}
		SchemeObjectPropertyType result = (SchemeObjectPropertyType) getResult();
		if ("".equals(pURI)) {
			if ("name".equals(pLocalName)) {
				result.setName(pValue);
				return;
			}
			if ("value".equals(pLocalName)) {
				result.setValue(pValue);
				return;
			}
		}
		super.addAttribute(pURI, pLocalName, pValue);
	}
	protected SchemeObjectPropertyType newResult() throws SAXException {
		try {
			return (SchemeObjectPropertyType) getData().getFactory().getElement(SchemeObjectPropertyType.class);
		} catch (JAXBException e) {
			throw new SAXException(e);
		}
	}
	public void startElement(String pNamespaceURI, String pLocalName,
	String pQName, Attributes pAttr) throws SAXException {
		switch(__level++) {
			case 0: {
				setResult(newResult());
				if (pAttr != null) {
					for (int i = 0;  i < pAttr.getLength();  i++) {
						addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
					}
				}
				break;
			}
			
		}
	}

	public void endElement(String pNamespaceURI, String pLocalName, String pQName)
	throws SAXException {
		switch(--__level) {
			
		}
	}


}
