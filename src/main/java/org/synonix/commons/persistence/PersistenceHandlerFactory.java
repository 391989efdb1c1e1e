package org.synonix.commons.persistence;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.synonix.commons.persistence.database.CacheProxyDBHandler;
import org.synonix.commons.persistence.database.DBHandler;
import org.synonix.commons.persistence.database.RealDBHandler;
import org.synonix.commons.utils.ModelgenConfigurationManager;

/**
 * This class is a Factory that creates the correct access layer to
 * retrive the persisted datas.
 */
public class PersistenceHandlerFactory {

	/**
	 * Listeners are never removed and stay reachable for the life of the class.
	 */
	private static List<PersistenceHandlerFactoryReloadListener> listeners;

	/**
	 * Single shared handler. Null means the next getPersistenceHandler call builds a new one with
	 * empty caches.
	 */
	private static DBHandler currentDBHandler = null;

	static {
		listeners = new LinkedList<PersistenceHandlerFactoryReloadListener>();
	}

	/**
	 * Returns the most appropriate PersistenceHandler, based on configuration
	 * 
	 * @return the DBHandler
	 * @throws ClassNotFoundException
	 *             given preferred handler does not exist
	 * @throws Exception other
	 */
	public final static synchronized PersistenceHandler getPersistenceHandler()
	throws ClassNotFoundException, Exception {
		return getPersistenceHandler(null);
	}

	/**
	 * Returns preferred PersistenceHandler appropiate to level of configuration.
	 * 
	 * @param preferredHandler preferred PersistenceHandler
	 * @return the chosen PersistenceHandler
	 * @throws ClassNotFoundException
	 *             given preferred handler does not exist
	 * @throws Exception other
	 */
	public final static synchronized PersistenceHandler getPersistenceHandler(String preferredHandler)
	throws ClassNotFoundException, Exception {
		// Null resolves to the "preferredHandler" property of the "persistence" section, default
		// "DBHandler", then recurses once with that name.
		if (preferredHandler == null)
			return getPersistenceHandler(ModelgenConfigurationManager
					.getIstance().getProperty("preferredHandler", "DBHandler",
							"persistence"));
		// "DBHandler" is the only name recognised. Any other value, configured or passed in, ends
		// in ClassNotFoundException.
		if (preferredHandler.equals("DBHandler"))
			if (currentDBHandler != null) {
				return currentDBHandler;
			} else {
				// The real handler is always wrapped in the cache proxy. Building the proxy also
				// registers it on the real handler through setCache.
				RealDBHandler realDBHandler = new RealDBHandler();
				CacheProxyDBHandler cacheProxyDBHandler = new CacheProxyDBHandler(realDBHandler);
				currentDBHandler = cacheProxyDBHandler;
				return cacheProxyDBHandler;
			}
		throw new ClassNotFoundException();
	}

	/**
	 * Forces refreshing of DB.
	 */
	public final static synchronized void reload() {
		// Dropping the reference is what forces a fresh handler; System.gc is only a request to
		// the JVM.
		currentDBHandler = null;
		System.gc();
	}

	/**
	 * Forces refreshing of DB and notifies all listeners. 
	 */
	public final static synchronized void reload2() {
		reload();
		// Reloading first means listeners that ask for a handler inside dbReloaded get the new
		// one.
		notifyListeners();
	}
	
	private static void notifyListeners() {
		for (PersistenceHandlerFactoryReloadListener listener : listeners) {
			listener.dbReloaded();
		}		
	}

	public static void addReloadListener(PersistenceHandlerFactoryReloadListener listener) {
		listeners.add(listener);		
	}

	/**
	 * Sets the currentDBHandler's database handler.
	 * 
	 * @param currentDBHandler new DBHandler
	 * @throws ClassNotFoundException if not found
	 */
	public static synchronized void resetDBHandler(DBHandler currentDBHandler)
	throws ClassNotFoundException, SQLException {
		// The given handler is installed whatever its type. Only a CacheProxyDBHandler gets a new
		// RealDBHandler and cleared caches, but listeners are notified in both cases.
		PersistenceHandlerFactory.currentDBHandler = currentDBHandler;
		if (PersistenceHandlerFactory.currentDBHandler instanceof CacheProxyDBHandler){
			CacheProxyDBHandler cacheProxyDBHandler = (CacheProxyDBHandler) PersistenceHandlerFactory.currentDBHandler;
			RealDBHandler realDBHandler = new RealDBHandler();
			cacheProxyDBHandler.setTrueDBHandler(realDBHandler);
			resetCache();
		}
		PersistenceHandlerFactory.notifyListeners();
	}
	
	/**
	 * Purges cache.
	 */
	public static void resetCache() {
		// The unchecked cast throws ClassCastException if the current handler is not a
		// CacheProxyDBHandler, and NullPointerException if there is none.
		CacheProxyDBHandler cacheProxyDBHandler = (CacheProxyDBHandler) currentDBHandler;
		cacheProxyDBHandler.clean("models");
		cacheProxyDBHandler.clean("schemes");
	}
}
