/*
 * Builds a ConstructType from SAX events. Attributes of the root element fill name, bonds and
 * signature. The child elements metaConstruct, properties and references are each handed to a
 * child handler that is created on first use. __level tracks element depth: depth 0 is the
 * construct element itself, depth 1 its direct children, and deeper events go to whichever child
 * handler is active in __handler. __state records the last child accepted, which enforces the
 * order metaConstruct, then optional properties, then references; a child out of that order falls
 * back to the base handler. When a direct child ends, its handler's result is stored on the
 * construct and __handler is cleared.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaConstruct;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaConstructType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Properties;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertiesType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.References;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferencesType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ConstructTypeHandler extends JMHandlerImpl {
    /**
     * Current element depth; startElement raises it before dispatching and endElement lowers it
     * after forwarding.
     */
    private int __level;
    /**
     * Last accepted child: 0 none yet, 3 metaConstruct, 4 properties, 5 references.
     */
    private int __state;
    /**
     * Child handler receiving events for the current direct child, or null between children.
     */
    private JMHandler __handler;
    /**
     * Cached per-element child handlers, created on first use and reused for every later
     * construct.
     */
    private JMHandler __handler_MetaConstruct;
    private JMHandler __handler_Properties;
    private JMHandler __handler_References;

    /**
     * Resets depth, state and active child so one handler instance can parse the next construct
     * element.
     */
    public void startDocument() throws SAXException {
        __level = 0;
        __state = 0;
        __state = 0;
        __handler = null;
    }

    /**
     * Maps unqualified attributes onto the result; other names and namespaced attributes go to the
     * base implementation. It writes into getResult(), so it must run after setResult.
     */
    public void addAttribute(String pURI, String pLocalName, String pValue)
            throws SAXException {
        // A null namespace is treated as the empty one, so both reach the name checks.
        if (pURI == null) pURI = "";
        ConstructType construct = (ConstructType) getResult();
        if ("".equals(pURI)) {
            if ("name".equals(pLocalName)) {
                construct.setName(pValue);
                return;
            } else if ("bonds".equals(pLocalName)) {
                construct.setBonds(pValue);
                return;
            } else if ("signature".equals(pLocalName)) {
                construct.setSignature(pValue);
                return;
            }
        }
        super.addAttribute(pURI, pLocalName, pValue);
    }

    /**
     * Creates the object to fill; subclasses override this to return an element implementation
     * instead of the bare type.
     */
    protected ConstructType newResult() throws SAXException {
        try {
            return (ConstructType) getData().getFactory().getElement(ConstructType.class);
        } catch (JAXBException e) {
            throw new SAXException(e);
        }
    }

    public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr) throws SAXException {
        // The switch sees the depth before this element, and afterwards __level counts this
        // element too. Example: the construct start tag sees 0 and leaves 1; a metaConstruct child
        // sees 1 and leaves 2.
        switch (__level++) {
            case 0:
                // Root element: a fresh result is created for each construct, and its attributes
                // are copied before any child arrives.
                setResult(newResult());
                if (pAttr != null) {
                    for (int i = 0;  i < pAttr.getLength();  i++) {
                        addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
                    }
                }
                break;
            case 1:
                // Only children without a namespace are recognised; anything else is passed to the
                // base handler.
                if (pNamespaceURI == null  ||  pNamespaceURI.length() == 0) {
                    if ("metaConstruct".equals(pLocalName)) {
                        // metaConstruct is accepted only as the first child (state 0).
                        switch (__state) {
                            case 0:
                                __state = 3;
                                __handler = getHandlerForMetaConstruct();
                                // The child handler gets its own startDocument so its depth starts
                                // at zero, then sees this same start tag as its root.
                                __handler.startDocument();
                                __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                                return;
                            default:
                                super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                                return;
                        }
                    } else if ("properties".equals(pLocalName)) {
                        // properties is accepted only directly after metaConstruct.
                        switch (__state) {
                            case 3:
                                __state = 4;
                                __handler = getHandlerForProperties();
                                __handler.startDocument();
                                __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                                return;
                            default:
                                super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                                return;
                        }
                    } else if ("references".equals(pLocalName)) {
                        switch (__state) {
                            // references may follow metaConstruct directly or come after
                            // properties; for example, metaConstruct then references moves the
                            // state 0, 3, 5.
                            case 3:
                            case 4:
                                __state = 5;
                                __handler = getHandlerForReferences();
                                __handler.startDocument();
                                __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                                return;
                            default:
                                super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                                return;
                        }
                    }
                    super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                    return;
                } else {
                    super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                    return;
                }
            // Depth 2 or more: events inside a child go to the active child handler, otherwise to
            // the base handler.
            default:
                if (__handler == null) {
                    super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                    return;
                } else {
                    __handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                    return;
                }
        }
    }

    /**
     * Forwards the end tag first, then lowers the depth. Only the end of a direct child, when the
     * depth drops back to 1, stores a result.
     */
    public void endElement(String pNamespaceURI, String pLocalName, String pQName)
            throws SAXException {
        if (__handler == null) {
            // A depth of 1 here means the closing tag belongs to the construct itself, which is
            // not passed to the base handler.
            if (__level > 1) super.endElement(pNamespaceURI, pLocalName, pQName);
        } else {
            __handler.endElement(pNamespaceURI, pLocalName, pQName);
        }
        switch (--__level) {
            case 1:
                ConstructType construct = (ConstructType) getResult();
                // A direct child that went to the base handler leaves __handler null, so nothing
                // is stored for it.
                if (__handler == null  &&  __state != 0) break;
                // The state tells which child just ended, and so which cast and setter apply;
                // endDocument lets the child handler finish before its result is read.
                switch (__state) {
                    case 3:
                        if (__handler != null) __handler.endDocument();
                        construct.setMetaConstruct((MetaConstructType) __handler.getResult());
                        break;
                    case 4:
                        if (__handler != null) __handler.endDocument();
                        construct.setProperties((PropertiesType) __handler.getResult());
                        break;
                    case 5:
                        if (__handler != null) __handler.endDocument();
                        construct.setReferences((ReferencesType) __handler.getResult());
                        break;
                    default:
                        throw new IllegalStateException("Illegal state: " + __state);
                }
                // Clearing the active handler routes the next direct child's events back through
                // the state checks.
                __handler = null;
                break;
        }
    }

    /**
     * Text inside a child goes to its handler; any other text goes to the base handler.
     */
    public void characters(char[] pChars, int pOffset, int pLen) throws SAXException {
        if (__handler == null) {
            super.characters(pChars, pOffset, pLen);
        } else {
            __handler.characters(pChars, pOffset, pLen);
        }
    }

    /**
     * Passes the shared data to child handlers that already exist; handlers created later receive
     * it in their getHandlerFor method.
     */
    public void init(Data pData) throws JAXBException {
        super.init(pData);
        if (__handler_MetaConstruct != null) __handler_MetaConstruct.init(pData);
        if (__handler_Properties != null) __handler_Properties.init(pData);
        if (__handler_References != null) __handler_References.init(pData);
    }

    /**
     * Looks up the handler registered for MetaConstruct once, initialises it with this handler's
     * data and reuses it for every later construct.
     */
    protected JMHandler getHandlerForMetaConstruct() throws SAXException {
        if (__handler_MetaConstruct == null) {
            try {
                __handler_MetaConstruct = getData().getFactory().getJMHandler(MetaConstruct.class);
                __handler_MetaConstruct.init(getData());
            } catch (JAXBException e) {
                throw new SAXException(e);
            }
        }
        return __handler_MetaConstruct;
    }

    /**
     * Same lookup and caching as getHandlerForMetaConstruct, for the properties child.
     */
    protected JMHandler getHandlerForProperties() throws SAXException {
        if (__handler_Properties == null) {
            try {
                __handler_Properties = getData().getFactory().getJMHandler(Properties.class);
                __handler_Properties.init(getData());
            } catch (JAXBException e) {
                throw new SAXException(e);
            }
        }
        return __handler_Properties;
    }

    /**
     * Same lookup and caching as getHandlerForMetaConstruct, for the references child.
     */
    protected JMHandler getHandlerForReferences() throws SAXException {
        if (__handler_References == null) {
            try {
                __handler_References = getData().getFactory().getJMHandler(References.class);
                __handler_References.init(getData());
            } catch (JAXBException e) {
                throw new SAXException(e);
            }
        }
        return __handler_References;
    }
}
