/*
 * Holds the fixed description of one attribute of an OOClass: its OID, name, type string, whether
 * it may be null and whether it identifies the instance. OOClass keeps a list of these and finds
 * them by OID, and each ValueComponent points to the Field it fills in.
 */
package org.synonix.importexport.oo.model;

public class Field {
    
    private int oid;
    private String name;
    private String type;
    private boolean isNullable;
    private boolean isIdentifier;

    
    public Field(int oid, String name, String type, boolean isNullable, boolean isIdentifier) {
        this.oid = oid;
        this.name = name;
        this.type = type;
        this.isNullable = isNullable;
        this.isIdentifier = isIdentifier;
    }

    public boolean isIdentifier() {
        return isIdentifier;
    }

    public boolean isNullable() {
        return isNullable;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getOid() {
        return oid;
    }

	/**
	 * Prints all five properties on one line; OOClass.schemaToString places this text after a tab,
	 * one field per line.
	 */
	public String toString(){
		return "oid: "+oid+" name: "+name+" type: "+type+" isNullable: "+isNullable+" isIdentifier: "+isIdentifier;
	}
}
