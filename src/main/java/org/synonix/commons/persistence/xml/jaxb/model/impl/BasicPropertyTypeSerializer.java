/*
 * Extends the attribute list from the JaxMe base serializer with the property's name, belongingTo
 * and type, in that order. Each getter is checked first, and a null value adds no attribute.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class BasicPropertyTypeSerializer extends JMXmlSerializerImpl  {

    protected AttributesImpl getAttributes (JMXmlSerializer.Data pData, Object pValue) throws SAXException {
        AttributesImpl attrs = super.getAttributes(pData, pValue);
        BasicPropertyType v = (BasicPropertyType) pValue;
        String a;
        a = ((BasicPropertyType)v).getName();
        // Example: a property with name "p" and null belongingTo and type gets one extra
        // attribute, name="p", in the empty namespace as CDATA.
        if (a != null) {
                 attrs.addAttribute("", "name", getAttributeQName(pData, "", "name"), "CDATA", ((BasicPropertyType)v).getName());
        }

        a = ((BasicPropertyType)v).getBelongingTo();
        if (a != null) {
                 attrs.addAttribute("", "belongingTo", getAttributeQName(pData, "", "belongingTo"), "CDATA", ((BasicPropertyType)v).getBelongingTo());
        }

        a = ((BasicPropertyType)v).getType();
        if (a != null) {
                 attrs.addAttribute("", "type", getAttributeQName(pData, "", "type"), "CDATA", ((BasicPropertyType)v).getType());
        }
        return attrs;
    }
}
