/*
 * Holds, for one object, the value of a Reference: the OOObject it points to. The target may be
 * null and can be set after construction through setOoObjectTo, so a link can be completed once
 * its target object exists.
 */
package org.synonix.importexport.oo.model;

public class ReferenceComponent {

    private int oid;
    private OOObject ooObjectTo;
    private Reference ooReference;

    public ReferenceComponent(int oid, OOObject ooObjectTo, Reference ooReference) {

        this.oid = oid;
        this.ooObjectTo = ooObjectTo;
        this.ooReference = ooReference;

    }

	public String toString(){
		// Both branches give the same layout; when there is no target, the text "null" replaces
		// the target's OID.
		if (ooObjectTo != null)
			return new StringBuilder("\t\tReference oid: ").append(oid).append(", ObjectToOID: ").append(ooObjectTo.getObjectOID()).append("\n").toString();
		else
			return new StringBuilder("\t\tReference oid: ").append(oid).append(", ObjectToOID: ").append("null").append("\n").toString();
		
	}
    public int getOid() {
        return oid;
    }

    public OOObject getOoObjectTo() {
        return ooObjectTo;
    }

    public void setOoObjectTo(OOObject ooObjectTo) {
        this.ooObjectTo = ooObjectTo;
    }

    public Reference getOoReference() {
        return ooReference;
    }
    
    
}
