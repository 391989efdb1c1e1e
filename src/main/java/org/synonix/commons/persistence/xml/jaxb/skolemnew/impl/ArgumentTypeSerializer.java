/*
 * Writes an ArgumentType as XML attributes and chooses the namespace prefix used for this schema.
 * Properties that are null produce no attribute at all, so reading the output back leaves them
 * null.
 */
package org.synonix.commons.persistence.xml.jaxb.skolemnew.impl;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.ArgumentType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ArgumentTypeSerializer
    extends JMXmlSerializerImpl
{
    /**
     * Starts from the base serializer's attributes, then appends name, type and sourceConstruct in
     * that order, unqualified and as CDATA, skipping each one that is null.
     */
    protected AttributesImpl getAttributes(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
        AttributesImpl attrs = super.getAttributes(pData, pObject);
        ArgumentType _o_ = (ArgumentType) pObject;
        String name = _o_.getName();
        if (name != null) {
            attrs.addAttribute("", "name", getAttributeQName(pData,"","name"), "CDATA",
                _o_.getName());
        }
        String type = _o_.getType();
        if (type != null) {
            attrs.addAttribute("", "type", getAttributeQName(pData,"","type"), "CDATA",
                _o_.getType());
        }
        String sourceConstruct = _o_.getSourceConstruct();
        if (sourceConstruct != null) {
            attrs.addAttribute("", "sourceConstruct", getAttributeQName(pData,"","sourceConstruct"), "CDATA",
                _o_.getSourceConstruct());
        }
        return attrs;
    }

    /**
     * Asks for the prefix "Q1" for the schema namespace and defers every other URI, including a
     * null one treated as empty, to the base class.
     */
    public String getPreferredPrefix(String pURI) {
        if (pURI == null) {
            pURI = "";
        }
        if (pURI.equals("http://commons.synonix.org/persistence/xml/jaxb/skolemNew")) {
            return "Q1";
        } else {
            return super.getPreferredPrefix(pURI);
        }
    }

}
