/*
 * Models a table with its columns and its rows (tuples), both kept as vectors in insertion order.
 * The getters return the live vectors, and the setters replace them by reference. Lookups by
 * column name ignore case and lookups by OID match exactly; each returns the first hit or null.
 */
package org.synonix.importexport.relational.model;

import java.util.Vector;

public class Table {
	
	protected int OID;
	protected String name;
	protected Vector<Column> columns;
	private Vector<Tuple>tuples;
	
	public Table(int oid, String name) {
		this.OID = oid;
		this.name = name;
		this.columns = new Vector<Column>();
		this.tuples =new Vector<Tuple>();
	}

	public String getName() {
		return name;
	}

	public int getOID() {
		return OID;
	}
	
	public Vector<Column> getColumns() {
		return columns;
	}
	
	/**
	 * 
	 * @param name
	 * @return null or the column by the column name
	 */
	public Column getColumnByName(String name) {
		for(Column c : columns) {
			if(c.getName().equalsIgnoreCase(name))
				return c;
		}
		return null;
	}
	
	public void addColumn(Column c) {
		columns.add(c);
	}
	/**
	 * Replaces the whole column list with the caller's vector, so later changes to that vector
	 * show up in this table.
	 */
	public void setColumns(Vector<Column> columns) {
		this.columns = columns;
	}


	public void setTuples(Vector<Tuple> tuples) {
		this.tuples = tuples;
	}

	public Column getColumnByOID(int columnOID) {
		for(Column c : columns)
			if(c.getOID() == columnOID)
				return c;
		return null;
	}
	

	public void addTuple(Tuple t) {
		tuples.add(t);
	}

	public Vector<Tuple> getTuples() {
		return tuples;
	}
	

	/**
	 * Lists the columns between parentheses, using the platform line separator. Then it prints
	 * each tuple's OID followed by its components on one line, or the text No instances when there
	 * are no tuples.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("\nTable: "+name+" oid: "+OID+" (");
		String newline = System.getProperty("line.separator");
		sb.append(newline);
		for(Column c: columns) {
			sb.append(c);
			sb.append(newline);
		}
		sb.append(")"+newline);
		sb.append(newline);
		if(tuples.size() != 0) {
			sb.append("Instances:"+newline);
			for(Tuple t: tuples) {
				sb.append("\tTuple OID: ");
				sb.append(t.getTupleOID());
				sb.append(newline);
				for(TupleComponent cTuple : t.getTupleComponents()) {
					sb.append(cTuple.toString());
				}
				sb.append(newline);	
			}
		} else {
			sb.append("No instances");
		}

		return sb.toString();
	}


	
}
