/*
 * Appends the reference's name, belongingTo, type and targeting, in that order, to the attributes
 * the JaxMe base serializer returns. Each is added in the empty namespace as CDATA, and only when
 * its getter returns non-null.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.BasicReferenceType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class BasicReferenceTypeSerializer extends JMXmlSerializerImpl  {

    protected AttributesImpl getAttributes (JMXmlSerializer.Data pData, Object pValue) throws SAXException {
        // Any attributes the base class already put in attrs stay first; the four below are
        // appended after them rather than replacing them.
        AttributesImpl attrs = super.getAttributes(pData, pValue);
        BasicReferenceType v = (BasicReferenceType) pValue;
        String a;
        a = ((BasicReferenceType)v).getName();
        if (a != null) {
                 attrs.addAttribute("", "name", getAttributeQName(pData, "", "name"), "CDATA", ((BasicReferenceType)v).getName());
        }

        a = ((BasicReferenceType)v).getBelongingTo();
        if (a != null) {
                 attrs.addAttribute("", "belongingTo", getAttributeQName(pData, "", "belongingTo"), "CDATA", ((BasicReferenceType)v).getBelongingTo());
        }

        a = ((BasicReferenceType)v).getType();
        if (a != null) {
                 attrs.addAttribute("", "type", getAttributeQName(pData, "", "type"), "CDATA", ((BasicReferenceType)v).getType());
        }

        // Example: name "r" and targeting "t" with the other fields null add exactly two
        // attributes, name then targeting.
        a = ((BasicReferenceType)v).getTargeting();
        if (a != null) {
                 attrs.addAttribute("", "targeting", getAttributeQName(pData, "", "targeting"), "CDATA", ((BasicReferenceType)v).getTargeting());
        }
        return attrs;
    }
}
