/*
 * Turns SAX events for a scheme element into a SchemeType, with a nested handler building its
 * objects container. Each handler counts element depth in level: depth 0 creates the result and
 * copies the root's attributes, depth 1 decides whether a child element goes to a sub-handler, and
 * deeper events are forwarded to whichever sub-handler is active. The outer handler routes an
 * objects child to ObjectsTypeHandler. That handler in turn routes each schemeobject child to the
 * handler the factory supplies for SchemeObjectType and appends each finished result to its list.
 * startDocument resets depth and routing, so it must run before each parse.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectType;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SchemeTypeHandler
        extends JMHandlerImpl {

    public static class ObjectsTypeHandler
            extends JMHandlerImpl {

        public void startDocument()
                throws SAXException {
            level = 0;
            state = 0;
            handler = null;
            state = 0;
        }

        protected SchemeType.ObjectsType newResult() {
            return new SchemeTypeImpl.ObjectsTypeImpl();
        }

        public void startElement(String pURI, String pLocalName, String pQName, Attributes pAttr)
                throws SAXException {
            switch (level++) {
                // Attributes on the objects element are passed to the base class's addAttribute;
                // this handler recognises none of them.
                case 0: // Just began
                    setResult(newResult());
                    if (pAttr != null) {
                        for (int i = 0; i < pAttr.getLength(); i++) {
                            String uri = pAttr.getURI(i);
                            String localName = pAttr.getLocalName(i);
                            String value = pAttr.getValue(i);
                            super.addAttribute(uri, localName, value);
                        }
                    }
                    return;
                case 1: {
                    if (pURI == null || pURI.length() == 0) {
                        if ("schemeobject".equals(pLocalName)) {
                            switch (state) {
                                // States 0 and 3 both accept a schemeobject, so any number of them
                                // in a row are each routed to the same cached sub-handler, which
                                // is restarted with startDocument every time.
                                case 0:
                                case 3:
                                    state = 3;
                                    handler = getHandlerForSchemeobject();
                                    handler.startDocument();
                                    handler.startElement(pURI, pLocalName, pQName, pAttr);
                                    return;
                            }
                        }
                    }
                    // A direct child with another name or in a namespace goes to the base class
                    // with no sub-handler set.
                    super.startElement(pURI, pLocalName, pQName, pAttr);
                    return;
                }
                default: {
                    if (handler == null) {
                        super.startElement(pURI, pLocalName, pQName, pAttr);
                    } else {
                        handler.startElement(pURI, pLocalName, pQName, pAttr);
                    }
                }
            }
        }

        public void endElement(String pURI, String pLocalName, String pQName)
                throws SAXException {
            // With no sub-handler, the container's own end tag (level 1) is kept from the base
            // class, just as its start tag was.
            if (handler == null) {
                if (level > 1) {
                    super.endElement(pURI, pLocalName, pQName);
                }
            } else {
                handler.endElement(pURI, pLocalName, pQName);
            }
            // Decrementing first means case 1 runs exactly when a direct child closes; for
            // example, a schemeobject opened at level 1 leaves level at 2, and its end tag brings
            // it back to 1.
            switch (--level) {
                case 1: {
                    SchemeType.ObjectsType result = (SchemeType.ObjectsType) getResult();
                    switch (state) {
                        case 3:
                            if (handler != null) {
                                // endDocument lets the sub-handler finish before its result is
                                // read and appended; reaching here with state still 0 means the
                                // child was not a schemeobject, which the default branch rejects.
                                handler.endDocument();
                            }
                            result.getSchemeobject().add((SchemeObjectType) handler.getResult());
                            return;
                        default:
                            throw new IllegalStateException("Illegal state: " + state);
                    }
                }
                default:
                    break;
            }
        }

        public void characters(char[] pChars, int pOffset, int pLen)
                throws SAXException {
            if (handler == null) {
                super.characters(pChars, pOffset, pLen);
            } else {
                handler.characters(pChars, pOffset, pLen);
            }
        }

        public void init(Data pData)
                throws JAXBException {
            super.init(pData);
            // Re-initialising a cached sub-handler keeps it bound to the current Data when this
            // handler is reused for another parse.
            if (schemeObjectHandler != null) {
                schemeObjectHandler.init(pData);
            }
        }

        protected JMHandler getHandlerForSchemeobject()
                throws SAXException {
            // The schemeobject handler comes from the factory and is created once, then reused for
            // every schemeobject; a JAXBException is wrapped because SAX callbacks can only throw
            // SAXException.
            if (schemeObjectHandler == null) {
                try {
                    schemeObjectHandler = getData().getFactory().getJMHandler(SchemeObjectType.class);
                    schemeObjectHandler.init(getData());
                } catch (JAXBException e) {
                    throw new SAXException(e);
                }
            }
            return schemeObjectHandler;
        }
        /**
         * level is the element depth, state is 0 before the first routed child and 3 after it, and
         * handler is the sub-handler receiving deeper events; it is not cleared when a child ends.
         */
        private int level;
        private int state;
        private JMHandler handler;
        private JMHandler schemeObjectHandler;

    }

    /**
     * Resets depth, state and the active sub-handler so leftovers from an earlier document cannot
     * route events.
     */
    public void startDocument()
            throws SAXException {
        level = 0;
        state = 0;
        handler = null;
        state = 0;
    }

    /**
     * Called once per root attribute after setResult, so getResult is already the new SchemeType.
     * A null URI is treated as empty so that unqualified name and model attributes are matched;
     * anything else falls through to the base class.
     */
    public void addAttribute(String pURI, String pLocalName, String pValue)
            throws SAXException {
        if (pURI == null) {
            pURI = "";
        }
        SchemeType result = (SchemeType) getResult();
        if ("".equals(pURI)) {
            if ("name".equals(pLocalName)) {
                result.setName(pValue);
                return;
            }
            if ("model".equals(pLocalName)) {
                result.setModel(pValue);
                return;
            }
        }
        super.addAttribute(pURI, pLocalName, pValue);
    }

    protected SchemeType newResult()
            throws SAXException {
        try {
            // The result comes from the factory's registered element for SchemeType rather than
            // from a direct constructor.
            return (SchemeType) getData().getFactory().getElement(SchemeType.class);
        } catch (JAXBException e) {
            throw new SAXException(e);
        }
    }

    public void startElement(String pURI, String pLocalName, String pQName, Attributes pAttr)
            throws SAXException {
        switch (level++) {
            case 0: // Just began
                // setResult must come before the attribute loop because addAttribute writes into
                // getResult.
                setResult(newResult());
                if (pAttr != null) {
                    for (int i = 0; i < pAttr.getLength(); i++) {
                        String uri = pAttr.getURI(i);
                        String localName = pAttr.getLocalName(i);
                        String value = pAttr.getValue(i);
                        addAttribute(uri, localName, value);
                    }
                }
                return;
            case 1: {
                if (pURI == null || pURI.length() == 0) {
                    if ("objects".equals(pLocalName)) {
                        // Only state 0 accepts objects, so just the first objects element is
                        // routed to the sub-handler; a later one goes to the base class.
                        switch (state) {
                            case 0:
                                state = 3;
                                handler = getHandlerForObjects();
                                handler.startDocument();
                                handler.startElement(pURI, pLocalName, pQName, pAttr);
                                return;
                        }
                    }
                }
                super.startElement(pURI, pLocalName, pQName, pAttr);
                return;
            }
            default: {
                if (handler == null) {
                    super.startElement(pURI, pLocalName, pQName, pAttr);
                } else {
                    handler.startElement(pURI, pLocalName, pQName, pAttr);
                }
            }
        }
    }

    public void endElement(String pURI, String pLocalName, String pQName)
            throws SAXException {
        if (handler == null) {
            if (level > 1) {
                super.endElement(pURI, pLocalName, pQName);
            }
        } else {
            handler.endElement(pURI, pLocalName, pQName);
        }
        switch (--level) {
            case 1: {
                SchemeType result = (SchemeType) getResult();
                switch (state) {
                    case 3:
                        if (handler != null) {
                            handler.endDocument();
                        }
                        result.setObjects((SchemeType.ObjectsType) handler.getResult());
                        return;
                    default:
                        throw new IllegalStateException("Illegal state: " + state);
                }
            }
            default:
                break;
        }
    }

    public void characters(char[] pChars, int pOffset, int pLen)
            throws SAXException {
        if (handler == null) {
            super.characters(pChars, pOffset, pLen);
        } else {
            handler.characters(pChars, pOffset, pLen);
        }
    }

    public void init(Data pData)
            throws JAXBException {
        super.init(pData);
        if (objectsHandler != null) {
            objectsHandler.init(pData);
        }
    }

    /**
     * Unlike the schemeobject handler, this one is instantiated directly and then initialised with
     * the current Data; it is cached for later calls.
     */
    protected JMHandler getHandlerForObjects()
            throws SAXException {
        if (objectsHandler == null) {
            try {
                objectsHandler = new SchemeTypeHandler.ObjectsTypeHandler();
                objectsHandler.init(getData());
            } catch (JAXBException e) {
                throw new SAXException(e);
            }
        }
        return objectsHandler;
    }
    private int level;
    private int state;
    private JMHandler handler;
    private JMHandler objectsHandler;

}
