/*
 * Builds a ConstructsType from SAX events: each direct construct child is handed to one cached
 * Construct handler, and each finished result is appended to the list. __level counts element
 * depth as in the single-construct handler. __state becomes 3 once a construct is seen, and
 * __handler is the child handler active between a construct's start and end tags. Children that
 * are not unqualified construct elements go to the base handler.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Construct;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructsType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ConstructsTypeHandler extends JMHandlerImpl {
  private int __level;
  private int __state;
  private JMHandler __handler;
  private JMHandler __handler_Construct;

  /**
   * Resets depth, state and the active child so the instance can parse another constructs element.
   */
  public void startDocument() throws SAXException {
    __level = 0;
    __state = 0;
  __state = 0;
  __handler = null;
  }

  protected ConstructsType newResult() throws SAXException {
    try {
      return (ConstructsType) getData().getFactory().getElement(ConstructsType.class);
    } catch (JAXBException e) {
      throw new SAXException(e);
    }
  }

  public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr) throws SAXException {
    switch(__level++) {
      case 0:
        setResult(newResult());
        // Root attributes go straight to the base addAttribute, since this type defines none of
        // its own.
        if (pAttr != null) {
          for (int i = 0;  i < pAttr.getLength();  i++) {
            super.addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
          }
        }
        break;
      case 1:
        if (pNamespaceURI == null  ||  pNamespaceURI.length() == 0) {
          if ("construct".equals(pLocalName)) {
            // Repeated construct children are allowed: state 0 accepts the first one and state 3
            // each later one.
            switch (__state) {
              case 0:
              case 3:
                __state = 3;
                __handler = getHandlerForConstruct();
                // startDocument resets the shared handler, whose root startElement then creates a
                // new result, so the list entries are separate objects.
                __handler.startDocument();
                __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                return;
              default:
                super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                return;
            }
          } else {
            super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
          }
        } else {
          super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
        }
        break;
      default:
        if (__handler == null) {
          super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
        } else {
          __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
        }
        break;
    }
  }

  public void endElement(String pNamespaceURI, String pLocalName, String pQName) throws SAXException {
    if (__handler == null) {
      if (__level > 1) super.endElement(pNamespaceURI, pLocalName, pQName);
    } else {
      __handler.endElement(pNamespaceURI, pLocalName, pQName);
    }
    // When a direct child closes, the finished construct is added in document order; for example,
    // three construct children give a list of three entries in that same order.
    switch (--__level) {
      case 1:
        ConstructsType constructs = (ConstructsType) getResult();
        switch (__state) {
          case 3:
            if (__handler != null) __handler.endDocument();
            constructs.getConstruct().add((ConstructType) __handler.getResult());
            __handler = null;
            break;
          default:
            throw new IllegalStateException("Illegal state: " + __state);
        }
        break;
    }
  }

  public void characters(char[] pChars, int pOffset, int pLen) throws SAXException {
    if (__handler == null) {
      super.characters(pChars, pOffset, pLen);
    } else {
      __handler.characters(pChars, pOffset, pLen);
    }
  }

  /**
   * Initialises the child handler only if it already exists; otherwise getHandlerForConstruct
   * initialises it when creating it.
   */
  public void init(Data pData) throws JAXBException {
    super.init(pData);
    if (__handler_Construct != null) __handler_Construct.init(pData);
  }

  protected JMHandler getHandlerForConstruct() throws SAXException {
    if (__handler_Construct == null) {
      try {
        __handler_Construct = getData().getFactory().getJMHandler(Construct.class);
        __handler_Construct.init(getData());
      } catch (JAXBException e) {
        throw new SAXException(e);
      } 
    }
    return __handler_Construct;
  }
}
