/*
 * Holds the string value of one Field for one OOObject, along with a reference back to the object
 * that owns it. OOObject collects these, and its toString prints each of them.
 */
package org.synonix.importexport.oo.model;

public class ValueComponent {

    private int oid;
    private String value;
    private Field ooField;

    private OOObject owner;

    public ValueComponent(int oid, String value, Field ooField, OOObject owner) {

        this.oid = oid;
        this.value = value;
        this.ooField = ooField;
        this.owner = owner;
    }

	public String toString(){
		// A null value prints as "null", but that branch writes "value :" and a space before the
		// newline, so its layout differs from the non-null case.
		if (value != null)
			return new StringBuilder("\t\tValue").append("oid ").append(oid).append(", value ").append(value).append("\n").toString();
		else
			return new StringBuilder("\t\tValue").append("oid ").append(oid).append(", value :").append("null").append(" \n").toString();
		
	}
    public Field getOoField() {
        return ooField;
    }

    public String getValue() {
        return value;
    }

    public int getOid() {
        return oid;
    }

    public OOObject getOwner() {
        return owner;
    }

  

 
  
}
