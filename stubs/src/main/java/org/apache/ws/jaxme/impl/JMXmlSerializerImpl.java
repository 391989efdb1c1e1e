// Stand-in for org.apache.ws.jaxme.impl.JMXmlSerializerImpl of the Apache JaxMe 2 runtime (the API the
// classes under org.synonix.commons.persistence.xml.jaxb were generated for). Written from those callers.
package org.apache.ws.jaxme.impl;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.NamespaceSupport;

/**
 * Base of the generated serializers: writes the start tag with the attributes the subclass
 * gives, the children the subclass writes, and the end tag.
 */
public class JMXmlSerializerImpl implements JMXmlSerializer {
    private JAXBContextImpl factory;

    public void init(JAXBContextImpl pFactory) throws JAXBException {
        factory = pFactory;
    }

    protected JAXBContextImpl getFactory() {
        return factory;
    }

    protected AttributesImpl getAttributes(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
        return new AttributesImpl();
    }

    /**
     * Attributes are written unqualified unless they have a namespace.
     */
    protected String getAttributeQName(JMXmlSerializer.Data pData, String pURI, String pLocalName) throws SAXException {
        if (pURI == null || pURI.length() == 0) {
            return pLocalName;
        }
        String prefix = pData.getNamespaceSupport().getPrefix(pURI);
        if (prefix == null) {
            throw new SAXException("No prefix declared for namespace " + pURI);
        }
        return prefix + ":" + pLocalName;
    }

    protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
    }

    /**
     * No preference: marshal then makes up a prefix.
     */
    public String getPreferredPrefix(String pURI) {
        return null;
    }

    public void marshal(JMXmlSerializer.Data pData, QName pName, Object pObject) throws SAXException {
        ContentHandler h = pData.getContentHandler();
        NamespaceSupport ns = pData.getNamespaceSupport();
        String uri = pName.getNamespaceURI();
        String local = pName.getLocalPart();
        String qName = local;
        String declared = null;
        ns.pushContext();
        if (uri.length() > 0) {
            String prefix = ns.getPrefix(uri);
            if (prefix == null) {
                prefix = getPreferredPrefix(uri);
                for (int i = 1;  prefix == null || prefix.length() == 0;  i++) {
                    if (ns.getURI("ns" + i) == null) {
                        prefix = "ns" + i;
                    }
                }
                ns.declarePrefix(prefix, uri);
                h.startPrefixMapping(prefix, uri);
                declared = prefix;
            }
            qName = prefix + ":" + local;
        }
        h.startElement(uri, local, qName, getAttributes(pData, pObject));
        marshalChilds(pData, pObject);
        h.endElement(uri, local, qName);
        if (declared != null) {
            h.endPrefixMapping(declared);
        }
        ns.popContext();
    }
}
