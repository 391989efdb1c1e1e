/*
 * Writes a ReferencesType as XML by emitting one reference element per entry of its reference
 * list, in list order, using the serializer registered for Reference. That serializer is fetched
 * from the factory when the first entry is written and then cached. An empty list writes no
 * children and never triggers the lookup. The element names use the empty namespace, which
 * getPreferredPrefix maps to no prefix.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Reference;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferencesType;
import org.xml.sax.SAXException;

public class ReferencesTypeSerializer extends JMXmlSerializerImpl {
	private ReferenceTypeSerializer referenceSerializer;
	final static QName referenceQName = new QName("","reference");

	@Override
	public String getPreferredPrefix(String pURI) {
		if (pURI == null) {
			pURI = "";
		}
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
		ReferencesType obj = (ReferencesType) pObject;
		List<Object> list = obj.getReference();
		for (int i = 0;  i < list.size();  i++) {
			// The lookup sits inside the loop but runs only for the first entry, because the field
			// is set after it.
			if (referenceSerializer == null) {
				try {
					referenceSerializer = (ReferenceTypeSerializer)
					getFactory().getJMXmlSerializer(Reference.class);
				} catch (JAXBException e) {
					throw new SAXException(e);
				}
			}
			// Each entry is passed as a plain Object; the cast in ReferenceTypeSerializer requires
			// it to be a ReferenceType.
			referenceSerializer.marshal(pData, referenceQName, list.get(i));
		}
	}
}
