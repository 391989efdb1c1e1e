/*
 * Writes a ConstructsType by marshalling each list entry as a construct element, in list order; an
 * empty list produces no children. The construct serializer is looked up on the first entry and
 * cached.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMXmlSerializer;
import org.apache.ws.jaxme.impl.JAXBContextImpl;
import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Construct;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructType;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ConstructsType;
import org.xml.sax.SAXException;

public class ConstructsTypeSerializer extends JMXmlSerializerImpl {
  private ConstructTypeSerializer __ser_Construct;

  /**
   * Unqualified names use the empty prefix; other URIs defer to the base choice.
   */
  public String getPreferredPrefix(String pURI) {
    if (pURI == null) pURI = "";
    if (pURI.equals("")) return "";
    return super.getPreferredPrefix(pURI);
  }

  public void init(JAXBContextImpl pFactory) throws JAXBException {
    super.init(pFactory);
  }

  static final QName __ser_Construct_qname = new QName("", "construct");
  protected void marshalChilds(JMXmlSerializer.Data pData, Object pObject) throws SAXException {
    ConstructsType constructs = (ConstructsType) pObject;
    List<ConstructType> construct = constructs.getConstruct();
    for (int i = 0;  i < construct.size();  i++) {
      // The lookup sits inside the loop, so an empty list never touches the factory.
      if (__ser_Construct == null) {
        try {
          __ser_Construct = (ConstructTypeSerializer) getFactory().getJMXmlSerializer(Construct.class);
        } catch (JAXBException e) {
          throw new SAXException(e);
        }
      }
      __ser_Construct.marshal(pData, __ser_Construct_qname,construct.get(i));
    }
  }
}
