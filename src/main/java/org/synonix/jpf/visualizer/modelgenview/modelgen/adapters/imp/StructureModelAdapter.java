/*
 * Wraps a persisted Model as a MultiDirectionAbstractStructure node, passing the model's OID and
 * name to the base structure and keeping the model for later use. doLoad returns a new parentless
 * adapter, and it reads the supermodel from the handler only when this adapter itself has no
 * parent. doCreateAbstractConstructs turns each construct of the model into an adapter from the
 * shared factory, bound to the given proxy structure, and collects them into a sorted set. Whether
 * the node is the supermodel depends only on its parent being null, and that choice also picks the
 * type string.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.TypeID;

/**
 * Decorates the model to act as a model adapter in the MVC style of Model Visualizer
 */

public class StructureModelAdapter extends MultiDirectionAbstractStructure
{
	private static final long serialVersionUID = 1L;

	/** Decorated model object */
	private transient Model model;

	/**
	 * Constructor 
	 * 
	 * @param parent Parent (null for the supermodel)
	 * @param model Decorated model object
	 */
	public StructureModelAdapter(MultiDirectionAbstractStructure parent, Model model)
	{
		// The model must be non-null, because its OID and name are read before the field is set.
		super(parent, model, model.getOID(), model.getName());
		this.model = model;
	}
	
	@Override
	public MultiDirectionAbstractStructure doLoad(PersistenceHandler handler) throws PersistenceException
	{
		Model modelLoaded;
		// A root adapter reloads the supermodel through the handler, while a child keeps its own
		// model; either way the returned adapter is built with a null parent.
		if (parent != null)
		{
			modelLoaded = model;
		}
		else
		{
			modelLoaded = handler.getSuperModel();
		}
		
		return new StructureModelAdapter(null, modelLoaded);
	}

	@Override
	public SortedSet<AbstractConstruct> doCreateAbstractConstructs(
			MultiDirectionAbstractStructure proxyStructure)
	{
		// TreeSet keeps the adapters in their natural order, and adapters that compare equal are
		// stored only once.
		SortedSet<AbstractConstruct> result = new TreeSet<AbstractConstruct>();
		
		// The raw cast lets the loop treat elements as Construct; an element of another type would
		// throw ClassCastException inside the loop.
		Collection<Construct> constructs = (Collection) model.getAbstractConstructs();
		for (Construct c : constructs)
		{
			// Each adapter is tied to proxyStructure rather than to this adapter.
			AbstractConstruct ca = AbstractConstructFlyweightFactory.sharedInstance.getConstructAdapter(c, proxyStructure);
			result.add(ca);
		}
		
		return result;
	}

	/**
	 * 
	 * @return Whether this model is the supermodel
	 */
	public boolean isSuperModel()
	{
		// Only a node built with a null parent counts as the supermodel.
		if (parent == null)
		{
			return true;
		}
		
		return false;
	}
	
	@Override
	public TypeID getTypeId()
	{
		return TypeID.Model;
	}

	@Override
	public String getTypeString()
	{
		String type = null;
		
		// Yields "SuperModel" for a root node and "Model" otherwise, while getTypeId returns
		// TypeID.Model in both cases.
		if (isSuperModel())
		{
			type = "SuperModel";
		}
		else
		{
			type = "Model";
		}
		
		return type;
	}
}
