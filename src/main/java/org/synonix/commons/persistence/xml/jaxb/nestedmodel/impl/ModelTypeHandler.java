/*
 * Unmarshals a model element into a ModelType bean and hands its constructs child to a separate
 * handler. The outer tag creates the bean and maps the name and shortName attributes. A constructs
 * child at depth one sets __state to 3 and makes that handler the target of every SAX event,
 * characters included, until the child closes; its result then becomes the bean's constructs. The
 * Constructs handler is fetched lazily and cached, and init forwards new context data to it once
 * it exists.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Constructs;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructsType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ModelType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ModelTypeHandler extends JMHandlerImpl {
  private int __level;
  /**
   * 0 before any constructs child, 3 once one has opened; only startDocument resets it.
   */
  private int __state;
  /**
   * __handler is the delegate receiving events right now, or null when there is none;
   * __handler_Constructs caches the Constructs handler across uses.
   */
  private JMHandler __handler, __handler_Constructs;
  public void startDocument() throws SAXException {
    __level = 0;
    __state = 0;
    __state = 0;
    __handler = null;
  }

  public void addAttribute(String pURI, String pLocalName, String pValue) throws SAXException {
    if (pURI == null) {
      pURI = "";
    }
    ModelType result = (ModelType) getResult();
    if ("".equals(pURI)) {
      if ("name".equals(pLocalName)) {
        result.setName(pValue);
      } else if ("shortName".equals(pLocalName)) {
        result.setShortName(pValue);
      } else {
        super.addAttribute(pURI, pLocalName, pValue);
      }
    } else {
      super.addAttribute(pURI, pLocalName, pValue);
    }
  }

  protected ModelType newResult() throws SAXException {
    try {
      return (ModelType) getData().getFactory().getElement(ModelType.class);
    } catch (JAXBException e) {
      throw new SAXException(e);
    }
  }

  public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr) throws SAXException {
    // Depth before this tag: 0 is the model itself, 1 is a direct child, and anything deeper is
    // inside a child and goes to the active delegate or, with none, to the base handler.
    switch (__level++) {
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
        // Children count only in the empty namespace; a namespaced or otherwise named child goes
        // to the base handler.
        if (pNamespaceURI == null  ||  pNamespaceURI.length() == 0) {
          if ("constructs".equals(pLocalName)) {
            switch(__state) {
              case 0: {
                __state = 3;
                __handler = getHandlerForConstructs();
                // The cached delegate is reset with startDocument before it receives the
                // constructs opening tag.
                __handler.startDocument();
                __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                return;
              }
              default: super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
            }
          } else {
            super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
          }
        } else {
          super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
        }
        break;
      }
      default: {
        if (__handler == null) {
          super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
        } else {
          __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
        }
        break;
      }
    }
  }

  public void endElement(String pNamespaceURI, String pLocalName, String pQName) throws SAXException {
    // While a delegate is active, every closing tag goes to it first, including the constructs tag
    // itself. Without one, only tags nested inside the model reach the base handler, so the
    // model's own closing tag never does.
    if (__handler == null) {
      if (__level > 1) {
        super.endElement(pNamespaceURI, pLocalName, pQName);
      }
    } else {
      __handler.endElement(pNamespaceURI, pLocalName, pQName);
    }
    // Reaching depth 1 means a direct child just closed. In state 3 the delegate's result is
    // stored as the bean's constructs and delegation ends, while any other state throws
    // IllegalStateException.
    switch (--__level) {
      case 1: {
        ModelType bean = (ModelType) getResult();
        switch(__state) {
          case 3: {
            if (__handler != null) {
              __handler.endDocument();
            }
            ConstructsType val_constructs = (ConstructsType) __handler.getResult();
            bean.setConstructs(val_constructs);
            __handler = null;
            break;
          }
          default: throw new IllegalStateException("Illegal state: " + __state);
        }
        break;
      }
    }
  }

  public void characters(char[] pChars, int pOffset, int pLen) throws SAXException {
    if (__handler == null) {
      super.characters(pChars, pOffset, pLen);
    } else {
      __handler.characters(pChars, pOffset, pLen);
    }
  }

  public void init(Data pData) throws JAXBException {
    super.init(pData);
    if (__handler_Constructs != null) {
      __handler_Constructs.init(pData);
    }
  }

  protected JMHandler getHandlerForConstructs() throws SAXException {
    if (__handler_Constructs == null) {
      try {
        __handler_Constructs = getData().getFactory().getJMHandler(Constructs.class);
        __handler_Constructs.init(getData());
      } catch (JAXBException e) {
        throw new SAXException(e);
      }
    }
    return __handler_Constructs;
  }
}
