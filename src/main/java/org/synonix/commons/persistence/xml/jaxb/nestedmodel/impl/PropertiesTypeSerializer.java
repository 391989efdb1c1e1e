/*
 * Writes a PropertiesType's list as a run of unqualified property child elements. Each entry is
 * marshalled by the serializer the factory registers for Property, which is fetched on first use
 * and cached.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.PropertiesType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Property;
import org.xml.sax.SAXException;

public class PropertiesTypeSerializer extends JMXmlSerializerImpl {
    private PropertyTypeSerializer __ser_Property;
    static final QName __ser_Property_qname = new QName("", "property");

    /**
     * Null and empty namespaces both get the empty prefix, so unqualified names are written
     * without one; other namespaces use the base class's choice.
     */
    public String getPreferredPrefix(String pURI) {
        if (pURI == null) {pURI = "";}
    { if (pURI.equals("")) {  return "";  } }    return super.getPreferredPrefix(pURI); }

    public void init(JAXBContextImpl pFactory) throws JAXBException { super.init(pFactory); }

    protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
        final PropertiesType obj = (PropertiesType) pObject;
        final List<Object> l0 = obj.getProperty();
        {
          // Entries are written in list order, and an empty list writes no children.
          for (int j0 = 0;  j0 < l0.size();  j0++) {
            final Object o0 = l0.get(j0);

            // The lookup happens only once at least one entry exists; the cast requires the
            // factory to return a PropertyTypeSerializer.
            if (__ser_Property == null) {
              try {
                __ser_Property = (PropertyTypeSerializer) getFactory().getJMXmlSerializer(Property.class);} catch (JAXBException e) {throw new SAXException(e);};
            }
            __ser_Property.marshal(pData, __ser_Property_qname, o0);
          }
      }


    }


}
