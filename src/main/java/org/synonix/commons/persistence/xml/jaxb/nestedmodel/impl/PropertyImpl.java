/*
 * Element form of PropertyTypeImpl, with the same data plus the unqualified element name property,
 * returned by getQName from one shared constant.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.Property;

public class PropertyImpl extends PropertyTypeImpl implements Property,JMElement
{
 private static final QName __qName
   = new QName("", "property");

 public QName getQName()
 {
 	return __qName;
 }


}
