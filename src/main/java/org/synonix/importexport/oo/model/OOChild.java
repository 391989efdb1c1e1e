/*
 * Pairs a child OOClass with the OID of that class's membership in one OOGeneralization, so the
 * same class can carry a different OID in each generalization.
 */
package org.synonix.importexport.oo.model;

public class OOChild {
	private int OID;
	private OOClass child;
	
	public OOChild(int oid, OOClass child) {
		this.OID = oid;
		this.child = child;
        }

	public OOClass getChild() {
		return child;
	}
	
	public int getOID() {
		return OID;
	}
}
