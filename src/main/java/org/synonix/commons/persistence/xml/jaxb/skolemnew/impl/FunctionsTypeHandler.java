/*
 * Builds a FunctionsType from SAX events. The outermost element creates the result and copies its
 * attributes, and each direct child named "function" in the skolemNew namespace is handed to a
 * FunctionType handler. The child's result is appended to the function list when that child
 * closes. __level tracks nesting depth, and __handler is non-null only while a function child is
 * open, so every event inside it is forwarded there. startDocument must run first to reset these
 * counters.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.FunctionType;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.FunctionsType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FunctionsTypeHandler extends JMHandlerImpl {
    /**
     * Element depth: 0 before the root, 1 inside the root, 2 or more inside a child.
     */
    private int __level;
    /**
     * Only 0 (no function started yet) and 3 (a function was started) occur; closing a depth-1
     * child needs 3.
     */
    private int __state;
    private JMHandler __handler;
    private JMHandler __handler_Function;
    public void startDocument() throws SAXException {
        __level = 0;
        __state = 0;
        __state = 0;
        __handler = null;
    }
    protected FunctionsType newResult() throws SAXException {
        try {
            return (FunctionsType) getData().getFactory().getElement(FunctionsType.class);
        } catch (javax.xml.bind.JAXBException e) {
            throw new SAXException(e);
        }
    }
    public void startElement(String namespaceURI, String localName,
                             String qName,
                             Attributes attributes) throws SAXException {
        // Post-increment selects on the depth before this element, so case 0 is the root and case
        // 1 is a direct child.
        switch (__level++) {
        case 0: {
            setResult(newResult());
            if (attributes != null) {
            for (int i = 0;  i < attributes.getLength();  i++) {
            super.addAttribute(attributes.getURI(i), attributes.getLocalName(i),
                         attributes.getValue(i));
            }
            }
            return;
        }
        case 1: {
            if ("http://commons.synonix.org/persistence/xml/jaxb/skolemNew".equals(namespaceURI)) {
                if ("function".equals(localName)) {
                    switch (__state) {
                        case 0:
                        case 3:
                            __state = 3;
                            // One cached handler instance is reused for every function element;
                            // its startDocument clears its previous state.
                            __handler = getHandlerForFunction();
                            __handler.startDocument();
                            __handler.startElement(namespaceURI, localName, qName, attributes);
                            return;
                        default:
                            break;
                    }
                }
                break;
            } else {
                // A depth-1 child that is not a skolemNew "function" is passed to the superclass
                // without a delegate.
                break;
            }
        }
        default: {
            // Depth 2 or more: nested content belongs to the open function child if there is one.
            if (__handler == null) {
                break;
            } else {
                __handler.startElement(namespaceURI, localName, qName, attributes);
                return;
            }
        }
        }
        super.startElement(namespaceURI, localName, qName, attributes);
    }
    public void endElement(String namespaceURI, String localName,
                           String qName) throws SAXException {
        if (__handler == null) {
            // With no delegate, the root's own end tag (depth 1 before the decrement) is not
            // passed to the superclass.
            if (__level > 1) {
                super.endElement(namespaceURI, localName, qName);
            }
        } else {
            __handler.endElement(namespaceURI, localName, qName);
        }
        // Pre-decrement, so case 1 means a direct child of the root has just closed.
        switch (--__level) {
        default: {
            return;
        }
        case 1: {
        FunctionsType result = (FunctionsType) getResult();
        switch (__state) {
            case 3: {
                    if (__handler != null) {
                        __handler.endDocument();
                    }
                    ((java.util.List)result.getFunction()).add(__handler.getResult());
                    __handler = null;
                    return;
                }
            default:
                // For example, a non-function child closing before any function started leaves
                // state 0 and lands here.
                throw new IllegalStateException("Illegal state: " + __state);
            }
        }
        }
    }
    public void characters(char[] chars, int pos, int len) throws SAXException {
        if (__handler == null) {
            super.characters(chars, pos, len);
        } else {
            __handler.characters(chars, pos, len);
        }
    }
    public void init(JMHandler.Data data) throws JAXBException {
        super.init(data);
        // Keeps an already cached child handler on the same Data as this handler.
        if (__handler_Function != null) { __handler_Function.init(data); }
    }
    protected JMHandler getHandlerForFunction() throws SAXException {
        // Created once, on the first function element, and then kept for later elements and
        // documents.
        if (__handler_Function == null) {
            try {
                __handler_Function = getData().getFactory().getJMHandler(FunctionType.class);
                __handler_Function.init(getData());
            } catch (javax.xml.bind.JAXBException e) {
                throw new SAXException(e);
            }
        }
        return __handler_Function;
    }
}
