/*
 * Writes a ConstructType as XML. getAttributes adds the bonds, signature and name attributes, and
 * marshalChilds emits the metaConstruct, properties and references children in that order, which
 * is the order the handler accepts. Null attributes and null children are left out entirely. Child
 * serializers are looked up from the context factory the first time a child of that kind is
 * present, then cached in fields for later calls.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaConstruct;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaConstructType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Properties;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertiesType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.References;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferencesType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ConstructTypeSerializer extends JMXmlSerializerImpl {
    /**
     * Cached child serializers, null until the first non-null child of that kind is written.
     */
    private MetaConstructTypeSerializer __ser_MetaConstruct;
    private PropertiesTypeSerializer __ser_Properties;
    private ReferencesTypeSerializer __ser_References;

    /**
     * Starts from the base attributes and appends each non-null string as an unqualified CDATA
     * attribute; a construct with only a name set yields a single name attribute.
     */
    protected AttributesImpl getAttributes(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
        AttributesImpl attrs = super.getAttributes(pData, pObject);
        ConstructType construct = (ConstructType) pObject;
        String name = construct.getName();
        String bonds = construct.getBonds();
        String signature = construct.getSignature();
        // Attributes go out in the order bonds, signature, name; attribute order carries no
        // meaning in XML.
        if (bonds != null) {
            attrs.addAttribute("", "bonds",
                    getAttributeQName(pData, "", "bonds"), "CDATA",
                    construct.getBonds());
        }
        if (signature != null) {
            attrs.addAttribute("", "signature",
                    getAttributeQName(pData, "", "signature"), "CDATA",
                    construct.getSignature());
        }
        if (name != null) {
            attrs.addAttribute("", "name",
                    getAttributeQName(pData, "", "name"), "CDATA",
                    construct.getName());
        }
        return attrs;
    }

    /**
     * Unqualified names get the empty prefix, so no prefix is needed for them; other URIs use the
     * base choice.
     */
    public String getPreferredPrefix(String pURI) {
        if (pURI == null) pURI = "";
        if (pURI.equals("")) return "";
        return super.getPreferredPrefix(pURI);
    }

    public void init(JAXBContextImpl pFactory) throws JAXBException {
        super.init(pFactory);
    }

    /**
     * Element names for the children, all in the empty namespace and matching the names the
     * handler recognises.
     */
    static final QName __ser_MetaConstruct_qname = new QName("", "metaConstruct");
    static final QName __ser_Properties_qname = new QName("", "properties");
    static final QName __ser_References_qname = new QName("", "references");
    /**
     * Each child is written only when present. The casts require the factory to map each element
     * class to the matching serializer class; any other mapping throws ClassCastException.
     */
    protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
        ConstructType construct = (ConstructType) pObject;
        MetaConstructType metaConstruct = construct.getMetaConstruct();
        if (metaConstruct != null) {
            if (__ser_MetaConstruct == null) {
                try {
                    // A lookup failure is wrapped in SAXException so it can pass through the
                    // SAX-style marshal chain.
                    __ser_MetaConstruct = (MetaConstructTypeSerializer) getFactory().getJMXmlSerializer(MetaConstruct.class);
                } catch (JAXBException e) {
                    throw new SAXException(e);
                }
            }
            __ser_MetaConstruct.marshal(pData, __ser_MetaConstruct_qname, construct.getMetaConstruct());
        }
        PropertiesType properties = construct.getProperties();
        if (properties != null) {
            if (__ser_Properties == null) {
                try {
                    __ser_Properties = (PropertiesTypeSerializer) getFactory().getJMXmlSerializer(Properties.class);
                } catch (JAXBException e) {
                    throw new SAXException(e);
                }
            }
            __ser_Properties.marshal(pData, __ser_Properties_qname,construct.getProperties());
        }
        ReferencesType references = construct.getReferences();
        if (references != null) {
            if (__ser_References == null) {
                try {
                    __ser_References = (ReferencesTypeSerializer) getFactory().getJMXmlSerializer(References.class);
                } catch (JAXBException e) {
                    throw new SAXException(e);
                }
            }
            __ser_References.marshal(pData, __ser_References_qname,construct.getReferences());
        }
    }
}
