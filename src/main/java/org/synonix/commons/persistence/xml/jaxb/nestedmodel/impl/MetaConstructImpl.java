/*
 * MetaConstruct element object: inherits the meta-construct data and adds the fixed element name
 * metaConstruct in the empty namespace, returned by getQName.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaConstruct;

public class MetaConstructImpl extends MetaConstructTypeImpl implements MetaConstruct, JMElement {
  private static final QName __qName = new QName("", "metaConstruct");
  public QName getQName() { return __qName; }
}
