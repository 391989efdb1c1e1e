/*
 * Writes a scheme object as XML: getAttributes puts key, construct and name on the element, and
 * marshalChilds then writes an optional properties element followed by an optional references
 * element. Each container has its own nested serializer, created on first use and bound to the
 * same factory. That serializer writes one property or reference element per list entry, using the
 * serializer the factory registers for that entry type. All helper serializers are cached in
 * fields, so an instance reuses them across calls.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectPropertyType;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectReferenceType;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SchemeObjectTypeSerializer
        extends JMXmlSerializerImpl {

    public static class PropertiesTypeSerializer
            extends JMXmlSerializerImpl {

        public PropertiesTypeSerializer() {
        }

        public void init(JAXBContextImpl pFactory)
                throws JAXBException {
            super.init(pFactory);
        }
        /**
         * Empty namespace URI, so each entry is written as an unqualified property element.
         */
        static final QName propertyQName = new QName("", "property");

        protected void marshalChilds(Data pData, Object pObject)
                throws SAXException {
            SchemeObjectType.PropertiesType properties = (SchemeObjectType.PropertiesType) pObject;
            List<Object> list = properties.getProperty();
            // The entry serializer is looked up inside the loop, so an empty list never touches
            // the factory and cannot fail on a missing registration.
            for (int i = 0; i < list.size(); i++) {
                if (propertySerializer == null) {
                    try {
                        // The cast assumes the factory maps SchemeObjectPropertyType to this
                        // serializer class; a JAXBException is wrapped because marshalChilds may
                        // only throw SAXException.
                        propertySerializer = (SchemeObjectPropertyTypeSerializer) getFactory().getJMXmlSerializer(SchemeObjectPropertyType.class);
                    } catch (JAXBException e) {
                        throw new SAXException(e);
                    }
                }
                propertySerializer.marshal(pData, propertyQName, list.get(i));
            }
        }
        private SchemeObjectPropertyTypeSerializer propertySerializer;

    }

    public static class ReferencesTypeSerializer
            extends JMXmlSerializerImpl {

        public ReferencesTypeSerializer() {
        }

        public void init(JAXBContextImpl pFactory)
                throws JAXBException {
            super.init(pFactory);
        }
        static final QName referenceQName = new QName("", "reference");

        protected void marshalChilds(Data pData, Object pObject)
                throws SAXException {
            SchemeObjectType.ReferencesType references = (SchemeObjectType.ReferencesType) pObject;
            List<Object> list = references.getReference();
            for (int i = 0; i < list.size(); i++) {
                if (referenceSerializer == null) {
                    try {
                        // Same lookup as for properties, keyed on SchemeObjectReferenceType; again
                        // only reached when at least one reference exists.
                        referenceSerializer = (SchemeObjectReferenceTypeSerializer) getFactory().getJMXmlSerializer(SchemeObjectReferenceType.class);
                    } catch (JAXBException e) {
                        throw new SAXException(e);
                    }
                }
                referenceSerializer.marshal(pData, referenceQName, list.get(i));
            }
        }
        private SchemeObjectReferenceTypeSerializer referenceSerializer;

    }

    public SchemeObjectTypeSerializer() {
    }

    protected AttributesImpl getAttributes(Data pData, Object pElement)
            throws SAXException {
        AttributesImpl attrs = super.getAttributes(pData, pElement);
        SchemeObjectType o = (SchemeObjectType) pElement;
        String s = o.getKey();
        // Each attribute is added only when its value is non-null, so an unset key, construct or
        // name is left out of the start tag instead of being written empty; they appear in the
        // order key, construct, name.
        if (s != null) {
            attrs.addAttribute("", "key", getAttributeQName(pData, "", "key"), "CDATA", o.getKey());
        }
        s = o.getConstruct();
        if (s != null) {
            attrs.addAttribute("", "construct", getAttributeQName(pData, "", "construct"), "CDATA", o.getConstruct());
        }
        s = o.getName();
        if (s != null) {
            attrs.addAttribute("", "name", getAttributeQName(pData, "", "name"), "CDATA", o.getName());
        }
        return attrs;
    }

    public void init(JAXBContextImpl pFactory)
            throws JAXBException {
        super.init(pFactory);
    }
    static final QName propertiesQName = new QName("", "properties");
    static final QName referencesQName = new QName("", "references");

    protected void marshalChilds(Data pData, Object pObject)
            throws SAXException {
        SchemeObjectType o = (SchemeObjectType) pObject;
        SchemeObjectType.PropertiesType properties = o.getProperties();
        // Properties are written before references, which fixes their order in the output; either
        // element is skipped when its container is null.
        if (properties != null) {
            if (propertiesSerializer == null) {
                try {
                    // Built directly rather than looked up in the factory, and initialised with
                    // this serializer's factory so its own entry lookups use the same context.
                    propertiesSerializer = new PropertiesTypeSerializer();
                    propertiesSerializer.init(getFactory());
                } catch (JAXBException e) {
                    throw new SAXException(e);
                }
            }
            propertiesSerializer.marshal(pData, propertiesQName, o.getProperties());
        }
        SchemeObjectType.ReferencesType references = o.getReferences();
        if (references != null) {
            if (referencesSerializer == null) {
                try {
                    referencesSerializer = new ReferencesTypeSerializer();
                    referencesSerializer.init(getFactory());
                } catch (JAXBException e) {
                    throw new SAXException(e);
                }
            }
            referencesSerializer.marshal(pData, referencesQName, o.getReferences());
        }
    }
    /**
     * Both are null until the first object with that container is marshalled.
     */
    private PropertiesTypeSerializer propertiesSerializer;
    private ReferencesTypeSerializer referencesSerializer;

}
