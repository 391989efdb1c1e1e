/*
 * Represents one row of a table: its OID, a back-reference to the owning Table and the row's
 * values as TupleComponents in insertion order. Constructing a tuple does not add it to the table;
 * Table.addTuple does that.
 */
package org.synonix.importexport.relational.model;

import java.util.Vector;

public class Tuple {

	
	protected int tupleOID;
	private Table table;
	protected Vector<TupleComponent> tupleComponents;
	

	public Tuple(int tupleOID,Table t) {
		super();
		this.tupleOID = tupleOID;
		this.table =t;
		this.tupleComponents = new Vector<TupleComponent>();
	}
	
	public void addTupleComponent(TupleComponent cTuple){
		tupleComponents.add(cTuple);
	}
	public int getTupleOID() {
		return tupleOID;
	}
	
	public Vector<TupleComponent> getTupleComponents() {
		return tupleComponents;
	}

	public Table getTable() {
		return table;
	}


}
