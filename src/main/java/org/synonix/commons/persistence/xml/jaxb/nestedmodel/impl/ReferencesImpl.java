/*
 * Element form of ReferencesTypeImpl: it keeps the same reference list and adds the qualified name
 * references in the empty namespace, which getQName returns.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.nestedmodel.References;

public class ReferencesImpl extends ReferencesTypeImpl implements References,
JMElement {
	private static final QName __qName =
		new QName("", "references");

	public QName getQName() {
		return __qName;
	}
}
