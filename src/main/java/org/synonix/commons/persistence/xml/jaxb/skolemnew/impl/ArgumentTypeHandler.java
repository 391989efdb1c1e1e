/*
 * Turns one argument element from a SAX stream into an ArgumentType object. The handler creates
 * its result when it meets its own start tag, then copies the recognised attributes into it.
 * Nested elements are not collected into the result. The handler keeps a nesting depth that
 * startDocument resets, so callers must start a new document before each element.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.ArgumentType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ArgumentTypeHandler
    extends JMHandlerImpl
{
    /**
     * Nesting depth of the current element relative to this handler's own element; 0 means the
     * handler has not yet seen its start tag.
     */
    private int level;

    public void startDocument() throws SAXException {
        level = 0;
    }

    /**
     * Attributes with a null namespace are treated as unqualified, so name, type and
     * sourceConstruct only match without a namespace; any other attribute goes to the base
     * handler.
     */
    public void addAttribute(String pURI, String pLocalName, String pValue) throws SAXException {
            if (pURI == null) {
                pURI = "";
            }
            ArgumentType argumentType = (ArgumentType) getResult();
            if ("".equals(pURI)) {
                if ("name".equals(pLocalName)) {
                    argumentType.setName(pValue);
                    return;
                } else if ("type".equals(pLocalName)) {
                    argumentType.setType(pValue);
                    return;
                } else if ("sourceConstruct".equals(pLocalName)) {
                    argumentType.setSourceConstruct(pValue);
                    return;
                }
            }
            super.addAttribute(pURI, pLocalName, pValue);
    }

    /**
     * Gets the object from the context's factory rather than constructing it, and wraps a
     * JAXBException in a SAXException so it can leave a SAX callback.
     */
    protected ArgumentType newResult() throws SAXException {
        try {
            return (ArgumentType) getData().getFactory().getElement(ArgumentType.class);
        } catch (JAXBException e) {
            throw new SAXException(e);
        }
    }

    public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr) throws SAXException {
        // Only depth 0, the handler's own start tag, does work: it creates a fresh result and
        // feeds each attribute through addAttribute; deeper elements just raise the depth.
        switch (level++) {
            case 0:
                setResult(newResult());
                if (pAttr != null) {
                    for (int i = 0;  i < pAttr.getLength();  i++) {
                        addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
                    }
                }
                break;
        }
    }

    public void endElement(String pNamespaceURI, String pLocalName, String pQName) throws SAXException {
        switch (--level) {
        }
    }
}
