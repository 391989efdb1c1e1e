/*
 * Records that one ComplexType is nested inside another (top) under a name and OID. It also
 * collects NestComponent entries that pair the matching top and nested instances. toString lists
 * each pair as its component OID followed by the two instance OIDs.
 */
package org.synonix.importexport.or.model;

import java.util.Vector;

public class Nest {
	private int OID;
	private String name;
	private ComplexType top, nested;
	/**
	 * Holds instance-level pairs in insertion order; it starts empty and grows only through add.
	 */
	private Vector<NestComponent> nestedComponent;

	public Nest(int oid, String name, ComplexType top, ComplexType nested) {
		this.OID = oid;
		this.name = name;
		this.top = top;
		this.nested = nested;
		this.nestedComponent = new Vector<NestComponent>();
	}

	public String getName() {
		return name;
	}

	public boolean add(NestComponent o) {
		return nestedComponent.add(o);
	}

	public Vector<NestComponent> getNestedComponent() {
		return nestedComponent;
	}

	public ComplexType getNested() {
		return nested;
	}

	public int getOID() {
		return OID;
	}
	
	public ComplexType getTop(){
		return top;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("OID: ");
		sb.append(OID);
		sb.append(" name: ");
		sb.append(name);	

		sb.append("\n\t\t");
		for (NestComponent nestComponent : nestedComponent) {
			sb.append("ComponentOID:");
			sb.append(nestComponent.getOID());
			sb.append(" (");
			// Prints the top and nested instance OIDs as a pair, for example "(3,7)" for top
			// instance 3 holding nested instance 7.
			sb.append(nestComponent.getTop().getOID());
			sb.append(",");
			sb.append(nestComponent.getNested().getOID());
			sb.append(")  ");
		}
		return sb.toString();
	}

}
