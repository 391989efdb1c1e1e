/*
 * Adds the construct's attributes to those the JaxMe base serializer already builds, skipping any
 * whose value is null. Bonds and signature are added before name, so they sit in that order in the
 * returned attribute list.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class BasicConstructTypeSerializer extends JMXmlSerializerImpl  {

    protected AttributesImpl getAttributes (JMXmlSerializer.Data pData, Object pValue) throws SAXException {
        AttributesImpl attrs = super.getAttributes(pData, pValue);
        BasicConstructType v = (BasicConstructType) pValue;
        String name = ((BasicConstructType)v).getName();
        String bonds = ((BasicConstructType)v).getBonds();
        String signature = ((BasicConstructType)v).getSignature();
        // A null field yields no attribute rather than an empty one; for example name "A" with
        // null bonds and signature adds only name="A".
        if (bonds != null) {
                 attrs.addAttribute("", "bonds", getAttributeQName(pData, "", "bonds"), "CDATA", ((BasicConstructType)v).getBonds());
        }

        if (signature != null) {
                 attrs.addAttribute("", "signature", getAttributeQName(pData, "", "signature"), "CDATA", ((BasicConstructType)v).getSignature());
        }

        if (name != null) {
                 attrs.addAttribute("", "name", getAttributeQName(pData, "", "name"), "CDATA", ((BasicConstructType)v).getName());
        }
        return attrs;
    }
}
