/*
 * Links one starting ORTuple to the destination OOObject through an ORReference, under its own
 * OID.
 */
package org.synonix.importexport.or.model;

import org.synonix.importexport.oo.model.OOObject;

public class ORReferenceComponent {
	private int OID;
	private ORReference ref;
	private ORTuple tuple;
	private OOObject object;

	public ORReferenceComponent(int oid, ORReference ref, ORTuple tuple, OOObject object) {
		this.OID = oid;
		this.ref = ref;
		this.tuple = tuple; // tupla di partenza
		this.object = object; // oggetto di destinazione

	}

	public OOObject getObject() {
		return object;
	}

	public int getOID() {
		return OID;
	}

	public ORReference getRef() {
		return ref;
	}

	public ORTuple getTuple() {
		return tuple;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("REF: ");
		sb.append(OID);
		sb.append(",objectOID :");
		// A missing destination is printed as " NULL"; otherwise the target's object OID is
		// printed. The ",\t" at the end lets several components be joined on one line.
		if(object==null)
			sb.append(" NULL");
		else
			sb.append(object.getObjectOID());
		sb.append(",\t");
		return sb.toString();
	}

}
