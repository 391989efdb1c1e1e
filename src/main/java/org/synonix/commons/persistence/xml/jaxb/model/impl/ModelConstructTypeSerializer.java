/*
 * Writes a ModelConstructType back out as XML. getAttributes adds bonds, signature and name as
 * unqualified CDATA attributes and skips any that are null. marshalChilds writes a non-null
 * mapping as a mappingToConstruct element through the BasicConstructType serializer. That
 * serializer is fetched from the factory on first need and kept in a field for later calls. init
 * only delegates to the superclass.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType;
import org.synonix.commons.persistence.xml.jaxb.model.ModelConstructType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ModelConstructTypeSerializer extends JMXmlSerializerImpl {
	private BasicConstructTypeSerializer __ser_MappingToConstruct;
	/**
	 * Element name used for the nested mapping, with no namespace, shared by all instances.
	 */
	static final QName __ser_MappingToConstruct_qname = new QName("", "mappingToConstruct");

    protected AttributesImpl getAttributes(JMXmlSerializer.Data pData, Object pElement)
        throws SAXException {
        AttributesImpl attrs = super.getAttributes(pData, pElement);
        ModelConstructType model = (ModelConstructType) pElement;
        java.lang.String name = model.getName();
		java.lang.String bonds = model.getBonds();
		java.lang.String signature = model.getSignature();
		
		// The output attribute order follows these checks: bonds, then signature, then name, each
		// added only when non-null.
		if (bonds != null) {
			attrs.addAttribute("", "bonds", getAttributeQName(pData, "", "bonds" ),
		    "CDATA",
			((ModelConstructType) pElement).getBonds());
		}
		if (signature != null) {
			attrs.addAttribute("", "signature", getAttributeQName(pData, "", "signature" ),
		    "CDATA",
			((ModelConstructType) pElement).getSignature());
		}
		if (name != null) {
			attrs.addAttribute("", "name", getAttributeQName(pData, "", "name" ),
		    "CDATA",
			((ModelConstructType) pElement).getName());
		}
        return attrs;
	}

	public void init(JAXBContextImpl pFactory) throws JAXBException {
		super.init(pFactory);
	}

	/**
	 * Writes nothing when the mapping is null, so a model without one produces an element with
	 * attributes only.
	 */
	protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject)
		 throws SAXException {
		ModelConstructType model = (ModelConstructType) pObject;
		org.synonix.commons.persistence.xml.jaxb.model.BasicConstructType mappingToConstruct = model.getMappingToConstruct();
		if (mappingToConstruct != null) {
			// The lookup happens once and is then reused. A JAXBException becomes a SAXException,
			// and the field stays null so the next call tries again.
			if ( this.__ser_MappingToConstruct == null ) {
				try {
					this.__ser_MappingToConstruct = (BasicConstructTypeSerializer)getFactory().getJMXmlSerializer(BasicConstructType.class);
				} catch (JAXBException e) {
					throw new SAXException(e);
				}
			}
			// The qname is static, so every nested mapping is written with the same unqualified
			// element name.
			this.__ser_MappingToConstruct.marshal(pData,
												  this.__ser_MappingToConstruct_qname,
												  model.getMappingToConstruct());
		}
	}
}
