/*
 * Holds one tree node's display name and its data object. toString returns the name, which becomes
 * the label drawn by the tree's renderer. Each typed getter returns the data object only when it
 * is an instance of that type, and null otherwise, so callers tell a node's kind by testing for
 * null.
 */
package org.synonix.jpf.defineScheme.Tree.ObjectDescription;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;

/**
 * Rappresenta un nodo possibile dell'albero.
 * 
 */
public class NodeInfo {
	private String name;

	/**
	 * May be null, as for the workspace root built by TreeContent; every typed getter then returns
	 * null.
	 */
	private Object dataObject;

	/** Costruttore */
	public NodeInfo(String initialName, Object initialData) {
		name = initialName;
		dataObject = initialData;
	}

	/** @return il nome del nodo. */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** @return il dataobject attuale. */
	public Object getDataObject() {
		return dataObject;
	}

	public void setDataObject(Object data) {
		dataObject = data;
	}

	/**
	 * JTree renderers draw this value as the node label.
	 */
	public String toString() {
		return name;
	}

	public Scheme getScheme() {
		if (dataObject instanceof Scheme)
			return (Scheme) dataObject;
		else
			return null;
	}

	public SchemeObject getSchemeObject() {
		if (dataObject instanceof SchemeObject)
			return (SchemeObject) dataObject;
		else
			return null;
	}

	public SchemeObjectProperty getSchemeObjectProperty() {
		if (dataObject instanceof SchemeObjectProperty)
			return (SchemeObjectProperty) dataObject;
		else
			return null;
	}

	public SchemeObjectReference getSchemeObjectReference() {
		if (dataObject instanceof SchemeObjectReference)
			return (SchemeObjectReference) dataObject;
		else
			return null;

	}
}
