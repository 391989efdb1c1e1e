/*
 * Builds the attribute list written for a property object: the base serializer's attributes, then
 * name and value as unqualified CDATA attributes.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.scheme.SchemeObjectPropertyType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SchemeObjectPropertyTypeSerializer extends JMXmlSerializerImpl {

	protected AttributesImpl getAttributes(JMXmlSerializer.Data pData, Object pElement) throws SAXException {
		AttributesImpl attrs = super.getAttributes(pData, pElement);
		SchemeObjectPropertyType schemeObjectProperty = (SchemeObjectPropertyType) pElement;
		String Name = schemeObjectProperty.getName();
		// A null field adds no attribute, so an unset value is written as absent, not empty; for
		// name a and value null only name="a" appears, and the property handler then leaves value
		// null on reading.
		if (Name != null) {
			attrs.addAttribute("", "name", getAttributeQName(pData, "", "name"),
			               "CDATA",
			               schemeObjectProperty.getName());
		}
		String Value = schemeObjectProperty.getValue();
		if (Value != null) {
			attrs.addAttribute("", "value", getAttributeQName(pData, "", "value"),
			               "CDATA",
			               schemeObjectProperty.getValue());
		}
		return attrs;
	}
}
