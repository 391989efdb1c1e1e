/*
 * Builds a FunctionType from SAX events by tracking nesting depth and handing child content to
 * sub-handlers. The outer handler reads its own start tag's attributes, then routes an arguments
 * element and everything inside it to a cached ArgumentsTypeHandler. That handler in turn sends
 * each argument element to an ArgumentType handler it gets from the factory. When the routed child
 * ends, its result is stored on the parent. Example: for function, then arguments, then argument,
 * the outer depth goes 1, 2, 3; the argument ends at depth 2 and arguments at depth 1, where
 * setArguments runs.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew.impl;

import javax.xml.bind.JAXBException;

import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.impl.JMHandlerImpl;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.ArgumentType;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.FunctionType;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FunctionTypeHandler
    extends JMHandlerImpl
{

    /**
     * Collects the argument children of an arguments element into an ArgumentsTypeImpl list, in
     * document order.
     */
    public static class ArgumentsTypeHandler
        extends JMHandlerImpl
    {
        /**
         * Depth within the arguments element; 0 before its start tag, 1 while directly inside it.
         */
        private int level;
        /**
         * 0 until the first argument child is seen, then 3; only these two values accept another
         * argument.
         */
        private int state;
        /**
         * Sub-handler receiving events for the argument element currently open, or null when none
         * is open; it decides whether events go down or to the base class.
         */
        private JMHandler handler;
        /**
         * Argument handler fetched once and reused for every argument child; startDocument resets
         * it before each use.
         */
        private JMHandler argumentHandler;

        public void startDocument() throws SAXException {
            level = 0;
            state  = 0;
            state = 0;
            handler = null;
        }

        /**
         * Constructs the container directly, so its argument list starts empty and ready for
         * appends.
         */
        protected FunctionType.ArgumentsType newResult() {
            return new org.synonix.commons.persistence.xml.jaxb.skolemnew.impl.FunctionTypeImpl.ArgumentsTypeImpl();
        }

        /**
         * Depth 0 creates the container and passes attributes straight to the base class, since
         * the container has none of its own. Depth 1 starts an argument sub-handler. Anything
         * deeper follows the open sub-handler.
         */
        public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr) throws SAXException {
            switch (level++) {
                case 0:
                    setResult(newResult());
                    if (pAttr != null) {
                        for (int i = 0;  i < pAttr.getLength();  i++) {
                            super.addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
                        }
                    }
                    break;
                case 1:
                    if ("http://commons.synonix.org/persistence/xml/jaxb/skolemNew".equals(pNamespaceURI)) {
                        if ("argument".equals(pLocalName)) {
                            // Cases 0 and 3 share a branch so that any number of argument siblings
                            // are accepted, each starting the same reused handler afresh.
                            switch (state) {
                                case 0:
                                case 3:
                                    state = 3;
                                    handler = getHandlerForArgument();
                                    handler.startDocument();
                                    handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                                    break;
                                default:
                                    super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                            }
                        } else {
                            super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                        }
                    } else {
                        super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                    }
                    break;
                default:
                    if (handler == null) {
                        super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                    } else {
                        handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                    }
            }
        }

        /**
         * The end tag is forwarded before the depth is decremented, so the sub-handler sees its
         * own closing tag. The container's own end tag reaches neither the sub-handler nor the
         * base class.
         */
        public void endElement(String pNamespaceURI, String pLocalName, String pQName) throws SAXException {
            if (handler == null) {
                if (level > 1) {
                    super.endElement(pNamespaceURI, pLocalName, pQName);
                }
            } else {
                handler.endElement(pNamespaceURI, pLocalName, pQName);
            }
            // Reaching depth 1 means a direct child just closed. With state 3 its result is
            // appended; any other state throws IllegalStateException.
            switch (--level) {
                case 1:
                    FunctionType.ArgumentsType functionTypeArgumentsType = (FunctionType.ArgumentsType) getResult();
                    switch (state) {
                        case 3:
                            if (handler != null) {
                                handler.endDocument();
                            }
                            // Appends to the list returned by getArgument, which must be the
                            // container's live list for the value to be kept.
                            functionTypeArgumentsType.getArgument().add(handler.getResult());
                            // Clearing the sub-handler routes the next events back through this
                            // handler's own depth logic.
                            handler = null;
                            break;
                        default:
                            throw new IllegalStateException("Illegal state: " + state);
                    }
            }
        }

        /**
         * Text goes to the open sub-handler, otherwise to the base class.
         */
        public void characters(char[] pChars, int pOffset, int pLen) throws SAXException {
            if (handler == null) {
                super.characters(pChars, pOffset, pLen);
            } else {
                handler.characters(pChars, pOffset, pLen);
            }
        }

        /**
         * Passes the same data to a cached sub-handler, so a reused handler works with the current
         * context and not an earlier one.
         */
        public void init(JMHandler.Data pData) throws JAXBException {
            super.init(pData);
            if (argumentHandler != null) {
                argumentHandler.init(pData);
            }
        }

        /**
         * Created lazily through the factory and initialised once with this handler's data; the
         * JAXBException is wrapped in a SAXException because this runs inside a SAX callback.
         */
        protected JMHandler getHandlerForArgument() throws SAXException {
            if (argumentHandler == null) {
                try {
                    argumentHandler = (JMHandler) getData().getFactory().getJMHandler(ArgumentType.class);
                    argumentHandler.init(getData());
                } catch (JAXBException e) {
                    throw new SAXException(e);
                }
            }
            return argumentHandler;
        }
    }

    /**
     * Depth within the function element, counted the same way as in the nested handler.
     */
    private int level;
    /**
     * 0 until an arguments child is seen, then 3; only 0 accepts one, so a second arguments
     * element goes to the base class.
     */
    private int state;
    private JMHandler handler;
    /**
     * Lazily built ArgumentsTypeHandler, reused across function elements.
     */
    private JMHandler argumentsHandler;

    /**
     * Must run before each function element, because depth, state and the open sub-handler all
     * carry over from the previous element.
     */
    public void startDocument() throws SAXException {
        level = 0;
        state  = 0;
        state = 0;
        handler = null;
    }

    /**
     * Null namespaces count as unqualified; only unqualified name and targetConstruct are stored,
     * and everything else goes to the base class.
     */
    public void addAttribute(String pURI, String pLocalName, String pValue) throws SAXException {
            if (pURI == null) {
                pURI = "";
            }
            FunctionType functionType = (FunctionType) getResult();
            if ("".equals(pURI)) {
                if ("name".equals(pLocalName)) {
                    functionType.setName(pValue);
                    return;
                } else if ("targetConstruct".equals(pLocalName)) {
                    functionType.setTargetConstruct(pValue);
                    return;
                }
            }
            super.addAttribute(pURI, pLocalName, pValue);
    }

    protected FunctionType newResult() throws SAXException {
        try {
            return (FunctionType) getData().getFactory().getElement(FunctionType.class);
        } catch (JAXBException e) {
            throw new SAXException(e);
        }
    }

    /**
     * Depth 0 creates the result and applies attributes, depth 1 may start the arguments
     * sub-handler, and deeper elements follow whichever sub-handler is open.
     */
    public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttr) throws SAXException {
        switch (level++) {
            case 0:
                setResult(newResult());
                if (pAttr != null) {
                    for (int i = 0;  i < pAttr.getLength();  i++) {
                        addAttribute(pAttr.getURI(i), pAttr.getLocalName(i), pAttr.getValue(i));
                    }
                }
                break;
            case 1:
                if ("http://commons.synonix.org/persistence/xml/jaxb/skolemNew".equals(pNamespaceURI)) {
                    if ("arguments".equals(pLocalName)) {
                        switch (state) {
                            case 0:
                                state = 3;
                                handler = getHandlerForArguments();
                                handler.startDocument();
                                handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                                break;
                            default:
                                super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                        }
                    } else {
                        super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                    }
                } else {
                    super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                }
                break;
            default:
                if (handler == null) {
                    super.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                } else {
                    handler.startElement(pNamespaceURI, pLocalName, pQName, pAttr);
                }
        }
    }

    /**
     * Mirrors the nested handler: forward first, then decrement. Closing a depth-1 child with
     * state 3 stores the arguments object; any other state throws.
     */
    public void endElement(String pNamespaceURI, String pLocalName, String pQName) throws SAXException {
        if (handler == null) {
            if (level > 1) {
                super.endElement(pNamespaceURI, pLocalName, pQName);
            }
        } else {
            handler.endElement(pNamespaceURI, pLocalName, pQName);
        }
        switch (--level) {
            case 1:
                FunctionType functionType = (FunctionType) getResult();
                switch (state) {
                    case 3:
                        if (handler != null) {
                            handler.endDocument();
                        }
                        // The sub-handler's result is the container it built, which now holds
                        // every parsed argument.
                        functionType.setArguments((FunctionType.ArgumentsType) handler.getResult());
                        handler = null;
                        break;
                    default:
                        throw new IllegalStateException("Illegal state: " + state);
                }
        }
    }

    public void characters(char[] pChars, int pOffset, int pLen) throws SAXException {
        if (handler == null) {
            super.characters(pChars, pOffset, pLen);
        } else {
            handler.characters(pChars, pOffset, pLen);
        }
    }

    /**
     * Re-initialises the cached arguments handler with the same data as this handler.
     */
    public void init(JMHandler.Data pData) throws JAXBException {
        super.init(pData);
        if (argumentsHandler != null) {
            argumentsHandler.init(pData);
        }
    }

    /**
     * Builds the nested handler directly rather than through the factory, then initialises it with
     * this handler's data.
     */
    protected JMHandler getHandlerForArguments() throws SAXException {
        if (argumentsHandler == null) {
            try {
                argumentsHandler = new ArgumentsTypeHandler();
                argumentsHandler.init(getData());
            } catch (JAXBException e) {
                throw new SAXException(e);
            }
        }
        return argumentsHandler;
    }
}
