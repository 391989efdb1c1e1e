package org.synonix.importexport.utilities;

/**
 * Base dei quattro modelli in memoria degli schemi (relazionale, OO, OR, XML Schema):
 * l'OID che lo schema avra' in ModelGen e il suo nome.
 */
public abstract class Schema {

	protected int OID;

	protected String name;

	public Schema(int OID, String name) {
		this.OID = OID;
		this.name = name;
	}

	public int getOID() {
		return OID;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Schema: " + name + " OID: " + OID;
	}
}
