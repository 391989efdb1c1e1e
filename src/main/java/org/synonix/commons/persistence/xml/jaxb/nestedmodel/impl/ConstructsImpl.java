/*
 * Constructs element object: the ConstructsType list plus the fixed name constructs in the empty
 * namespace, returned by getQName.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Constructs;

public class ConstructsImpl extends ConstructsTypeImpl implements Constructs, JMElement {
  private static final QName __qName = new QName("", "constructs");
  public QName getQName() { return __qName; }
}
