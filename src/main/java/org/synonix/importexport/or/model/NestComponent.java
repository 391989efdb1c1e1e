/*
 * Pairs one top ComplexTypeComponent with the nested ComplexTypeComponent it contains, under its
 * own OID; a Nest collects these pairs.
 */
package org.synonix.importexport.or.model;

public class NestComponent {

	private int OID;
	private ComplexTypeComponent top, nested;

	public NestComponent(int oid, ComplexTypeComponent top,
			ComplexTypeComponent nested) {
		this.OID = oid;
		this.top = top;
		this.nested = nested;
	}

	public ComplexTypeComponent getNested() {
		return nested;
	}

	public int getOID() {
		return OID;
	}

	public ComplexTypeComponent getTop() {
		return top;
	}
}
