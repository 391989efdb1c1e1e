/*
 * Plugin entry point for OpGen: starting does nothing, and stopping shuts down the ORM handler.
 */
package org.synonix.jpf.opgen;

import org.java.plugin.Plugin;
import org.synonix.jpf.opgen.ormHandling.ORMHandler;

public class OpGenPlugin extends Plugin {
	
	public static final String PLUGIN_ID = "org.synonix.jpf.opgen";

	@Override
	public void doStart() {
		//EMPTY
	}

	@Override
	public void doStop() {
		// Shuts down the ORM handler
		ORMHandler.die();
	}
}
