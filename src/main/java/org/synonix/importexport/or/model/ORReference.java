/*
 * Describes a named reference that runs from a relational Table to an object-oriented class. It
 * carries an OID and a nullable flag, and toString prints all of them.
 */
package org.synonix.importexport.or.model;

import org.synonix.importexport.oo.model.OOClass;
import org.synonix.importexport.relational.model.Table;

public class ORReference {
	private int OID;
	private String name;
	private boolean isNullable;
	private Table from;
	private OOClass to;

	public ORReference(int oid, String name, boolean isNullable, Table from, OOClass to) {
		this.OID = oid;
		this.name = name;
		this.isNullable = isNullable;
		this.from = from;
		this.to = to;
	}

	public String getName() {
		return name;
	}

	public OOClass getTo() {
		return to;
	}

	public Table getFrom() {
		return from;
	}

	public int getOID() {
		return OID;
	}

	public boolean isNullable() {
		return isNullable;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\tOID: ");
		sb.append(OID);
		sb.append(" name: ");
		sb.append(name);
		sb.append(" isNullable: ");
		sb.append(isNullable);
		// from is dereferenced with no check, so a reference built with a null table would throw
		// here.
		sb.append(" from: ");
		sb.append(from.getName());
		sb.append(" to: ");
		// Only the target class may be absent; it is printed as " NULL" instead of a name.
		if(to!=null)
			sb.append(to.getName());
		else
			sb.append(" NULL");
		return sb.toString();
	}
}
