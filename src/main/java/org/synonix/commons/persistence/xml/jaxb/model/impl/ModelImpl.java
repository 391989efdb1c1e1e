/*
 * Adds a fixed element name, model with no namespace, to the inherited ModelType properties,
 * shared by every instance through one static QName.
 */
package org.synonix.commons.persistence.xml.jaxb.model.impl;

import javax.xml.namespace.QName;

import org.apache.ws.jaxme.JMElement;
import org.synonix.commons.persistence.xml.jaxb.model.Model;

public class ModelImpl extends ModelTypeImpl implements Model,JMElement {
	private static final QName __qName = new QName("", "model");

	public QName getQName() {
		return __qName;
	}
}
