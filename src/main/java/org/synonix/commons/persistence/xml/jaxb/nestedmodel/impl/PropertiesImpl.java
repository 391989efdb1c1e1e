/*
 * PropertiesTypeImpl bean that is also a JMElement, returning the unqualified element name
 * properties from one static QName constant.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Properties;

public class PropertiesImpl extends PropertiesTypeImpl implements Properties, JMElement {
  private static final QName __qName = new QName("", "properties");
  public QName getQName() { return __qName; }
}
