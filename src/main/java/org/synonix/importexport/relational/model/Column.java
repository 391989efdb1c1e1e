/*
 * Holds one relational column: an OID, a name, a type string and null and key flags. Only the key
 * flag and the OID can change after construction. toString starts with a tab so that Table can
 * list its columns indented beneath its header.
 */
package org.synonix.importexport.relational.model;

public class Column{
	
	
	private int OID;
	
	private String name;
	
	private String type;
	
	private boolean isNull;
	
	
	private boolean isKey;
	
	public boolean isKey() {
		return isKey;
	}

	public boolean isNull() {
		return isNull;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public int getOID() {
		return OID;
	}

	public void setKey(boolean isKey) {
		this.isKey = isKey;
	}

	public void setOID(int oid) {
		OID = oid;
	}

	public Column(int OID, String name, String type, boolean isNull, boolean isKey) {
		super();
		this.OID = OID;
		this.name = name;
		this.type = type;
		this.isNull = isNull;
		this.isKey = isKey;
	}

	@Override
	public String toString() {
		return "\toid: "+OID+
		       " name: "+name+
		       " type: "+type+
		       " isNull: "+isNull+
		       " isKey: "+isKey;		
	}
	
}
