/*
 * Marshals a ModelType. getAttributes adds name and shortName as unqualified CDATA attributes when
 * they are non-null, and marshalChilds writes the constructs child through the serializer for
 * Constructs. That child serializer is looked up from the factory on first use and cached, and the
 * empty namespace maps to the empty prefix.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Constructs;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructsType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ModelType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ModelTypeSerializer extends JMXmlSerializerImpl {
  protected AttributesImpl getAttributes(Data pData, Object pObject) throws SAXException {
    AttributesImpl attributes = super.getAttributes(pData, pObject);
    ModelType bean = (ModelType) pObject;
    String val_Name = bean.getName();
    if (val_Name != null) {
      attributes.addAttribute("", "name", getAttributeQName(pData, "", "name"), "CDATA", bean.getName());
    }
    String val_ShortName = bean.getShortName();
    if (val_ShortName != null) {
      attributes.addAttribute("", "shortName", getAttributeQName(pData, "", "shortName"), "CDATA", bean.getShortName());
    }
    return attributes;
  }

  private ConstructsTypeSerializer __ser_Constructs;
  static final QName __ser_Constructs_qname = new QName("", "constructs");
  /**
   * The empty namespace, or null treated as empty, always gets the empty prefix, so unqualified
   * names are written without a prefix; other URIs use the base choice.
   */
  public String getPreferredPrefix(String pURI) {
    if (pURI == null) {
      pURI = "";
    }
    if (pURI.equals("")) {
      return "";
    }
    return super.getPreferredPrefix(pURI);
  }

  public void init(JAXBContextImpl pFactory) throws JAXBException {
    super.init(pFactory);
  }

  protected void marshalChilds(Data context, Object pObject) throws SAXException {
    ModelType bean = (ModelType) pObject;
    ConstructsType val_constructs = bean.getConstructs();
    if (val_constructs != null) {
      // Looked up once per serializer instance; a JAXBException from the lookup is rethrown as a
      // SAXException.
      if (__ser_Constructs == null) {
        try {
          __ser_Constructs = (ConstructsTypeSerializer) getFactory().getJMXmlSerializer(Constructs.class);
        } catch (JAXBException e) {
          throw new SAXException(e);
        }
      }
      __ser_Constructs.marshal(context, __ser_Constructs_qname, bean.getConstructs());
    }
  }
}
