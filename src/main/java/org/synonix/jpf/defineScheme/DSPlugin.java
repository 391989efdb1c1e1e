package org.synonix.jpf.defineScheme;

import org.java.plugin.Plugin;
import org.synonix.facade.GeneralManagementFacade;

public final class DSPlugin extends Plugin {

	/**
	 * Name of the plugin
	 */
	public static final String PLUGIN_ID = "org.synonix.jpf.defineScheme";

	/**
	 * Constructor of the plugin
	 */
	public DSPlugin() {
		super();
	}

	/**
	 * Method to start the plugin
	 */
	@Override
	protected void doStart() throws Exception {
		
	}

	/**
	 * Method to stop the plugin
	 */
	@Override
	protected void doStop() throws Exception {
		// Stopping the plugin unloads the schemes through the shared facade, while starting it
		// loads nothing.
		GeneralManagementFacade.getInstance().unLoadSchemes();
	}
}
