/*
 * Records one column pair of a foreign key by OIDs alone. Each of the four constructors takes a
 * relational Column or an oo-model Field at either end and reads only its OID. After construction
 * the kind of each endpoint is no longer known, and only the component's OID, its name and the two
 * endpoint OIDs remain.
 */
package org.synonix.importexport.relational.model;

import org.synonix.importexport.oo.model.Field;

public class ComponentOfForeignKey {
	private  int OID;
	private  String name;
	private  int fromOID;
	private  int toOID;
	
	public ComponentOfForeignKey(int OID, String name, Column fromColumn, Column toColumn) {
		super();
		this.OID = OID;
		this.name = name;
		this.fromOID = fromColumn.getOID();
		this.toOID = toColumn.getOID();
	}
	
	public ComponentOfForeignKey(int OID, String name, Field from, Column to) {
		super();
		this.OID = OID;
		this.name = name;
		this.fromOID = from.getOid();
		this.toOID = to.getOID();
	}

	public ComponentOfForeignKey(int OID, String name, Column from, Field to) {
		super();
		this.OID = OID;
		this.name = name;
		this.fromOID = from.getOID();
		this.toOID = to.getOid();
	}

	public ComponentOfForeignKey(int OID, String name, Field from, Field to) {
		super();
		this.OID = OID;
		this.name = name;
		this.fromOID = from.getOid();
		this.toOID = to.getOid();
	}

	public String getName() {
		return name;
	}

	public int getOID() {
		return OID;
	}

	public int getFromOID() {
		return fromOID;
	}

	public int getToOID() {
		return toOID;
	}


}
