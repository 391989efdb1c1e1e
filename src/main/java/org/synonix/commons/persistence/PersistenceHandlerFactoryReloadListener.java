package org.synonix.commons.persistence;

/**
 * Listener for reloading of selected DB handler.
 */
public interface PersistenceHandlerFactoryReloadListener {

	/** 
	 * Notifies the listener that the database handler has been reloaded.
	 */
	public void dbReloaded();
}
