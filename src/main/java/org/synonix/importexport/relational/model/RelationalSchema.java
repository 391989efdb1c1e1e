/*
 * Holds a relational schema as a list of tables and a list of foreign keys, with linear lookups
 * over them; the OID and name come from Schema. Each lookup returns the first match in insertion
 * order, or null when nothing matches.
 */
package org.synonix.importexport.relational.model;

import java.util.Vector;

import org.synonix.importexport.utilities.Schema;

public class RelationalSchema  extends Schema{

	private Vector<Table> tables;
	private Vector<ForeignKey> foreignKeys;
	public RelationalSchema(int OID, String name) {
		super(OID, name);
		tables = new Vector<Table>();
		foreignKeys = new Vector<ForeignKey>();
	}

	public Vector<Table> getTables() {
		return tables;
	} 
	
	public void addTable(Table t) {
		tables.add(t);
	}
	
	public Table getTableByOID(int tableOID) {
		for(Table t: tables) {
			if(t.getOID() == tableOID)
				return t;
		}
		return null;
	}
	
	/**
	 * The name match ignores case, so if tables named Person and PERSON are both added, a lookup
	 * by either name returns whichever was added first.
	 */
	public Table getTableByName(String name) {
		for (Table t: tables)
			if(t.getName().equalsIgnoreCase(name)) {
				return t;
			}
		return null;
	}
	/**
	 * Asks each table in turn and returns the column from the first table that holds that OID; a
	 * table whose own lookup gives null is skipped.
	 */
	public Column getColumnByOID(int columnOID) {
		for(Table t: tables) {
			if(t.getColumnByOID(columnOID)!= null)
				return t.getColumnByOID(columnOID);
		}
		return null;
	}
	
	@Override
	public int getOID() {
		return OID;
	}
	
	public void addForeignKey (ForeignKey fk) {
		foreignKeys.add(fk);
	}
	
	public Vector<ForeignKey> getForeignKeys() {
		return foreignKeys;
	}

	@Override
	public String toString() {	
		StringBuilder sb = new StringBuilder("\nName: "+name );
		sb.append(" OID: ");
		sb.append(OID);
		sb.append("\n");
		for(Table t: tables) {
			sb.append(t);
			sb.append("\n");
		}
		sb.append("\nForeign Keys:\n\n");
		for(ForeignKey fk: foreignKeys) {
			sb.append(fk.toString());
			sb.append("\n");
		}
		return sb.toString();
	}
}
