/*
 * Models one class of an object-oriented schema: its attribute Fields, its References to other
 * classes and the OOObject instances that belong to it. Fields, references and instances are kept
 * in insertion order in Vectors and found by OID with linear scans that return the first match or
 * null. OOSchema orders classes by their references, and schemaToString and toString write the
 * class as indented text.
 */
package org.synonix.importexport.oo.model;

import java.util.Iterator;
import java.util.Vector;

public class OOClass {

	protected int oid;
	protected String name;
	/**
	 * The getters return these Vectors themselves, so a caller that changes the result changes the
	 * class.
	 */
	protected Vector<Field> fields;
	protected Vector<Reference> references;
	private Vector<OOObject> objects;
	private String type;

	public OOClass(int oid, String name) {
		this.oid = oid;
		this.name = name;
		this.fields = new Vector();
		this.references = new Vector();
		this.objects = new Vector();
		// Starts as the empty string, not null, so readers of getType need no null check.
		this.type = "";
	}

	public String getName() {
		return name;
	}

	public int getOid() {
		return oid;
	}

	public Vector<Field> getFields() {
		return fields;
	}

	public void addField(Field c) {
		fields.add(c);
	}

	/**
	 * Appends to the same list as addOOReference; the two calls behave the same.
	 */
	public void addReference(Reference r) {
		this.references.add(r);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Replaces the list outright, so a Vector obtained earlier from getFields no longer reflects
	 * this class.
	 */
	public void setFields(Vector<Field> fields) {
		this.fields = fields;
	}

	public void setReferences(Vector<Reference> references) {
		this.references = references;
	}

	public void addOOReference(Reference ooReference) {
		this.references.add(ooReference);
	}

	public Vector<Reference> getOOReferences() {
		return this.references;
	}

	/**
	 * Compares OIDs with ==, so when two fields share an OID the one added first is returned.
	 */
	public Field getOOFieldByOID(int ooFieldOID) {
		Field ooField;

		for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
			ooField = (Field) iterator.next();
			if (ooField.getOid() == ooFieldOID) {
				return ooField;
			}
		}
		return null;
	}

	public Reference getOOReferenceByOID(int ooReferenceOID) {
		Reference ooReference;

		for (Iterator iterator = references.iterator(); iterator.hasNext();) {
			ooReference = (Reference) iterator.next();
			if (ooReference.getOid() == ooReferenceOID) {
				return ooReference;
			}
		}
		return null;
	}

	public void addOOObject(OOObject ooObject) {
		objects.add(ooObject);
	}

	public Vector<OOObject> getOOObjects() {
		return objects;
	}

	/**
	 * Searches only this class's own instances; OOSchema.getClassInstanceByOID searches across
	 * every class.
	 */
	public OOObject getOOObjectByOID(int OID) {
		for (Iterator iterator = objects.iterator(); iterator.hasNext();) {
			OOObject o = (OOObject) iterator.next();
			if (o.getObjectOID() == OID) {
				return o;
			}
		}
		return null;
	}

	public Vector<Reference> getReferences() {
		return references;
	}

	/**
	 * Writes a "NO Field" or "NO Reference" line instead of an empty heading, so each section
	 * always yields at least one line.
	 */
	protected String schemaToString() {
		StringBuilder sb = new StringBuilder("OOClass: " + name + " oid " + oid);
		String newline = System.getProperty("line.separator");
		if (fields.size() > 0) {
			sb.append(newline);
			sb.append("\tFields:");
			sb.append(newline);

			//fields oriented
			for (Field ooF : fields) {
				sb.append("\t");
				sb.append(ooF);
				sb.append(newline);
			}
		} else {
			sb.append(newline);
			sb.append("\tNO Field");
			sb.append(newline);
		}

		if (references.size() > 0) {
			sb.append(newline);
			sb.append("\tReferences:");
			sb.append(newline);

			// references oriented
			for (Reference ooR : references) {
				sb.append("\t");
				sb.append(ooR);
				sb.append(newline);
			}
		} else {
			sb.append(newline);
			sb.append("\tNO Reference");
			sb.append(newline);
		}

		return sb.toString();
	}

	@Override
	public String toString() {
		// Adds the instances after the schema text; each OOObject supplies its own tabs and
		// newlines, so no separator is appended between them.
		StringBuilder sb = new StringBuilder(schemaToString());
		String newline = System.getProperty("line.separator");

		if (objects.size() > 0) {
			sb.append(newline);
			sb.append("\tInstances" + newline);
			for (OOObject obj : objects) {
				sb.append(obj.toString());
			}
		} else {
			sb.append(newline);
			sb.append("\tNO Instance");
			sb.append(newline);
		}
		return sb.toString();
	}
}
