/*
 * Wraps a persisted Scheme as a MultiDirectionAbstractStructure node, keeping the scheme and a
 * flag from the caller that marks it as the superscheme. Unlike the model adapter, superscheme
 * status is not derived from the parent; it is fixed at construction and carried over by doLoad,
 * which returns a parentless adapter around the same scheme. Scheme objects become adapters
 * through the shared factory in one of two ways: all at once into a sorted set bound to a proxy
 * structure, or one at a time by OID and name, bound to this adapter.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.TypeID;

/**
 * Decorates the scheme to act as a scheme adapter in the MVC style of Model Visualizer
 */

public class StructureSchemeAdapter extends MultiDirectionAbstractStructure
{
	private static final long serialVersionUID = 1L;

	/** Decorated scheme object */
	private transient Scheme scheme;
	
	/**
	 * Set only in the constructor; doLoad passes it on to the adapter it builds.
	 */
	private transient boolean isSuperScheme;

	/**
	 * Constructor 
	 * 
	 * @param parent Parent (in most cases a null value)
	 * @param scheme Decorated scheme object
	 * @param isSuperScheme Whether the scheme is the superscheme
	 */
	public StructureSchemeAdapter(MultiDirectionAbstractStructure parent, Scheme scheme, boolean isSuperScheme)
	{
		// scheme must be non-null, because its OID and name are read before the fields are set.
		super(parent, scheme, scheme.getOID(), scheme.getName());
		this.scheme = scheme;
		this.isSuperScheme = isSuperScheme;
	}
	
	@Override
	public MultiDirectionAbstractStructure doLoad(PersistenceHandler handler) throws PersistenceException
	{
		Scheme schemeLoaded;
		if (isSuperScheme)
		{
			schemeLoaded = scheme;
		}
		else
		{
			schemeLoaded = scheme;
		}
		
		// The new adapter keeps the same scheme and flag but has a null parent.
		return new StructureSchemeAdapter(null, schemeLoaded, isSuperScheme);
	}
	
	@Override
	public SortedSet<AbstractConstruct> doCreateAbstractConstructs(
			MultiDirectionAbstractStructure proxyStructure)
	{
		// The sorted set orders adapters by their comparison and keeps only one of any that
		// compare equal.
		SortedSet<AbstractConstruct> result = new TreeSet<AbstractConstruct>();
		
		// The raw cast lets the loop treat elements as SchemeObject; any other element type would
		// throw ClassCastException in the loop.
		Collection<SchemeObject> schemeObjects = (Collection) scheme.getAbstractConstructs();
		for (SchemeObject s : schemeObjects)
		{
			// Each adapter is bound to proxyStructure, not to this adapter.
			AbstractConstruct ca = AbstractConstructFlyweightFactory.sharedInstance.getSchemeObject(s, proxyStructure);
			result.add(ca);
		}
		
		return result;
	}
	
	public AbstractConstruct getAbstractConstruct(int referenceTargetOID, String name)
	{
		// The lookup uses both the target OID and the name, and its result goes straight to the
		// factory, bound to this adapter rather than to a proxy.
		SchemeObject schemeObject = scheme.getObject(referenceTargetOID, name);
		return AbstractConstructFlyweightFactory.sharedInstance.getSchemeObject(schemeObject, this);
	}

	/**
	 * 
	 * @return Whether this scheme is the superscheme
	 */
	public boolean isSuperScheme() 
	{
		return isSuperScheme;
	}
	
	@Override
	public String toString()
	{
		String description = super.toString();
		
		return description;
	}
	
	@Override
	public TypeID getTypeId()
	{
		// The type id and the type string are the same whether or not this is the superscheme.
		return TypeID.Scheme;
	}
	
	@Override
	public String getTypeString()
	{
		return "Scheme";
	}
}
