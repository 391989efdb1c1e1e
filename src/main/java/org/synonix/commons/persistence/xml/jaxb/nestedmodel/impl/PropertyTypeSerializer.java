/*
 * Writes a PropertyType as an element with an optional unqualified name attribute and at most one
 * unqualified metaProperty child. The child is marshalled by the serializer registered for
 * MetaProperty, which is fetched on first need and cached.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaProperty;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertyType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class PropertyTypeSerializer extends JMXmlSerializerImpl {
    private MetaPropertyTypeSerializer __ser_MetaProperty;
    static final QName __ser_MetaProperty_qname = new QName("", "metaProperty");

    /**
     * Starts from the base class's attributes and appends name as CDATA only when it is set; a
     * null name writes no attribute.
     */
    protected AttributesImpl getAttributes(JMXmlSerializer.Data pData, Object pElement) throws SAXException {
        final AttributesImpl result = super.getAttributes(pData, pElement);
        final PropertyType obj = (PropertyType) pElement;

        if (obj.getName() != null) {
          result.addAttribute("", "name", getAttributeQName(pData, "", "name"), "CDATA", obj.getName());}        return result;
    }

    /**
     * Null and empty namespaces map to the empty prefix, matching the unqualified names this
     * serializer writes.
     */
    public String getPreferredPrefix(String pURI) {
        if (pURI == null) {pURI = "";}
    { if (pURI.equals("")) {  return "";  } }    return super.getPreferredPrefix(pURI); }

    public void init(JAXBContextImpl pFactory) throws JAXBException { super.init(pFactory); }

    protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
        final PropertyType obj = (PropertyType) pObject;
        // A null metaProperty writes no child and never triggers the serializer lookup.
        if (obj.getMetaProperty() != null) {
          if (__ser_MetaProperty == null) {
            try {
              // The cast requires the factory to hand back a MetaPropertyTypeSerializer for
              // MetaProperty.
              __ser_MetaProperty = (MetaPropertyTypeSerializer) getFactory().getJMXmlSerializer(MetaProperty.class);} catch (JAXBException e) {throw new SAXException(e);};
          }
          __ser_MetaProperty.marshal(pData, __ser_MetaProperty_qname, obj.getMetaProperty());
        }
    }


}
