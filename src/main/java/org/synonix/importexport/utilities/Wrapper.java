/*
 * Immutable pair of int OIDs, a field OID and a reference OID, both set once in the constructor.
 */
package org.synonix.importexport.utilities;

public class Wrapper {
	private int fieldOID;
	private int refOID;
	
	public Wrapper(int fieldOID, int refOID) {
		super();
		this.fieldOID = fieldOID;
		this.refOID = refOID;
	}

	public int getFieldOID() {
		return fieldOID;
	}

	public int getRefOID() {
		return refOID;
	}
	
		

}
