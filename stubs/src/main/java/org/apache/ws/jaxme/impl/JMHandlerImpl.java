// Stand-in for org.apache.ws.jaxme.impl.JMHandlerImpl of the Apache JaxMe 2 runtime (the API the
// classes under org.synonix.commons.persistence.xml.jaxb were generated for). Written from those callers.
package org.apache.ws.jaxme.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the generated handlers. The generated code passes here whatever it does not expect,
 * so an element, attribute or text reaching this class is an error in the document.
 */
public class JMHandlerImpl implements JMHandler {
    private Data data;
    private Object result;

    public void init(Data pData) throws JAXBException {
        data = pData;
    }

    protected Data getData() {
        return data;
    }

    public Object getResult() {
        return result;
    }

    protected void setResult(Object pResult) {
        result = pResult;
    }

    public void startDocument() throws SAXException {
    }

    public void endDocument() throws SAXException {
    }

    public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttrs) throws SAXException {
        throw new SAXException("Unexpected element " + pQName + ".");
    }

    public void endElement(String pNamespaceURI, String pLocalName, String pQName) throws SAXException {
    }

    /**
     * Whitespace between elements is dropped; any other text is not allowed by the formats.
     */
    public void characters(char[] pChars, int pStart, int pLength) throws SAXException {
        for (int i = pStart;  i < pStart + pLength;  i++) {
            if (!Character.isWhitespace(pChars[i])) {
                throw new SAXException("Unexpected text: " + new String(pChars, pStart, pLength).trim());
            }
        }
    }

    public void addAttribute(String pURI, String pLocalName, String pValue) throws SAXException {
        throw new SAXException("Unexpected attribute " + pLocalName + "=\"" + pValue + "\".");
    }
}
