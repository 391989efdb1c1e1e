/*
 * Plain implementation of ReferencesType. It holds the references in a list created in the
 * constructor, so getReference does not return null and callers add entries to it directly.
 */
package org.synonix.commons.persistence.xml.jaxb.nestedmodel.impl;

import java.util.ArrayList;
import java.util.List;

import org.synonix.commons.persistence.xml.jaxb.nestedmodel.ReferencesType;

public class ReferencesTypeImpl implements ReferencesType {
	private List<Object> Reference;

	public ReferencesTypeImpl() {
		Reference = new ArrayList<Object>();
	}

	@Override
	public List<Object> getReference() {
		return Reference;
	}
}
