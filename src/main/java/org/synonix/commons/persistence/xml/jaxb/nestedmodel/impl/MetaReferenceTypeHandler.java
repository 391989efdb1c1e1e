/*
 * Reads one element's SAX events into a MetaReferenceType bean. startElement uses a depth counter
 * so only the outermost tag creates the bean through newResult and replays its attributes into
 * addAttribute. Deeper tags and all closing tags only move the counter. startDocument must be
 * called before the first element to zero that counter.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaReferenceType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MetaReferenceTypeHandler extends JMHandlerImpl {
  private int __level;
  public void startDocument() throws SAXException {
    __level = 0;
  }

  /**
   * Only an attribute with local name name and no namespace, e.g. name="owner", is stored; others,
   * including a namespaced name, go to the base handler.
   */
  public void addAttribute(String pURI, String pLocalName, String pValue) throws SAXException {
    if (pURI == null) {
      pURI = "";
    }
    MetaReferenceType result = (MetaReferenceType) getResult();
    if ("".equals(pURI)  &&  "name".equals(pLocalName)) {
      result.setName(pValue);
    } else {
      super.addAttribute(pURI, pLocalName, pValue);
    }
  }

  protected MetaReferenceType newResult() throws SAXException {
    try {
      return (MetaReferenceType) getData().getFactory().getElement(MetaReferenceType.class);
    } catch (JAXBException e) {
      throw new SAXException(e);
    }
  }

  public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr) throws SAXException {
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
    }
  }

  public void endElement(String pNamespaceURI, String pLocalName, String pQName) throws SAXException {
    switch (--__level) {
    }
  }

}
