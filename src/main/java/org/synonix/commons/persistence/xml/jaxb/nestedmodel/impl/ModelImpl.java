/*
 * ModelTypeImpl bean exposed as a JMElement whose qualified name is the unqualified model element.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Model;

public class ModelImpl extends ModelTypeImpl implements Model, JMElement {
  private static final QName __qName = new QName("", "model");
  public QName getQName() { return __qName; }
}
