/*
 * Writes a ReferenceType object as XML through the JaxMe serializer base class. getAttributes adds
 * the optional name and to attributes, and marshalChilds writes a nested metaReference element
 * when one is set. The serializer for that child is fetched from the factory on first use and kept
 * in a field, so later calls reuse it. Attributes and the child element use the empty namespace
 * URI, and getPreferredPrefix maps that namespace to an empty prefix.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaReference;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaReferenceType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferenceType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ReferenceTypeSerializer extends JMXmlSerializerImpl {
	/**
	 * Stays null until a reference with a metaReference is first written; marshalChilds then fills
	 * it from the factory's serializer for MetaReference.
	 */
	private MetaReferenceTypeSerializer metaReferenceSerializer;
	final static QName metaReferenceQName = new QName("","metaReference");

	@Override
	protected AttributesImpl getAttributes(JMXmlSerializer.Data pData, Object pObject)
	        throws SAXException {
		AttributesImpl attrs = super.getAttributes(pData, pObject);
		ReferenceType obj = (ReferenceType) pObject;
		String temp;

		temp = obj.getName();
		// A null name produces no attribute at all, not an empty one; the to attribute below
		// follows the same rule.
		if (temp != null) {
			attrs.addAttribute("", "name", getAttributeQName(pData, "", "name"), "CDATA", obj.getName());
		}
		temp = obj.getTo();
		if (temp != null) {
			attrs.addAttribute("", "to", getAttributeQName(pData, "", "to"), "CDATA", obj.getTo());
		}

		return attrs;
	}

	@Override
	public String getPreferredPrefix(String pURI) {
		if (pURI == null) {
			pURI = "";
		}
		// A null URI has just been turned into the empty namespace, so both map to the empty
		// prefix; any other URI goes to the base class.
		if ("".equals(pURI)) {
			return "";
		} else {
			return super.getPreferredPrefix(pURI);
		}
	}

	@Override
	public void init(JAXBContextImpl pFactory) throws JAXBException {
		super.init(pFactory);
	}

	protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject)
	        throws SAXException {
		ReferenceType obj = (ReferenceType) pObject;
		MetaReferenceType temp = obj.getMetaReference();
		if (temp != null) {
			if (metaReferenceSerializer == null) {
				try {
					metaReferenceSerializer = (MetaReferenceTypeSerializer)
					getFactory().getJMXmlSerializer(MetaReference.class);
				} catch (JAXBException e) {
					// The lookup's JAXBException is wrapped because this marshalling callback may
					// only throw SAXException.
					throw new SAXException(e);
				}
			}
			metaReferenceSerializer.marshal(pData, metaReferenceQName, obj.getMetaReference());
		}
	}
}
