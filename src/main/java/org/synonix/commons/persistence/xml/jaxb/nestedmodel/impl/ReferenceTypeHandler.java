/*
 * Builds a ReferenceType from SAX events: the root element creates the result, and its unqualified
 * name and to attributes fill the matching fields. The first unqualified metaReference child is
 * parsed by a cached MetaReference handler, whose result is stored when that child closes. __level
 * tracks depth and __state whether that child has begun; startDocument must reset both first.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaReference;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaReferenceType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferenceType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ReferenceTypeHandler extends JMHandlerImpl {
    /**
     * Element depth: 0 before the root opens, 1 inside it, 2 or more inside the child.
     */
    private int __level;
    /**
     * Stays 0 until metaReference opens, then 3.
     */
    private int __state;
    /**
     * __handler is the active child handler and is null outside the child; __handler_MetaReference
     * caches the instance across documents.
     */
    private JMHandler __handler, __handler_MetaReference;

    public void startDocument() throws SAXException { __level = 0; __state = 0; { __state = 0; __handler = null; }
    }

    /**
     * A null URI counts as empty. For <reference name="a" to="b">, this runs twice and sets name
     * "a" and to "b"; any other attribute, or one in a namespace, goes to the base class. The
     * result must already exist, which startElement ensures.
     */
    public void addAttribute(String pURI, String pLocalName, String pValue) throws SAXException {
    if (pURI == null) { pURI = "";}
{   final ReferenceType result = (ReferenceType) getResult(); if ("".equals(pURI)) {if ("name".equals(pLocalName)) {result.setName(pValue);return;}if ("to".equals(pLocalName)) {result.setTo(pValue);return;} }
}
        super.addAttribute(pURI, pLocalName, pValue);
    }

    protected ReferenceType newResult() throws SAXException {
        try { return (ReferenceType) getData().getFactory().getElement(ReferenceType.class); }
        catch (JAXBException e) { throw new SAXException(e); }
    }

    public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr) throws SAXException {
        switch (__level++) {
        case 0: setResult(newResult());
          if (pAttr != null) {
              for (int i = 0;  i < pAttr.getLength();  i++) {
                  // Calls this.addAttribute rather than super so name and to reach the override
                  // above.
                  this.addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
              }
          }
          break;
        case 1:
          if (pNamespaceURI != null  &&  pNamespaceURI.length() != 0) {
            super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            break;
          }
          if ("metaReference".equals(pLocalName)) {
            switch(__state) {
            // Only state 0 starts a child, so a second metaReference finds state 3 and is passed
            // to the base class instead.
            case 0:
              __state = 3;
              { __handler = getHandlerForMetaReference(); __handler.startDocument(); }
              { __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);}
              return;
            default:
              super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
              return;
            }
          }
          super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
          break;
        // Events nested inside metaReference go to its handler, or to the base class when none is
        // active.
        default: if (__handler == null) {  super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);  } else
        { __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr); }
        break; }
    }

    public void endElement(String pNamespaceURI, String pLocalName, String pQName) throws SAXException {
        // The child handler sees its end events first; the root's own end at depth 1 is not passed
        // to the base class.
        if (__handler == null) {
        if (__level > 1) {super.endElement(pNamespaceURI, pLocalName, pQName); } } else
            { __handler.endElement(pNamespaceURI, pLocalName, pQName); }
        // Depth 1 after the decrement means a direct child closed: in state 3 the MetaReference
        // result is finished and stored, and __handler is cleared so later text goes to the base
        // class. A depth-1 close in state 0 throws IllegalStateException, and the root's close
        // drops to 0 and does nothing.
        switch(--__level) {
        case 1:
          { final ReferenceType result = (ReferenceType) getResult();
           switch(__state) {
           case 3:
             { if (__handler != null) {
                 { __handler.endDocument(); }
             }
             result.setMetaReference((MetaReferenceType) __handler.getResult()); __handler = null; return; }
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
        // Passes the data on to a MetaReference handler created earlier.
        if (__handler_MetaReference != null) {
            __handler_MetaReference.init(pData);
        }
    }

    protected JMHandler getHandlerForMetaReference() throws SAXException {
        if (__handler_MetaReference == null) {
            // Created on first use, initialised with this handler's data, and reused afterwards.
            try { __handler_MetaReference = getData().getFactory().getJMHandler(MetaReference.class); __handler_MetaReference.init(getData()); }
            catch (JAXBException e) { throw new SAXException(e); }
        }
        return __handler_MetaReference;
    }


}
