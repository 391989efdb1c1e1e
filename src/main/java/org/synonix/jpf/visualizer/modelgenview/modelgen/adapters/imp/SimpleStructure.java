package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import java.util.SortedSet;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;

/**
 * A rather simple structure implementation where the nodes are not very complicated to build and there
 * is no static information about it. Just a simple propery bag of nodes.
 */
public abstract class SimpleStructure extends MultiDirectionAbstractStructure {

	/**
	 * Complete constructor.
	 */
	public SimpleStructure(MultiDirectionAbstractStructure parent, int oid, String name,
			SortedSet<AbstractConstruct> abstractContructs) {
		super(parent, oid, name);
		// A null set leaves the inherited abstractConstructs untouched.
		if(abstractContructs != null){
			this.abstractConstructs = abstractContructs;
		}
	}

	@Override
	protected SortedSet<AbstractConstruct> doCreateAbstractConstructs(MultiDirectionAbstractStructure proxyStructure) {
		// Returns the set given at construction instead of building one. The proxyStructure
		// argument is ignored.
		return this.abstractConstructs;
	}

	@Override
	public String getTypeString() {
		return "Instance";
	}

	
}
