/*
 * Element form of ReferenceTypeImpl, with the same data plus the unqualified element name
 * reference, returned by getQName from one shared constant.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Reference;

public class ReferenceImpl extends ReferenceTypeImpl implements Reference,JMElement
{
 private static final QName __qName
   = new QName("", "reference");

 public QName getQName()
 {
 	return __qName;
 }


}
