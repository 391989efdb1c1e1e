// Stand-in for org.apache.ws.jaxme.JMHandler of the Apache JaxMe 2 runtime (the API the classes under
// org.synonix.commons.persistence.xml.jaxb were generated for). Written from those callers.
package org.apache.ws.jaxme;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds one object from the SAX events of one element and its content. A handler is
 * initialised once, then reused: startDocument, the element's events, endDocument, getResult.
 */
public interface JMHandler {
    /**
     * What all handlers of one unmarshalling share: the context that creates the objects and the
     * child handlers.
     */
    interface Data {
        JAXBContextImpl getFactory();
    }

    void init(Data pData) throws JAXBException;

    Object getResult();

    void startDocument() throws SAXException;

    void endDocument() throws SAXException;

    void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttrs) throws SAXException;

    void endElement(String pNamespaceURI, String pLocalName, String pQName) throws SAXException;

    void characters(char[] pChars, int pStart, int pLength) throws SAXException;
}
