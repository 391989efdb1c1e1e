/*
 * Represents one instance of an OOClass, identified by objectOID. It holds a ValueComponent for
 * each field value and a ReferenceComponent for each link to another object. OOClass and OOSchema
 * find instances by comparing objectOID.
 */
package org.synonix.importexport.oo.model;

import java.util.Vector;

public class OOObject {

	protected int objectOID;
	private OOClass ooClass;
	protected Vector<ValueComponent> valueComponents;
	protected Vector<ReferenceComponent> referenceComponents;

	public OOObject(int objectOID, OOClass ooClass) {
		this.objectOID = objectOID;
		this.ooClass = ooClass;
		valueComponents = new Vector();
		referenceComponents = new Vector();
	}

	public void addValueComponent(ValueComponent ooObjectValueComponent) {
		valueComponents.add(ooObjectValueComponent);
	}

	public void addReferenceComponent(
			ReferenceComponent ooObjectReferenceComponent) {
		referenceComponents.add(ooObjectReferenceComponent);
	}

	public Vector<ValueComponent> getValueComponents() {
		return valueComponents;
	}

	public Vector<ReferenceComponent> getReferenceComponents() {
		return referenceComponents;
	}

	public OOClass getOoClass() {
		return ooClass;
	}

	public int getObjectOID() {
		return objectOID;
	}

	/**
	 * Changing the OID changes what getOOObjectByOID and getClassInstanceByOID match on, because
	 * both compare against this value.
	 */
	public void setOID(int oid) {
		objectOID = oid;
	}

	/**
	 * Takes an OOObject parameter, so it overloads rather than overrides Object.equals;
	 * Vector.contains and remove keep using identity. Passing null throws NullPointerException.
	 */
	public boolean equals(OOObject o) {
		if (objectOID == o.getObjectOID()) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Prints the OID line first, then every value component and then every reference
		// component, each supplying its own newline.
		StringBuilder sb = new StringBuilder("\tObject oid :").append(objectOID)
				.append("\n");
		for (ValueComponent component : valueComponents) {
			sb.append(component.toString());
		}
		for (ReferenceComponent reference : referenceComponents) {
			sb.append(reference.toString());
		}
		return sb.toString();
	}
}
