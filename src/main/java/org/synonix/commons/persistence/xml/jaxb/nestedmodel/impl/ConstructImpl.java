/*
 * Construct element object: the ConstructType data plus a fixed element name, construct in the
 * empty namespace, which getQName returns.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Construct;

public class ConstructImpl extends ConstructTypeImpl implements Construct, JMElement {
  private static final QName __qName = new QName("", "construct");
  public QName getQName() { return __qName; }
}
