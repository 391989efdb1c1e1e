/*
 * Builds the attribute list written for a reference object: the base serializer's attributes,
 * followed by name, value and type as unqualified CDATA attributes in that order.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectReferenceType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SchemeObjectReferenceTypeSerializer extends JMXmlSerializerImpl {

	protected AttributesImpl getAttributes(JMXmlSerializer.Data pData, Object pElement) throws SAXException {
		AttributesImpl attrs = super.getAttributes(pData, pElement);
		SchemeObjectReferenceType schemeObjectReference = (SchemeObjectReferenceType) pElement;
		String Name = schemeObjectReference.getName();
		// Each field is checked on its own and a null one is left out, so a reference with only
		// type set, for example type t, is written as the single attribute type="t".
		if (Name != null) {
			attrs.addAttribute("", "name", getAttributeQName(pData, "", "name"),
			               "CDATA",
			               schemeObjectReference.getName());
		}
		String Value = schemeObjectReference.getValue();
		if (Value != null) {
			attrs.addAttribute("", "value", getAttributeQName(pData, "", "value"),
			               "CDATA",
			               schemeObjectReference.getValue());
		}
		String Type = schemeObjectReference.getType();
		if (Type != null) {
			attrs.addAttribute("", "type", getAttributeQName(pData, "", "type"),
			               "CDATA",
			               schemeObjectReference.getType());
		}
		return attrs;
	}
}
