/*
 * SAX handler that builds a ReferencesType from a references element. At depth 0 it creates the
 * result and stores the element's attributes. At depth 1 it hands each unqualified reference
 * element to a delegate handler for Reference, and deeper events go to whichever delegate is
 * active. When a reference element closes, the delegate's result is appended to the result's
 * reference list. startDocument must run first to reset the depth, the state and the delegate.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Reference;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferencesType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ReferencesTypeHandler extends JMHandlerImpl {
	/**
	 * level is the current element nesting depth; state 0 is the initial state and state 3 means
	 * reference children have started.
	 */
	private int level, state;
	/**
	 * Non-null only while a reference child is being parsed; every event is routed to it during
	 * that time.
	 */
	private JMHandler handler;
	private JMHandler referenceHandler;

	@Override
	public void startDocument() throws SAXException {
		level = 0;
		state = 0;
		state = 0;
		handler = null;
	}

	protected ReferencesType newResult() throws SAXException {
		try {
			return (ReferencesType) getData().getFactory().getElement(ReferencesType.class);
		} catch (JAXBException e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void startElement(String pURI, String pLocalName, String pQName,
	        Attributes pAttrs) throws SAXException {
		// The post-increment switches on the depth before this element, so the root is seen at 0
		// and its direct children at 1.
		switch (level++) {
		case 0:
			{
				setResult(newResult());
				if (pAttrs != null) {
					for (int i = 0;  i < pAttrs.getLength();  i++) {
						super.addAttribute(pAttrs.getURI(i), pAttrs.getLocalName(i), pAttrs.getValue(i));
					}
				}
				break;
			}
		case 1:
			{
				if (pURI == null || pURI.length() ==  0) {
					if ("reference".equals(pLocalName)) {
						switch(state) {
						case 0:
						// A reference that follows another reference keeps state 3, so any number
						// of reference elements are accepted in a row.
						case 3:
							state = 3;
							handler = getHandlerForReference();
							// The delegate is reset and then given the start tag, so it treats the
							// reference element as its own root.
							handler.startDocument();
							handler.startElement(pURI, pLocalName, pQName, pAttrs);
							break;
						default:
							super.startElement(pURI, pLocalName, pQName, pAttrs);
						}
					} else {
						super.startElement(pURI, pLocalName, pQName, pAttrs);
					}
				} else {
					super.startElement(pURI, pLocalName, pQName, pAttrs);
				}
				break;
			}
		default:
			{
				if (handler == null) {
					super.startElement(pURI, pLocalName, pQName, pAttrs);
				} else {
					handler.startElement(pURI, pLocalName, pQName, pAttrs);
				}
				break;
			}
		}
	}

	@Override
	public void endElement(String pURI, String pLocalName, String pQName)
	        throws SAXException {
		// With no delegate, the root's own end tag (level 1 here) is not passed to the base class;
		// only deeper end tags are.
		if (handler == null) {
			if (level > 1) {
				super.endElement(pURI, pLocalName, pQName);
			}
		} else {
			handler.endElement(pURI, pLocalName, pQName);
		}
		// The pre-decrement goes back to the depth of the closing element, so 1 means a direct
		// child of references has just closed.
		switch (--level) {
		case 1:
			{
				ReferencesType result = (ReferencesType) getResult();
				switch(state) {
				case 3:
					if (handler != null) {
						handler.endDocument();
					}
					// The delegate's result is appended, and then handler is cleared so that later
					// events come back to this handler.
					result.getReference().add(handler.getResult());
					handler = null;
					break;
				default:
					// Any other state at this point ends parsing with an exception. For example,
					// an unknown child leaves state at 0 and reaches this branch.
					throw new IllegalStateException("Illegal state: " + state);
				}
				break;
			}
		case 0:
			{
				break;
			}
		default:
			{
				break;
			}
		}
	}

	@Override
	public void characters(char[] pChars, int pOffset, int pLength)
	        throws SAXException {
		// While a reference is open, its text content goes to the delegate.
		if (handler == null) {
			super.characters(pChars, pOffset, pLength);
		} else {
			handler.characters(pChars, pOffset, pLength);
		}	}

	@Override
	public void init(Data pData) throws JAXBException {
		super.init(pData);
		// The reference handler is re-initialised only if it already exists; otherwise
		// getHandlerForReference initialises it when it creates it.
		if (referenceHandler != null) {
			referenceHandler.init(pData);
		}
	}

	protected JMHandler getHandlerForReference() throws SAXException {
		// Created once and reused for every reference element; startDocument resets it before each
		// use.
		if (referenceHandler == null) {
			try {
				referenceHandler = getData().getFactory().getJMHandler(Reference.class);
				referenceHandler.init(getData());
			} catch (JAXBException e) {
				throw new SAXException(e);
			}
		}
		return referenceHandler;
	}
}
