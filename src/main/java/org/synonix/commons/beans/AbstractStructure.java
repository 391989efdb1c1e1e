package org.synonix.commons.beans;

import java.util.LinkedList;

import org.apache.log4j.Logger;

public abstract class AbstractStructure<S extends AbstractStructure<?,?>, C extends AbstractBean<?>> extends AbstractBean<S> {
	
	private static final Logger log = Logger.getLogger(AbstractStructure.class);

	/*
	 * TODO: No validation, no nothing is done for now in the constructor. 
	 */
	public AbstractStructure(int oid, String name) {
		super(oid, name);
	}
	
	public AbstractStructure(int oid, String name, S metastructure) {
		super(oid, name, metastructure);
	}
	
	public LinkedList<C> getAbstractConstructs() {
		// lazily load the constructs the first time they are requested
		LinkedList<C> abstractConstructs = doGetAbstractConstructs();
		// A null list means not loaded. A failed load is logged and raised to the caller.
		if(abstractConstructs == null) {
			try {
				doLoadAbstractConstructs();
				log.info("Structure " + this + " loaded!");
			} catch(Exception pe) {
				log.error("Structure " + this + " could not be loaded", pe);
				throw new IllegalStateException("Structure " + this + " could not be loaded", pe);
			}
			abstractConstructs = doGetAbstractConstructs();
		}
		return abstractConstructs;
	}

	/**
	 * True once the subclass holds a non-null list, whether it was loaded or built up directly.
	 */
	public boolean isFullyLoaded() {
		if(doGetAbstractConstructs() != null)
			return true;
		else
			return false;
	}
	
	protected abstract void doLoadAbstractConstructs() throws ClassNotFoundException, Exception;
	protected abstract LinkedList<C> doGetAbstractConstructs();

}
