/*
 * Parses a scheme object element through a tree of SAX handlers: the outer one reads the key,
 * construct and name attributes and hands each properties or references child to a nested handler,
 * which in turn hands each property or reference child to the handler of that type. Each handler
 * keeps a nesting level and a state; events deeper than level 1 go to the active child handler,
 * and when the level falls back to 1 the child's result is stored in the parent's object. Child
 * handlers are created lazily, cached and reused.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectPropertyType;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectReferenceType;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SchemeObjectTypeHandler extends JMHandlerImpl {
	/**
	 * Collects the property children of a properties element into the list returned by
	 * getProperty.
	 */
	public static class PropertiesTypeHandler extends JMHandlerImpl {
		/**
		 * 0 before the properties element starts, 1 directly inside it, 2 or more inside a
		 * property.
		 */
		private int __level;
		/**
		 * Becomes 3 once a property has started; closing a direct child in any other state throws
		 * IllegalStateException.
		 */
		private int __state;
		private JMHandler __handler;
		/**
		 * Property handler created on first use and reused for every property; __handler points to
		 * it once a property starts.
		 */
		private JMHandler __handler_Property;
		public void startDocument() throws SAXException {
			__level = 0;
			__state = 0;
			__state = 0;
			__handler = null;
		}
		protected SchemeObjectType.PropertiesType newResult() {
			return new SchemeObjectTypeImpl.PropertiesTypeImpl();
		}
		public void startElement(String pNamespaceURI, String pLocalName,
		String pQName, Attributes pAttr) throws SAXException {
			// The level is read before incrementing: 0 is the properties element, whose attributes
			// go straight to the base class, 1 a direct child, and higher levels lie inside a
			// child.
			switch(__level++) {
				case 0: {
					setResult(newResult());
					if (pAttr != null) {
						for (int i = 0;  i < pAttr.getLength();  i++) {
							super.addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
						}
					}
					break;
				}
				case 1: {
					if (pNamespaceURI == null  || pNamespaceURI.length() == 0) {
						// Accepted in state 0 and 3, so properties may repeat; the shared handler
						// is restarted with startDocument for each one, and its first startElement
						// builds a new result.
						if ("property".equals(pLocalName)) {
							switch(__state) {
								case 0:
								case 3: {
									__state = 3;
									__handler = getHandlerForProperty();
									__handler.startDocument();
									__handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
									return;
								}
								default: {
									super.startElement(pNamespaceURI, pLocalName,
									                   pQName, pAttr);
									return;
								}
							}
						}
						super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
						break;
					}
					super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
					break;
				}
				// Content nested in a property goes to the active handler so it can track its own
				// depth; before any property it goes to the base class.
				default: {
					if (__handler == null) {
						super.startElement(pNamespaceURI, pLocalName,
						                   pQName, pAttr);
						break;
					} else {
						__handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
					}
				}
			}
		}
	
		public void endElement(String pNamespaceURI, String pLocalName, String pQName)
		throws SAXException {
			// The child sees the end event before this level is decremented; with no active child,
			// only ends deeper than the properties element reach the base class.
			if (__handler == null) {
				if (__level > 1) {
					super.endElement(pNamespaceURI, pLocalName, pQName);
				}
			} else {
				__handler.endElement(pNamespaceURI, pLocalName, pQName);
			}
			// Example: <properties><property name="a"/></properties> moves the level 0->1->2, back
			// to 1 at the property's end, where endDocument finishes the child and its object is
			// appended to the list, then to 0, which matches no case.
			switch(--__level) {
				case 1: {
					SchemeObjectType.PropertiesType result = (SchemeObjectType.PropertiesType) getResult();
					switch(__state) {
						case 3: {
							if (__handler != null) {
								__handler.endDocument();
							}
					result.getProperty().add(__handler.getResult());
							return;
						}
						default: {
							throw new IllegalStateException("Illegal state: " + __state);
						}
					
					}
				}
			}
		}
		/**
		 * Text is routed like element events: to the active child handler if any, otherwise to the
		 * base class.
		 */
		public void characters(char[] pChars, int pOffset, int pLen)
		throws SAXException {
			if (__handler == null) {
				super.characters(pChars, pOffset, pLen);
			} else {
				__handler.characters(pChars, pOffset, pLen);
			}
		}
	
		public void init(JMHandler.Data pData) throws JAXBException {
			super.init(pData);
			if (__handler_Property != null) {
				__handler_Property.init(pData);
			}
		}
	
		/**
		 * Looks up the handler for SchemeObjectPropertyType in the factory once; JAXBException is
		 * rethrown as SAXException, the only checked exception these SAX callbacks declare.
		 */
		protected JMHandler getHandlerForProperty() throws SAXException {
			if (__handler_Property == null) {
				try {
					__handler_Property = getData().getFactory().getJMHandler(SchemeObjectPropertyType.class);
					__handler_Property.init(getData());
				} catch (JAXBException e) {
					throw new SAXException(e);
				}
			}
			return __handler_Property;
		}
	}
	/**
	 * Mirror of the properties handler for a references element: each reference child, accepted in
	 * state 0 or 3 and so repeatable, is parsed by one cached reference handler and appended to
	 * getReference.
	 */
	public static class ReferencesTypeHandler extends JMHandlerImpl {
		private int __level;
		private int __state;
		private JMHandler __handler;
		private JMHandler __handler_Reference;
		public void startDocument() throws SAXException {
			__level = 0;
			__state = 0;
			__state = 0;
			__handler = null;
		}
		protected SchemeObjectType.ReferencesType newResult() {
			return new SchemeObjectTypeImpl.ReferencesTypeImpl();
		}
		public void startElement(String pNamespaceURI, String pLocalName,
		String pQName, Attributes pAttr) throws SAXException {
			switch(__level++) {
				case 0: {
					setResult(newResult());
					if (pAttr != null) {
						for (int i = 0;  i < pAttr.getLength();  i++) {
							super.addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
						}
					}
					break;
				}
				case 1: {
					if (pNamespaceURI == null  || pNamespaceURI.length() == 0) {
						if ("reference".equals(pLocalName)) {
							switch(__state) {
								case 0:
								case 3: {
									__state = 3;
									__handler = getHandlerForReference();
									__handler.startDocument();
									__handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
									return;
								}
								default: {
									super.startElement(pNamespaceURI, pLocalName,
									                   pQName, pAttr);
									return;
								}
							}
						}
						super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
						break;
					}
					super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
					break;
				}
				default: {
					if (__handler == null) {
						super.startElement(pNamespaceURI, pLocalName,
						                   pQName, pAttr);
						break;
					} else {
						__handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
					}
				}
			}
		}
	
		public void endElement(String pNamespaceURI, String pLocalName, String pQName)
		throws SAXException {
			if (__handler == null) {
				if (__level > 1) {
					super.endElement(pNamespaceURI, pLocalName, pQName);
				}
			} else {
				__handler.endElement(pNamespaceURI, pLocalName, pQName);
			}
			switch(--__level) {
				case 1: {
					SchemeObjectType.ReferencesType result = (SchemeObjectType.ReferencesType) getResult();
					switch(__state) {
						case 3: {
							if (__handler != null) {
								__handler.endDocument();
							}
					result.getReference().add(__handler.getResult());
							return;
						}
						default: {
							throw new IllegalStateException("Illegal state: " + __state);
						}
					
					}
				}
			}
		}
		public void characters(char[] pChars, int pOffset, int pLen)
		throws SAXException {
			if (__handler == null) {
				super.characters(pChars, pOffset, pLen);
			} else {
				__handler.characters(pChars, pOffset, pLen);
			}
		}
	
		public void init(JMHandler.Data pData) throws JAXBException {
			super.init(pData);
			if (__handler_Reference != null) {
				__handler_Reference.init(pData);
			}
		}
	
		/**
		 * Fetches the SchemeObjectReferenceType handler from the factory once; JAXBException
		 * becomes SAXException.
		 */
		protected JMHandler getHandlerForReference() throws SAXException {
			if (__handler_Reference == null) {
				try {
					__handler_Reference = getData().getFactory().getJMHandler(SchemeObjectReferenceType.class);
					__handler_Reference.init(getData());
				} catch (JAXBException e) {
					throw new SAXException(e);
				}
			}
			return __handler_Reference;
		}
	}
	private int __level;
	/**
	 * 0 before any child, 3 after properties, 4 after references; these states enforce the child
	 * order.
	 */
	private int __state;
	private JMHandler __handler;
	private JMHandler __handler_Properties;
	private JMHandler __handler_References;
	public void startDocument() throws SAXException {
		__level = 0;
		__state = 0;
		__state = 0;
		__handler = null;
	}

	/**
	 * Relies on startElement having set the result first; a null namespace counts as none, and
	 * key, construct and name fill the matching field while others go to the base class.
	 */
	public void addAttribute(String pURI, String pLocalName, String pValue)
			throws SAXException {
		if (pURI==null) {
			pURI = "";
	}
		SchemeObjectType result = (SchemeObjectType) getResult();
		if ("".equals(pURI)) {
			if ("key".equals(pLocalName)) {
				result.setKey(pValue);
				return;
			}
			if ("construct".equals(pLocalName)) {
				result.setConstruct(pValue);
				return;
			}
			if ("name".equals(pLocalName)) {
				result.setName(pValue);
				return;
			}
		}
		super.addAttribute(pURI, pLocalName, pValue);
	}
	protected SchemeObjectType newResult() throws SAXException {
		try {
			return (SchemeObjectType) getData().getFactory().getElement(SchemeObjectType.class);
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
			case 1: {
				if (pNamespaceURI == null  || pNamespaceURI.length() == 0) {
					// Accepted only in state 0, so properties must come first and at most once:
					// properties then references gives states 0->3->4, whereas references first
					// gives 4 and a later properties goes to the base class.
					if ("properties".equals(pLocalName)) {
						switch(__state) {
							case 0: {
								__state = 3;
								__handler = getHandlerForProperties();
								__handler.startDocument();
								__handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
								return;
							}
							default: {
								super.startElement(pNamespaceURI, pLocalName,
								                   pQName, pAttr);
								return;
							}
						}
					}
					// Accepted in state 0 or 3, with or without a preceding properties, but a
					// second references finds state 4 and goes to the base class.
					if ("references".equals(pLocalName)) {
						switch(__state) {
							case 0:
							case 3: {
								__state = 4;
								__handler = getHandlerForReferences();
								__handler.startDocument();
								__handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
								return;
							}
							default: {
								super.startElement(pNamespaceURI, pLocalName,
								                   pQName, pAttr);
								return;
							}
						}
					}
					super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
					break;
				}
				super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
				break;
			}
			default: {
				if (__handler == null) {
					super.startElement(pNamespaceURI, pLocalName,
					                   pQName, pAttr);
					break;
				} else {
					__handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
				}
			}
		}
	}

	public void endElement(String pNamespaceURI, String pLocalName, String pQName)
	throws SAXException {
		if (__handler == null) {
			if (__level > 1) {
				super.endElement(pNamespaceURI, pLocalName, pQName);
			}
		} else {
			__handler.endElement(pNamespaceURI, pLocalName, pQName);
		}
		// At level 1 the state tells which child just closed: 3 stores the properties object, 4
		// the references object, anything else throws IllegalStateException.
		switch(--__level) {
			case 1: {
				SchemeObjectType result = (SchemeObjectType) getResult();
				switch(__state) {
					case 3: {
						if (__handler != null) {
							__handler.endDocument();
						}
				result.setProperties((SchemeObjectType.PropertiesType) __handler.getResult());
						return;
					}
					case 4: {
						if (__handler != null) {
							__handler.endDocument();
						}
				result.setReferences((SchemeObjectType.ReferencesType) __handler.getResult());
						return;
					}
					default: {
						throw new IllegalStateException("Illegal state: " + __state);
					}
				
				}
			}
		}
	}
	public void characters(char[] pChars, int pOffset, int pLen)
	throws SAXException {
		if (__handler == null) {
			super.characters(pChars, pOffset, pLen);
		} else {
			__handler.characters(pChars, pOffset, pLen);
		}
	}

	/**
	 * Keeps cached nested handlers on the same data as this handler; ones not yet created get it
	 * when first requested.
	 */
	public void init(JMHandler.Data pData) throws JAXBException {
		super.init(pData);
		if (__handler_Properties != null) {
			__handler_Properties.init(pData);
		}
		if (__handler_References != null) {
			__handler_References.init(pData);
		}
	}

	/**
	 * Built directly rather than through the factory, and initialised once with this handler's
	 * data.
	 */
	protected JMHandler getHandlerForProperties() throws SAXException {
		if (__handler_Properties == null) {
			try {
				__handler_Properties = new SchemeObjectTypeHandler.PropertiesTypeHandler();
				__handler_Properties.init(getData());
			} catch (JAXBException e) {
				throw new SAXException(e);
			}
		}
		return __handler_Properties;
	}

	protected JMHandler getHandlerForReferences() throws SAXException {
		if (__handler_References == null) {
			try {
				__handler_References = new SchemeObjectTypeHandler.ReferencesTypeHandler();
				__handler_References.init(getData());
			} catch (JAXBException e) {
				throw new SAXException(e);
			}
		}
		return __handler_References;
	}


}
