/*
 * Holds one cell of a tuple: its OID, its string value and the column it belongs to.
 */
package org.synonix.importexport.relational.model;

public class TupleComponent {

	protected int oid;
	protected String value;
	protected Column column;

	public TupleComponent(int oid, String value, Column column) {
		super();
		this.oid = oid;
		this.value = value;
		this.column = column;
	}

	public Column getColumn() {
		return column;
	}

	public String getValue() {
		return value;
	}

	public int getOid() {
		return oid;
	}
	/**
	 * A null value prints as the word null followed by an extra tab. Both branches call
	 * getColumn().getName(), so the column must be set.
	 */
	@Override
	public String toString() {
		if (value != null)
			return "OID: "+getOid()+
			", valore: "+getValue()+" of "+getColumn().getName()+",\t";
		else
			return "OID: "+getOid()+
			", valore: null of "+getColumn().getName()+",\t\t";
			
	}
}
