/*
 * A node in the super model, model, scheme and instance hierarchy that loads its constructs from
 * persistence on demand. Loading is recursive upward: a structure first loads its parent, then
 * asks the subclass for a loaded counterpart, builds the constructs from it, creates each
 * construct's properties and references, and records success. Failures set an error flag and
 * propagate. The static predicates classify a structure by its adapter class and by whether it has
 * a parent.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters;

import java.util.SortedSet;

import org.synonix.commons.beans.AbstractStructure;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.SimpleStructure;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.StructureModelAdapter;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.StructureSchemeAdapter;
import org.synonix.jpf.visualizer.util.CollectionFunctions;

/**
 * This class is responsible for containing lists of abstract constructs and the structure
 * the constructs are referring to (super model, model, scheme or instance).
 * 
 */
public abstract class MultiDirectionAbstractStructure extends
	BaseInfo<MultiDirectionAbstractStructure> {

	public enum LoadedState {
		NOT_LOADED, LOADED, ERROR_LOADED
	}

	protected transient SortedSet<AbstractConstruct> abstractConstructs = null;
	private transient MultiDirectionAbstractStructure structureLoaded = null;
	private transient boolean errorLoading = false;
	/**
	 * Keeps the wrapped structure with its specific type, separate from the untyped field
	 * inherited from BaseInfo, so getLoadedState can ask whether it is fully loaded.
	 */
	private transient AbstractStructure realSubject = null;

	public MultiDirectionAbstractStructure(
			MultiDirectionAbstractStructure parent, AbstractStructure realSubject, int oid,
			String name) {
		super(parent, realSubject, oid, name);
		this.realSubject = realSubject;
	}

	public MultiDirectionAbstractStructure(MultiDirectionAbstractStructure parent,
			int oid, String name) {
		this(parent, null, oid, name);
	}

	protected abstract MultiDirectionAbstractStructure doLoad(
			PersistenceHandler handler) throws PersistenceException,
			ClassNotFoundException, Exception;

	protected abstract SortedSet<AbstractConstruct> doCreateAbstractConstructs(
			MultiDirectionAbstractStructure structure);

	/**
	 * Triggers loading on every call, which does nothing once a load has succeeded.
	 */
	public final SortedSet<AbstractConstruct> getAbstractConstructs()
			throws ClassNotFoundException, Exception {
		load();
		return abstractConstructs;
	}

	protected final void load() throws ClassNotFoundException, Exception {
		try {
			// structureLoaded is set only at the end of a successful load, so after a failure the
			// next call tries again.
			if (structureLoaded == null) {
				if (parent != null) {
					// Ancestors load first, so by the time this structure's adapters are built,
					// the parent chain's constructs already exist.
					parent.load();
				}
				PersistenceHandler handler = PersistenceHandlerFactory
						.getPersistenceHandler();
				MultiDirectionAbstractStructure loaded = doLoad(handler);
				// The loaded counterpart builds the constructs, but they are bound to this
				// structure, which is passed in.
				abstractConstructs = loaded
						.doCreateAbstractConstructs(this);
				for (AbstractConstruct c : abstractConstructs) {
					c.createPropertiesAndReferences();
				}
				abstractConstructs = CollectionFunctions
						.reverse(abstractConstructs);
				// Set last, so an exception in any earlier step leaves the structure unloaded.
				structureLoaded = loaded;
				errorLoading = false;
			}
		} catch (ClassCastException e) {
			errorLoading = true;
			throw e;
		} catch (Exception e) {
			errorLoading = true;
			throw e;
		}
	}

	protected final void loadAllChildrens() throws Exception {
		// Copies the children into an array first; this class inherits getChildrens from BaseInfo
		// directly, so no further loading is triggered here.
		MultiDirectionAbstractStructure[] childrensArray = new MultiDirectionAbstractStructure[getChildrens()
				.size()];
		childrensArray = getChildrens().toArray(childrensArray);
		String listFailed = "";

		for (int i = 0; i < childrensArray.length; i++) {
			MultiDirectionAbstractStructure children = childrensArray[i];
			// Failures do not stop the loop: each child is tried, and every one that fails is
			// listed in a single exception thrown at the end.
			try {
				children.load();
			} catch (Exception childEx) {
				listFailed += "      " + children.getDescription() + "\n";
			}
		}
		if (!listFailed.isEmpty()) {
			throw new Exception("Failed loading:\n" + listFailed);
		}
	}

	public final LoadedState getLoadedState() {
		LoadedState state;
		// A real subject that reports itself fully loaded counts as loaded even if load never ran
		// here.
		if (structureLoaded != null
				|| (realSubject != null && realSubject.isFullyLoaded())) {
			state = LoadedState.LOADED;
		} else if (errorLoading) {
			state = LoadedState.ERROR_LOADED;
		} else {
			state = LoadedState.NOT_LOADED;
		}
		return state;
	}

	public void setAbstractConstructs(
			SortedSet<AbstractConstruct> abstractConstructs) {
		this.abstractConstructs = abstractConstructs;
	}
	
	public static boolean isSuperModel(MultiDirectionAbstractStructure s) {
		// A model adapter without a parent is the super model; with a parent, isModel treats it as
		// a regular model.
		if( s instanceof StructureModelAdapter && s.parent == null )
			return true;
		else
			return false;
	}
	
	public static boolean isModel(MultiDirectionAbstractStructure s) {
		if( s instanceof StructureModelAdapter && s.parent != null )
			return true;
		else
			return false;
	}
	
	public static boolean isScheme(MultiDirectionAbstractStructure s) {
		if( s instanceof StructureSchemeAdapter )
			return true;
		else
			return false;
	}
	
	public static boolean isInstance(MultiDirectionAbstractStructure s) {

		if( s instanceof SimpleStructure )
			return true;
		else
			return false;
	}

	@Override
	public TypeID getTypeId() {
		return TypeID.AbstractStructure;
	}
	
	@Override
	public MultiDirectionAbstractStructure getStructure() {
		return this;
	}

}
