// Stand-in for org.apache.ws.jaxme.impl.JAXBContextImpl of the Apache JaxMe 2 runtime (the API the
// classes under org.synonix.commons.persistence.xml.jaxb were generated for). Written from those callers;
// found by JAXBContext.newInstance through the jaxb.properties of each generated package.
package org.apache.ws.jaxme.impl;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.Element;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.MarshalException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.Validator;
import javax.xml.bind.helpers.AbstractMarshallerImpl;
import javax.xml.bind.helpers.AbstractUnmarshallerImpl;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;

import org.apache.ws.jaxme.JMElement;
import org.apache.ws.jaxme.JMHandler;
import org.apache.ws.jaxme.JMXmlSerializer;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * The context of one or more generated packages. For an interface <code>pkg.X</code> the
 * generated classes are <code>pkg.impl.XImpl</code>, <code>pkg.impl.XHandler</code> and
 * <code>pkg.impl.XSerializer</code>; an element without its own serializer is written by the
 * one of its type, <code>pkg.impl.XTypeSerializer</code>. The elements a document may start with
 * are the element interfaces the package's ObjectFactory creates.
 */
public class JAXBContextImpl extends JAXBContext {
    /**
     * Marshaller property: Boolean.TRUE writes an XML declaration before the root element.
     */
    public static final String JAXME_XML_DECLARATION = "jaxme.xml.declaration";

    /**
     * The JDK's own SAX parser, used whatever other parser the class path offers.
     */
    private static final String JDK_SAX_PARSER_FACTORY = "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl";

    private final ClassLoader loader;
    private final Set<String> packages = new HashSet<String>();
    private final Map<QName, Class<?>> elements = new HashMap<QName, Class<?>>();

    private JAXBContextImpl(ClassLoader pLoader) {
        loader = pLoader;
    }

    public static JAXBContextImpl createContext(String pContextPath, ClassLoader pLoader) throws JAXBException {
        JAXBContextImpl context = new JAXBContextImpl(pLoader == null ? Thread.currentThread().getContextClassLoader() : pLoader);
        for (String pkg : pContextPath.split(":")) {
            if (pkg.length() == 0) {
                continue;
            }
            Class<?> objectFactory = context.load(pkg + ".ObjectFactory");
            context.packages.add(pkg);
            for (Method m : objectFactory.getMethods()) {
                Class<?> c = m.getReturnType();
                if (m.getName().startsWith("create") && c.isInterface() && Element.class.isAssignableFrom(c)) {
                    context.elements.put(((JMElement) context.getElement(c)).getQName(), c);
                }
            }
        }
        return context;
    }

    private Class<?> load(String pName) throws JAXBException {
        try {
            return Class.forName(pName, false, loader);
        } catch (ClassNotFoundException e) {
            throw new JAXBException("Class not found: " + pName, e);
        }
    }

    private Object newInstance(Class<?> pClass) throws JAXBException {
        try {
            return pClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JAXBException("Cannot create an instance of " + pClass.getName(), e);
        }
    }

    /**
     * The generated class for the given interface of this context, named as the interface with
     * the suffix, in the package's impl subpackage.
     */
    private Class<?> implementation(Class<?> pInterface, String pSuffix) throws JAXBException {
        String name = pInterface.getName();
        String pkg = name.substring(0, name.lastIndexOf('.'));
        if (!packages.contains(pkg)) {
            throw new JAXBException(name + " does not belong to this context (" + packages + ").");
        }
        return load(pkg + ".impl." + name.substring(pkg.length() + 1) + pSuffix);
    }

    /**
     * A new, empty object implementing the interface.
     */
    public Object getElement(Class pInterface) throws JAXBException {
        return newInstance(implementation(pInterface, "Impl"));
    }

    /**
     * A new handler for the interface; the caller initialises it.
     */
    public JMHandler getJMHandler(Class pInterface) throws JAXBException {
        return (JMHandler) newInstance(implementation(pInterface, "Handler"));
    }

    /**
     * A new serializer for the interface, initialised with this context.
     */
    public JMXmlSerializer getJMXmlSerializer(Class pInterface) throws JAXBException {
        Class<?> c;
        try {
            c = implementation(pInterface, "Serializer");
        } catch (JAXBException e) {
            c = implementation(pInterface, "TypeSerializer");
        }
        JMXmlSerializerImpl serializer = (JMXmlSerializerImpl) newInstance(c);
        serializer.init(this);
        return serializer;
    }

    public Marshaller createMarshaller() throws JAXBException {
        return new MarshallerImpl();
    }

    public Unmarshaller createUnmarshaller() throws JAXBException {
        return new UnmarshallerImpl();
    }

    public Validator createValidator() throws JAXBException {
        // Creating a validator throws UnsupportedOperationException in this stub, whereas JAXB
        // 1.0's JAXBContext.createValidator returns a Validator.
        throw new UnsupportedOperationException("Validation is not supported.");
    }

    /**
     * Writes an element object of this context. Output is indented unless jaxb.formatted.output
     * is set to false.
     */
    private class MarshallerImpl extends AbstractMarshallerImpl {
        private boolean xmlDeclaration;

        MarshallerImpl() throws PropertyException {
            // Formatted output is on from the start here, whereas the JAXB Marshaller makes
            // jaxb.formatted.output default to false.
            setProperty(JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        }

        public void setProperty(String pName, Object pValue) throws PropertyException {
            if (JAXME_XML_DECLARATION.equals(pName)) {
                xmlDeclaration = ((Boolean) pValue).booleanValue();
            } else {
                super.setProperty(pName, pValue);
            }
        }

        public void marshal(Object pElement, Result pResult) throws JAXBException {
            Class<?> elementInterface = null;
            for (Class<?> c = pElement.getClass();  c != null && elementInterface == null;  c = c.getSuperclass()) {
                for (Class<?> i : c.getInterfaces()) {
                    if (elements.containsValue(i)) {
                        elementInterface = i;
                    }
                }
            }
            if (elementInterface == null) {
                throw new MarshalException(pElement.getClass().getName() + " is not an element of this context.");
            }
            JMXmlSerializerImpl serializer = (JMXmlSerializerImpl) getJMXmlSerializer(elementInterface);
            try {
                final ContentHandler handler;
                if (pResult instanceof SAXResult) {
                    handler = ((SAXResult) pResult).getHandler();
                } else {
                    TransformerHandler th = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
                    Transformer t = th.getTransformer();
                    t.setOutputProperty(OutputKeys.ENCODING, getEncoding());
                    t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, xmlDeclaration ? "no" : "yes");
                    if (isFormattedOutput()) {
                        t.setOutputProperty(OutputKeys.INDENT, "yes");
                        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                        // the JDK's serializer puts the root element on a line of its own only with this
                        t.setOutputProperty("http://www.oracle.com/xml/is-standalone", "yes");
                    }
                    th.setResult(pResult);
                    handler = th;
                }
                final NamespaceSupport namespaces = new NamespaceSupport();
                JMXmlSerializer.Data data = new JMXmlSerializer.Data() {
                    public ContentHandler getContentHandler() {
                        return handler;
                    }
                    public NamespaceSupport getNamespaceSupport() {
                        return namespaces;
                    }
                };
                handler.startDocument();
                serializer.marshal(data, ((JMElement) pElement).getQName(), pElement);
                handler.endDocument();
            } catch (SAXException e) {
                throw new MarshalException(e);
            } catch (TransformerException e) {
                throw new MarshalException(e);
            }
        }
    }

    /**
     * Reads a document whose root is an element of this context, with the JDK's namespace-aware
     * SAX parser.
     */
    private class UnmarshallerImpl extends AbstractUnmarshallerImpl {
        protected XMLReader getXMLReader() throws JAXBException {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance(JDK_SAX_PARSER_FACTORY, null);
                factory.setNamespaceAware(true);
                return factory.newSAXParser().getXMLReader();
            } catch (ParserConfigurationException e) {
                throw new JAXBException(e);
            } catch (SAXException e) {
                throw new JAXBException(e);
            }
        }

        protected Object unmarshal(XMLReader pReader, InputSource pSource) throws JAXBException {
            RootHandler handler = new RootHandler();
            pReader.setContentHandler(handler);
            // errors in the document are thrown, not printed
            pReader.setErrorHandler(handler);
            try {
                pReader.parse(pSource);
            } catch (SAXException e) {
                throw new UnmarshalException(message(e), e);
            } catch (IOException e) {
                throw new UnmarshalException(e);
            }
            return handler.getResult();
        }

        public Object unmarshal(Node pNode) throws JAXBException {
            RootHandler handler = new RootHandler();
            try {
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(pNode), new SAXResult(handler));
            } catch (TransformerException e) {
                throw new UnmarshalException(e);
            }
            return handler.getResult();
        }

        public UnmarshallerHandler getUnmarshallerHandler() {
            return new RootHandler();
        }

        private String message(SAXException e) {
            if (e instanceof SAXParseException) {
                SAXParseException pe = (SAXParseException) e;
                return "Line " + pe.getLineNumber() + ", column " + pe.getColumnNumber() + ": " + pe.getMessage();
            }
            return e.getMessage();
        }
    }

    /**
     * Picks the handler of the root element and passes it every event of the document; errors
     * are given the place in the document where they occur.
     */
    private class RootHandler extends DefaultHandler implements UnmarshallerHandler {
        private final JMHandler.Data data = new JMHandler.Data() {
            public JAXBContextImpl getFactory() {
                return JAXBContextImpl.this;
            }
        };
        private Locator locator;
        private JMHandler handler;
        private int level;
        private Object result;

        public void setDocumentLocator(Locator pLocator) {
            locator = pLocator;
        }

        public void startElement(String pNamespaceURI, String pLocalName, String pQName, Attributes pAttrs) throws SAXException {
            try {
                if (level++ == 0) {
                    Class<?> element = elements.get(new QName(pNamespaceURI, pLocalName));
                    if (element == null) {
                        throw new SAXException("Unexpected root element " + pQName + ", expected one of " + elements.keySet() + ".");
                    }
                    handler = getJMHandler(element);
                    handler.init(data);
                    handler.startDocument();
                }
                handler.startElement(pNamespaceURI, pLocalName, pQName, pAttrs);
            } catch (JAXBException e) {
                throw located(new SAXException(e));
            } catch (SAXException e) {
                throw located(e);
            }
        }

        public void endElement(String pNamespaceURI, String pLocalName, String pQName) throws SAXException {
            try {
                handler.endElement(pNamespaceURI, pLocalName, pQName);
                if (--level == 0) {
                    handler.endDocument();
                    result = handler.getResult();
                }
            } catch (SAXException e) {
                throw located(e);
            }
        }

        public void characters(char[] pChars, int pStart, int pLength) throws SAXException {
            try {
                handler.characters(pChars, pStart, pLength);
            } catch (SAXException e) {
                throw located(e);
            }
        }

        private SAXException located(SAXException e) {
            if (e instanceof SAXParseException || locator == null) {
                return e;
            }
            return new SAXParseException(e.getMessage(), locator, e);
        }

        public Object getResult() {
            if (result == null) {
                throw new IllegalStateException("The document has not been read to its end.");
            }
            return result;
        }
    }
}
