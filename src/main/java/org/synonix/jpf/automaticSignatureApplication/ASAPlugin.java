package org.synonix.jpf.automaticSignatureApplication;

import org.java.plugin.Plugin;
import org.synonix.facade.GeneralManagementFacade;

/**
 * The ASAPlugin is the class which allows the class AutomaticSignatureApplicationTool to be activated as an
 * plug-in
 * 
 *
 */
public class ASAPlugin extends Plugin {

	/** Plug-in identifier */
	public static final String PLUGIN_ID = "org.synonix.jpf.automaticSignatureApplication";

	/**
	 * It means the action of activating the plug-in.
	 */
	@Override
	protected void doStart() throws Exception {

	}

	/**
	 * It means the action of deactivating the plug-in.
	 * This method is called when the plug-in is unloaded.
	 */
	@Override
	protected void doStop() throws Exception {
		// Unloading the plug-in unloads the model held by the shared facade instance. doStart
		// loads nothing, so the model is set up elsewhere.
		GeneralManagementFacade.getInstance().unLoadModel();
	}
}
