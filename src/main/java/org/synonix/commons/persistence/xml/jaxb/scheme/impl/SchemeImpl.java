/*
 * Gives the scheme data an element identity: getQName returns one shared qualified name with an
 * empty namespace and the local part scheme.
 */
package org.synonix.commons.persistence.xml.jaxb.scheme.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.scheme.Scheme;

public class SchemeImpl extends SchemeTypeImpl implements Scheme, JMElement {
	private static final QName __qName = new QName("", "scheme");

	public QName getQName() { return __qName; }
}
