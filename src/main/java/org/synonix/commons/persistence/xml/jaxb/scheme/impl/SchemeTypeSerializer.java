/*
 * Writes a scheme as XML: getAttributes emits name and model, and marshalChilds writes the objects
 * container when present. The container's serializer is created on first use and cached. It writes
 * one schemeobject element per list entry through the SchemeObjectTypeSerializer the factory
 * supplies, so a whole scheme is written by this chain of serializers.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectType;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SchemeTypeSerializer
        extends JMXmlSerializerImpl {

    public static class ObjectsTypeSerializer
            extends JMXmlSerializerImpl {

        public ObjectsTypeSerializer() {
        }

        public void init(JAXBContextImpl pFactory)
                throws JAXBException {
            super.init(pFactory);
        }
        /**
         * Empty namespace URI, so entries appear as unqualified schemeobject elements, the same
         * name SchemeTypeHandler.ObjectsTypeHandler looks for when reading.
         */
        static final QName schemeObjectQName = new QName("", "schemeobject");

        protected void marshalChilds(Data pData, Object pObject)
                throws SAXException {
            SchemeType.ObjectsType objects = (SchemeType.ObjectsType) pObject;
            List<SchemeObjectType> list = objects.getSchemeobject();
            for (int i = 0; i < list.size(); i++) {
                // Looked up lazily inside the loop, so an empty list writes nothing and never
                // consults the factory; the cast requires the factory to register
                // SchemeObjectTypeSerializer for SchemeObjectType.
                if (schemeObjectSerializer == null) {
                    try {
                        schemeObjectSerializer = (SchemeObjectTypeSerializer) getFactory().getJMXmlSerializer(SchemeObjectType.class);
                    } catch (JAXBException e) {
                        throw new SAXException(e);
                    }
                }
                schemeObjectSerializer.marshal(pData, schemeObjectQName, list.get(i));
            }
        }
        private SchemeObjectTypeSerializer schemeObjectSerializer;

    }

    public SchemeTypeSerializer() {
    }

    protected AttributesImpl getAttributes(Data pData, Object pElement)
            throws SAXException {
        AttributesImpl attrs = super.getAttributes(pData, pElement);
        SchemeType o = (SchemeType) pElement;
        String s = o.getName();
        // Null attributes are omitted, matching the handler, which sets name and model only when
        // they are present.
        if (s != null) {
            attrs.addAttribute("", "name", getAttributeQName(pData, "", "name"), "CDATA", o.getName());
        }
        s = o.getModel();
        if (s != null) {
            attrs.addAttribute("", "model", getAttributeQName(pData, "", "model"), "CDATA", o.getModel());
        }
        return attrs;
    }

    public void init(JAXBContextImpl pFactory)
            throws JAXBException {
        super.init(pFactory);
    }
    static final QName objectsQName = new QName("", "objects");

    protected void marshalChilds(Data pData, Object pObject)
            throws SAXException {
        SchemeType o = (SchemeType) pObject;
        SchemeType.ObjectsType objects = o.getObjects();
        // A null objects container writes no objects element; an empty one is still passed to its
        // serializer.
        if (objects != null) {
            if (objectsSerializer == null) {
                try {
                    // Constructed directly and initialised with this serializer's factory, then
                    // cached for later schemes.
                    objectsSerializer = new ObjectsTypeSerializer();
                    objectsSerializer.init(getFactory());
                } catch (JAXBException e) {
                    throw new SAXException(e);
                }
            }
            objectsSerializer.marshal(pData, objectsQName, o.getObjects());
        }
    }
    private ObjectsTypeSerializer objectsSerializer;

}
