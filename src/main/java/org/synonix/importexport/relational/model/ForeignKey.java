/*
 * Describes a foreign key between two endpoints, each either a Table or an OOClass, and collects
 * the column-level ComponentOfForeignKey pairs that make it up. The constructor chosen fixes the
 * type code, so a reader checks getType to learn whether fromOID and toOID name tables or classes.
 */
package org.synonix.importexport.relational.model;

import java.util.Vector;

import org.synonix.importexport.oo.model.OOClass;

public class ForeignKey {
	/**
	 * Type codes set by the constructors: the first word names the source kind and the second the
	 * target, with Abstract standing for an OOClass endpoint; for example, Table to OOClass gives
	 * 2.
	 */
	public static final int TableToTable = 1;
	public static final int TableToAbstract = 2;
	public static final int AbstractToTable = 3;
	public static final int AbstractToAbstract= 4;
	
	private int OID;
	private String name;
	private int fromOID;
	private int toOID;
	
	private int type;
	/**
	 * Starts empty in every constructor and grows only through add; getComponents hands out this
	 * same vector, so changes a caller makes to it show up here.
	 */
	Vector<ComponentOfForeignKey> components;

	public ForeignKey(int OID, String name, Table from, Table to) {
		this.OID = OID;
		this.name = name;
		
		this.fromOID = from.getOID();
		this.toOID = to.getOID();
		this.type = ForeignKey.TableToTable;
		this.components  = new Vector<ComponentOfForeignKey>();
	}
	
	public ForeignKey(int OID, String name, Table from, OOClass to) {
		this.OID = OID;
		this.name = name;
		this.fromOID = from.getOID();
		this.toOID = to.getOid();
		
		this.type = ForeignKey.TableToAbstract;
		this.components  = new Vector<ComponentOfForeignKey>();
	}

	public ForeignKey(int OID, String name, OOClass from, Table to) {
		this.OID = OID;
		this.name = name;
		this.fromOID = from.getOid();
		this.toOID = to.getOID();
		this.type = ForeignKey.AbstractToTable;
		this.components  = new Vector<ComponentOfForeignKey>();
	}
	
	public ForeignKey(int OID, String name, OOClass from, OOClass to) {
		this.OID = OID;
		this.name = name;
		this.fromOID = from.getOid();
		this.toOID = to.getOid();
		this.type = ForeignKey.AbstractToAbstract;
		this.components  = new Vector<ComponentOfForeignKey>();
	}

	public int getOID() {
		return OID;
	}
	
	public void add(ComponentOfForeignKey cfk) {
		components.add(cfk);
	}
	
	public Vector<ComponentOfForeignKey> getComponents() {
		return components;
	}
	public String getName() {
		return name;
	}

	public int getFromOID() {
		return fromOID;
	}

	public int getToOID() {
		return toOID;
	}

	public int getType() {
		return type;
	}
	
	/**
	 * Prints the name and OID, then the from and to OIDs on a tab-indented line, then one
	 * tab-indented line per component with its OID, name and endpoint OIDs, and ends with a
	 * newline.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("Name: ");
		result.append(name);
		result.append(" OID: ");
		result.append(OID);
		result.append("\n\tFK_FROM: ");
		result.append(fromOID);
		result.append(" FK_TO: ");
		result.append(toOID);
		for(ComponentOfForeignKey c: components) {
			result.append("\n\tOID: "+c.getOID()+", nome: "+c.getName()+" OID from: "+c.getFromOID()+", OID to:  "+c.getToOID());
		}
		result.append("\n");
		return result.toString();		
	}
	
	
}
