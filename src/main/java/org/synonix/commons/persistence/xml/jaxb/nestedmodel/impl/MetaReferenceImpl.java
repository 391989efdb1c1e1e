/*
 * Element form of MetaReferenceTypeImpl: the same name bean plus a JMElement QName, the
 * unqualified metaReference, held in one static constant shared by all instances.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.MetaReference;

public class MetaReferenceImpl extends MetaReferenceTypeImpl implements MetaReference, JMElement {
  private static final QName __qName = new QName("", "metaReference");
  public QName getQName() { return __qName; }
}
