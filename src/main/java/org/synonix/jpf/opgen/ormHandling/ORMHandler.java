/*
 * Lazily creates one shared handler with an entity manager for unit PU and reads every
 * MsmConstruct into a map keyed by name; die closes the manager and drops the handler so
 * getInstance rebuilds it.
 */
package org.synonix.jpf.opgen.ormHandling;

import java.util.HashMap;
import java.util.Map;

import org.synonix.jpf.opgen.common.MsmConstruct;

public class ORMHandler {

	private static ORMHandler ph;
	private EntityManagerProxy em;
	
	private ORMHandler(){
		try {
			em = ORMProxy.getInstance().createEntityManagerFactoryProxy("PU").createEntityManagerProxy();
		} catch (SwitchingException se) {
			// No handler is kept without its entity manager, so the next getInstance tries again.
			throw new IllegalStateException("OpGen: persistence unit PU not available");
		}
	}

	public static ORMHandler getInstance() {
		if( ph == null ) ph = new ORMHandler();
		return ph;
	}
	
	
	public Map<String, MsmConstruct> getConstructMap(){
		Map<String, MsmConstruct> consMap = new HashMap<String, MsmConstruct>();		
		
		int OID = 0;
		MsmConstruct cons = null;
		// Ids are probed from 0 upward until the first missing one, so constructs at ids 0 to 12
		// give 13 entries; a missing id 0 gives an empty map, and a repeated name keeps the later
		// construct.
		do {
			try {
				cons = em.find( MsmConstruct.class, Integer.valueOf(OID));
			} catch (SwitchingException se) {
				die();
				throw new IllegalStateException("OpGen: construct lookup failed at OID " + OID, se);
			}
			if( cons != null )
				consMap.put(cons.getName(), cons);
			OID++;
		} while( cons != null );

		return consMap;
	}

	public static void die() 
	{
		if( ph != null ) ph.em.close();
		ph = null;		
	}
	
	
}
