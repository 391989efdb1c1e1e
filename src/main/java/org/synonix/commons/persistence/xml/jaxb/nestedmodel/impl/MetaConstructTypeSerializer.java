/*
 * Writes a MetaConstructType's name as an unqualified CDATA attribute, added to whatever
 * attributes the base serializer supplies.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import org.apache.ws.jaxme.impl.JMXmlSerializerImpl;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaConstructType;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class MetaConstructTypeSerializer extends JMXmlSerializerImpl {
  protected AttributesImpl getAttributes(Data pData, Object pObject) throws SAXException {
    AttributesImpl attributes = super.getAttributes(pData, pObject);
    MetaConstructType bean = (MetaConstructType) pObject;
    String val_Name = bean.getName();
    // A null name writes no attribute at all rather than an empty one, matching the bean's unset
    // state.
    if (val_Name != null) {
      attributes.addAttribute("", "name", getAttributeQName(pData, "", "name"), "CDATA", bean.getName());
    }
    return attributes;
  }

}
