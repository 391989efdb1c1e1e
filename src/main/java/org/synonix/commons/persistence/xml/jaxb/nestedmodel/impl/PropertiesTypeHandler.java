/*
 * Builds a PropertiesType from SAX events. The root element creates the result, and each
 * unqualified direct child named property goes to a cached handler for Property; when that child
 * closes, its result is appended to the result's property list. __level tracks element depth and
 * __state whether a property child has begun, and startDocument must reset both before the root
 * element arrives.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertiesType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Property;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PropertiesTypeHandler extends JMHandlerImpl {
    /**
     * Depth of the current element: 0 before the root opens, 1 inside the root, 2 or more inside a
     * child.
     */
    private int __level;
    /**
     * Stays 0 until the first property child opens, then becomes 3 and stays 3, so later property
     * siblings are still accepted.
     */
    private int __state;
    /**
     * __handler is the active child handler and is null between children; __handler_Property
     * caches the one instance reused for every property child.
     */
    private JMHandler __handler, __handler_Property;

    public void startDocument() throws SAXException { __level = 0; __state = 0; { __state = 0; __handler = null; }
    }

    protected PropertiesType newResult() throws SAXException {
        try { return (PropertiesType) getData().getFactory().getElement(PropertiesType.class); }
        catch (JAXBException e) { throw new SAXException(e); }
    }

    public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr) throws SAXException {
        // The depth before this element picks the case, and the post-increment makes the next
        // element one level deeper. For <properties><property/></properties>, properties hits case
        // 0 and property hits case 1.
        switch (__level++) {
        case 0: setResult(newResult());
          if (pAttr != null) {
              for (int i = 0;  i < pAttr.getLength();  i++) {
                  super.addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
              }
          }
          break;
        case 1:
          if (pNamespaceURI != null  &&  pNamespaceURI.length() != 0) {
            super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            break;
          }
          if ("property".equals(pLocalName)) {
            switch(__state) {
            // States 0 and 3 both start a child, so each property element reuses the cached
            // handler, and its startDocument resets it first.
            case 0: case 3:
              __state = 3;
              { __handler = getHandlerForProperty(); __handler.startDocument(); }
              { __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);}
              return;
            default:
              super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
              return;
            }
          }
          super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
          break;
        // Elements nested inside a child go to the active child handler, or to the base class when
        // none is active.
        default: if (__handler == null) {  super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);  } else
        { __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr); }
        break; }
    }

    public void endElement(String pNamespaceURI, String pLocalName, String pQName) throws SAXException {
        // End events reach the child handler first so it can finish its element; the root's own
        // end, seen at depth 1, is not passed to the base class.
        if (__handler == null) {
        if (__level > 1) {super.endElement(pNamespaceURI, pLocalName, pQName); } } else
            { __handler.endElement(pNamespaceURI, pLocalName, pQName); }
        // Depth 1 after the decrement means a direct child just closed, so its result is appended
        // and __handler is cleared. A depth-1 close while state is still 0 throws
        // IllegalStateException, and the root's close drops to 0 and does nothing.
        switch(--__level) {
        case 1:
          { final PropertiesType result = (PropertiesType) getResult();
           switch(__state) {
           case 3:
             { if (__handler != null) {
                 { __handler.endDocument(); }
             }
             result.getProperty().add(__handler.getResult()); __handler = null; return; }
           default: throw new IllegalStateException("Illegal state: " + __state); } }
        default: }
    }

    public void characters(char[] pChars, int pOffset, int pLen) throws SAXException {
        if (__handler == null) {
            super.characters(pChars, pOffset, pLen);
        } else {
            __handler.characters(pChars, pOffset, pLen);
        }
    }

    public void init(JMHandler.Data pData) throws JAXBException {
        super.init(pData);
        // A Property handler created before this call is given the same data.
        if (__handler_Property != null) {
            __handler_Property.init(pData);
        }
    }

    protected JMHandler getHandlerForProperty() throws SAXException {
        if (__handler_Property == null) {
            // Created on first use, initialised with this handler's data, then kept for later
            // property elements.
            try { __handler_Property = getData().getFactory().getJMHandler(Property.class); __handler_Property.init(getData()); }
            catch (JAXBException e) { throw new SAXException(e); }
        }
        return __handler_Property;
    }


}
