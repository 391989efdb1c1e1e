/*
 * Builds one SchemeObjectReferenceType from a reference element: at depth 0 startElement creates
 * the result and feeds every attribute to addAttribute, which fills name, value and type. Deeper
 * elements only move the depth counter, which startDocument resets and endElement decrements.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectReferenceType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SchemeObjectReferenceTypeHandler extends JMHandlerImpl {
	private int __level;

	public void startDocument() throws SAXException {
		__level = 0;
	}

	public void addAttribute(String pURI, String pLocalName, String pValue)
			throws SAXException {
		// Attributes with a null namespace are matched like unqualified ones; anything
		// unrecognised is passed on to the base class.
		if (pURI==null) {
			pURI = "";
	}
		SchemeObjectReferenceType result = (SchemeObjectReferenceType) getResult();
		if ("".equals(pURI)) {
			if ("name".equals(pLocalName)) {
				result.setName(pValue);
				return;
			}
			if ("value".equals(pLocalName)) {
				result.setValue(pValue);
				return;
			}
			if ("type".equals(pLocalName)) {
				result.setType(pValue);
				return;
			}
		}
		super.addAttribute(pURI, pLocalName, pValue);
	}
	protected SchemeObjectReferenceType newResult() throws SAXException {
		try {
			return (SchemeObjectReferenceType) getData().getFactory().getElement(SchemeObjectReferenceType.class);
		} catch (JAXBException e) {
			throw new SAXException(e);
		}
	}
	public void startElement(String pNamespaceURI, String pLocalName,
	String pQName, Attributes pAttr) throws SAXException {
		switch(__level++) {
			case 0: {
				// setResult must come before the loop, since addAttribute casts getResult to the
				// reference type.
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
