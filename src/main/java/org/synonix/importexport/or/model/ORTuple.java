/*
 * A row of an object-relational table that carries reference components and complex-type
 * components next to the tuple components it inherits. ORTable stores these tuples and prints all
 * three kinds in its toString.
 */
package org.synonix.importexport.or.model;

import java.util.Vector;

import org.synonix.importexport.relational.model.Table;
import org.synonix.importexport.relational.model.Tuple;
import org.synonix.importexport.relational.model.TupleComponent;

public class ORTuple extends Tuple
{

	private Vector<ORReferenceComponent> referenceComponents;
	
	private Vector<ComplexTypeComponent> complexComponents;

	/**
	 * Both extra lists start empty and are filled through the add methods.
	 */
	public ORTuple(int tupleOID, Table table)
	{
		super(tupleOID, table);
		this.referenceComponents = new Vector<ORReferenceComponent>();
		this.complexComponents = new Vector<ComplexTypeComponent>();
	}

	/**
	 * @return the referenceComponents
	 */
	public Vector<ORReferenceComponent> getReferenceComponents()
	{
		return referenceComponents;
	}

	/**
	 * @param ref the reference component to add
	 */
	public void addORReferenceComponent(ORReferenceComponent ref)
	{
		this.referenceComponents.add(ref);
	}
	
	public void addComplexTypeComponent(ComplexTypeComponent component)
	{
		this.complexComponents.add(component);
	}

	/**
	 * @return the complexComponents
	 */
	public Vector<ComplexTypeComponent> getComplexComponents()
	{
		return complexComponents;
	}

	/**
	 * @param components the tupleComponents to set
	 */
	public void setTupleComponents(Vector<TupleComponent> components)
	{
		// Assigns the caller's vector directly, so later changes to that vector show up in this
		// tuple.
		this.tupleComponents = components;
	}
}
