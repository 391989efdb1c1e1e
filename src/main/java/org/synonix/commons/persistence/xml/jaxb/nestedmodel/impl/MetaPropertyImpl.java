/*
 * MetaPropertyTypeImpl bean that also acts as a JMElement, reporting the unqualified element name
 * metaProperty through a shared static QName.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaProperty;

public class MetaPropertyImpl extends MetaPropertyTypeImpl implements MetaProperty, JMElement {
  private static final QName __qName = new QName("", "metaProperty");
  public QName getQName() { return __qName; }
}
