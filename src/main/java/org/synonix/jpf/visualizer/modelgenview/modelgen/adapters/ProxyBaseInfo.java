/*
 * Node base that loads structures before exposing its children. Requesting all children first
 * loads every child structure of this node's structure. Requesting children by structure loads
 * only the given structures and keeps the children that belong to them, compared by identity.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class ProxyBaseInfo<T extends ProxyBaseInfo<T>> extends
		BaseInfo<T> {

	public ProxyBaseInfo(T parent, int oid, String name) {
		super(parent, oid, name);
	}

	public ProxyBaseInfo(T parent, Object real, int oid, String name) {
		super(parent, real, oid, name);
	}

	@Override
	public synchronized SortedSet<T> getChildrens() throws Exception {
		// Any child structure that fails to load makes this throw before the children are
		// returned.
		getStructure().loadAllChildrens();
		return super.getChildrens();
	}

	public synchronized Collection<T> getChildrensBelongingTo(
			MultiDirectionAbstractStructure aChild) throws Exception {

		// Only aChild is loaded, not every sibling structure, which keeps this cheaper than
		// getChildrens.
		aChild.load();
		Collection<T> childrensLoaded = super.getChildrens();
		SortedSet<T> childrensOfStructure = new TreeSet<T>();
		
		for (T i : childrensLoaded) {
			// Identity test: a child counts only if its structure is this very object, not merely
			// an equal one.
			if (i.getStructure() == aChild) {
				childrensOfStructure.add(i);
			}
		}

		return childrensOfStructure;
	}

	/** 
	 * Ritorna l'unione dei figli appartenenti alle strutture indicate.
	 * Con null ritorna tutti i figli.
	 * @param someChildrens strutture di cui raccogliere i figli
	 * @return
	 * @throws Exception
	 */
	public synchronized SortedSet<T> getChildrensBelongingTo(
			Collection<MultiDirectionAbstractStructure> someChildrens) throws Exception {

		if (someChildrens == null) {
			return getChildrens();
		}
		
		// Children appearing under several of the given structures end up only once, because the
		// TreeSet de-duplicates them.
		SortedSet<T> childrensOfStructures = new TreeSet<T>();
		
		for (MultiDirectionAbstractStructure aChild : someChildrens) {

			Collection<T> childrensOfStructure = getChildrensBelongingTo(aChild);
			
			childrensOfStructures.addAll(childrensOfStructure);
		}
		
		return childrensOfStructures;
	}
	
}
