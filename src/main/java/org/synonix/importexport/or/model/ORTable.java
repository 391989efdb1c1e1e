/*
 * An object-relational table that adds to the relational table its own references, complex types
 * and tuples. ORSchema.generateHierachy calls isInsertable during ordering, and this table passes
 * only once everything it points at, or nests inside its complexes, is already in the ordered
 * list. toString prints the table structure first and then its instances.
 */
package org.synonix.importexport.or.model;

import java.util.List;
import java.util.Vector;

import org.synonix.importexport.oo.model.Reference;
import org.synonix.importexport.relational.model.Column;
import org.synonix.importexport.relational.model.Table;
import org.synonix.importexport.relational.model.Tuple;
import org.synonix.importexport.relational.model.TupleComponent;

public class ORTable extends Table implements Insertable
{

	// references contained in the table :
	private Vector<ORReference> references;
	// complexTypes contained in the table :
	private Vector<ComplexType> complexes;
	
	private Vector<ORTuple> tuples;
	
	public ORTable(int OID, String name)
	{
		super(OID, name);
		references = new Vector<ORReference>();
		complexes =  new Vector<ComplexType>();
		tuples = new Vector<ORTuple>();
	}

	public void addORReference(ORReference ref)
	{
		this.references.add(ref);
	}
	/**
	 * Returns the references
	 * @return the references
	 */
	public Vector<ORReference> getReferences()
	{
		return references;
	}

	public void addComplex(ComplexType complex)
	{
		this.complexes.add(complex);
	}
	/**
	 * Returns the complexes
	 * @return the complexes
	 */
	public Vector<ComplexType> getComplexes()
	{
		return complexes;
	}
	
	public void addORTuple(ORTuple tuple)
	{
		this.tuples.add(tuple);
	}
	public Vector<ORTuple> getORTuples()
	{
		return tuples;
	}
	
	/**
	 * Builds a new vector on each call holding the same ORTuple objects seen as plain Tuples, so
	 * adding to or removing from the result leaves the table unchanged; reference and complex
	 * components are reachable only through getORTuples.
	 */
	public Vector<Tuple> getTuples()
	{
		Vector<Tuple> temp = new Vector<Tuple>();
		for(ORTuple tuple : tuples)
		{
			temp.add(tuple);
		}
		return temp;
	}
	
	/**
	 * Answers true only when every reference target, every class reached from a reference inside
	 * one of this table's complex types, and every complex nested under those complexes is already
	 * in alreadyOrdered. For example, a table with one ORReference to table B returns false until
	 * B has been added to the list.
	 */
	@Override
	public boolean isInsertable(List<Insertable> alreadyOrdered, ORSchema schema)
	{
		/*
		 * se non ha riferimenti e nemmeno complessi complessi ,
		 * e' ordinabile..
		 */
		if (references.size() == 0 && complexes.size() == 0)
			return true;
		// The first target not yet ordered ends the check with false; later references are not
		// examined.
		for(ORReference ref : this.references)
		{
			if (alreadyOrdered.contains(ref.getTo()) )
				continue;
			else
				return false;
		}
		for(ComplexType complex:complexes)
		{
			for(Reference ref : complex.getReferences())
			{
				if (alreadyOrdered.contains(ref.getClassTo()))
					continue;
				else
					return false;
			}
			// The schema returns the nested complexes of each Nest whose top is this same complex
			// object, compared by identity.
			Vector<ComplexType> nested = schema.getNested(complex);
			if (nested.size() > 0)
			{
				for(ComplexType t : nested)
				{
					if (!alreadyOrdered.contains(t))
						return false;
				}
			}
		}
		return true;			
	}// end method..
	public String toString()
	{
		StringBuffer table = new StringBuffer("\nTable: " + name +" oid: " + OID +" (");
		// Section labels such as "Columns :" end with a literal "\n", while the other breaks use
		// the platform separator.
		final String newline = System.getProperty("line.separator");
		table.append(newline);
		table.append("Columns :\n");
		for(Column column : columns)
		{
			table.append(column);
			table.append(newline);
		}
		table.append("References :\n");
		for(ORReference ref : references)
		{
			table.append(ref.toString());
			table.append(newline);
		}
		table.append("ComplexTypes :\n");
		for(ComplexType complex : complexes)
		{
			table.append(complex.toString());
			table.append(newline);
		}
		table.append(")" + newline);
		table.append(newline);
		
		table.append(newline);
		table.append("INSTANCES" + newline);
		
		// A table with no tuples prints "No instances" instead of an empty instance list.
		if (tuples.size() != 0)
		{
			for(ORTuple tuple : tuples)
			{
				table.append("Tuple OID: ");
				table.append(tuple.getTupleOID());
				table.append(newline);
				table.append("\t");
				for(TupleComponent cTuple : tuple.getTupleComponents())
					table.append(cTuple.toString());
				for(ORReferenceComponent ref : tuple.getReferenceComponents())
					table.append(ref.toString());
				table.append(newline);
				for(ComplexTypeComponent component : tuple.getComplexComponents())
				{
					table.append(component.toString());
					table.append(newline);
				}
				table.append(newline);
			}
		}
		else
			table.append("No instances");
		
		return table.toString();
	}
}
