/*
 * Serialises a ModelPropertyType. getAttributes emits name, belongingTo and type as unqualified
 * CDATA attributes in that order, leaving out any null value. marshalChilds writes a non-null
 * mapping as a mappingToProperty element using the BasicPropertyType serializer. That serializer
 * is obtained from the factory on first use and cached in a field. init adds nothing to the
 * superclass initialisation.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelPropertyType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ModelPropertyTypeSerializer extends JMXmlSerializerImpl {
	private BasicPropertyTypeSerializer __ser_MappingToProperty;
	/**
	 * Fixed unqualified element name for the nested mapping, shared across instances.
	 */
	static final QName __ser_MappingToProperty_qname = new QName("", "mappingToProperty");

    protected AttributesImpl getAttributes(JMXmlSerializer.Data pData, Object pElement)
        throws SAXException {
        AttributesImpl attrs = super.getAttributes(pData, pElement);
        ModelPropertyType model = (ModelPropertyType) pElement;
        java.lang.String name = model.getName();
		
		// Each attribute is added only when its value is non-null, so absent properties leave no
		// attribute in the output.
		if (name != null) {
			attrs.addAttribute("", "name", getAttributeQName(pData, "", "name" ),
		    "CDATA",
			((ModelPropertyType) pElement).getName());
		}
		
		java.lang.String belongingTo = model.getBelongingTo();
		if (belongingTo != null) {
			attrs.addAttribute("", "belongingTo", getAttributeQName(pData, "", "belongingTo" ),
		    "CDATA",
			((ModelPropertyType) pElement).getBelongingTo());
		}
		
		java.lang.String type = model.getType();
		if (type != null) {
			attrs.addAttribute("", "type", getAttributeQName(pData, "", "type" ),
		    "CDATA",
			((ModelPropertyType) pElement).getType());
		}
        return attrs;
	}

	public void init(JAXBContextImpl pFactory) throws JAXBException {
		super.init(pFactory);
	}

	/**
	 * A null mapping writes no child element at all.
	 */
	protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject)
		 throws SAXException {
		ModelPropertyType model = (ModelPropertyType) pObject;
		org.synonix.commons.persistence.xml.jaxb.model.BasicPropertyType mappingToProperty = model.getMappingToProperty();
		if (mappingToProperty != null) {
			// The nested serializer is looked up once and reused. A failed lookup becomes a
			// SAXException, and the field stays null so a later call retries.
			if ( this.__ser_MappingToProperty == null ) {
				try {
					this.__ser_MappingToProperty = (BasicPropertyTypeSerializer)getFactory().getJMXmlSerializer(BasicPropertyType.class);
				} catch (JAXBException e) {
					throw new SAXException(e);
				}
			}
			// The nested mapping is always written under the static unqualified mappingToProperty
			// name.
			this.__ser_MappingToProperty.marshal(pData,
												  this.__ser_MappingToProperty_qname,
												  model.getMappingToProperty());
		}
	}
}
