/*
 * Builds a PropertyType from SAX events: the root element creates the result and its unqualified
 * name attribute sets the name. The first unqualified metaProperty child is parsed by a cached
 * MetaProperty handler, whose result is stored when that child closes. __level tracks depth and
 * __state whether that child has begun; startDocument must reset both first. For <property
 * name="x"><metaProperty/></property>, the name becomes "x", then the metaProperty close at depth
 * 1 stores the child result.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaProperty;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaPropertyType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertyType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PropertyTypeHandler extends JMHandlerImpl {
    /**
     * Element depth: 0 before the root opens, 1 inside it, 2 or more inside the child.
     */
    private int __level;
    /**
     * Stays 0 until metaProperty opens, then 3.
     */
    private int __state;
    /**
     * __handler is the active child handler and is null outside the child; __handler_MetaProperty
     * caches the instance across documents.
     */
    private JMHandler __handler, __handler_MetaProperty;

    public void startDocument() throws SAXException { __level = 0; __state = 0; { __state = 0; __handler = null; }
    }

    /**
     * A null URI counts as empty, and only the unqualified name attribute is stored; anything else
     * goes to the base class. This relies on the result already existing, which startElement sets
     * before it loops over the attributes.
     */
    public void addAttribute(String pURI, String pLocalName, String pValue) throws SAXException {
    if (pURI == null) { pURI = "";}
{   final PropertyType result = (PropertyType) getResult(); if ("".equals(pURI)) {if ("name".equals(pLocalName)) {result.setName(pValue);return;} }
}
        super.addAttribute(pURI, pLocalName, pValue);
    }

    protected PropertyType newResult() throws SAXException {
        try { return (PropertyType) getData().getFactory().getElement(PropertyType.class); }
        catch (JAXBException e) { throw new SAXException(e); }
    }

    public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr) throws SAXException {
        switch (__level++) {
        case 0: setResult(newResult());
          if (pAttr != null) {
              for (int i = 0;  i < pAttr.getLength();  i++) {
                  // Calls this.addAttribute rather than super so the name attribute reaches the
                  // override above.
                  this.addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
              }
          }
          break;
        case 1:
          if (pNamespaceURI != null  &&  pNamespaceURI.length() != 0) {
            super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            break;
          }
          if ("metaProperty".equals(pLocalName)) {
            switch(__state) {
            // Only state 0 starts a child, so a second metaProperty finds state 3 and is passed to
            // the base class instead.
            case 0:
              __state = 3;
              { __handler = getHandlerForMetaProperty(); __handler.startDocument(); }
              { __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);}
              return;
            default:
              super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
              return;
            }
          }
          super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
          break;
        // Events nested inside metaProperty go to its handler, or to the base class when none is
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
        // Depth 1 after the decrement means a direct child closed: in state 3 the MetaProperty
        // result is finished and stored, and __handler is cleared. A depth-1 close in state 0
        // throws IllegalStateException.
        switch(--__level) {
        case 1:
          { final PropertyType result = (PropertyType) getResult();
           switch(__state) {
           case 3:
             { if (__handler != null) {
                 { __handler.endDocument(); }
             }
             result.setMetaProperty((MetaPropertyType) __handler.getResult()); __handler = null; return; }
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
        // Passes the data on to a MetaProperty handler created earlier.
        if (__handler_MetaProperty != null) {
            __handler_MetaProperty.init(pData);
        }
    }

    protected JMHandler getHandlerForMetaProperty() throws SAXException {
        if (__handler_MetaProperty == null) {
            // Created on first use, initialised with this handler's data, and reused afterwards.
            try { __handler_MetaProperty = getData().getFactory().getJMHandler(MetaProperty.class); __handler_MetaProperty.init(getData()); }
            catch (JAXBException e) { throw new SAXException(e); }
        }
        return __handler_MetaProperty;
    }


}
