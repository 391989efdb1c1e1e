package org.synonix.jpf.applyRules;

import org.java.plugin.Plugin;

/**
 * This class calls the functions for the apply rule plug-in
 */
public final class DMPlugin extends Plugin {
		public static final String PLUGIN_ID = "org.synonix.jpf.applyRules";

		/**
		 * Default constructor.
		 */  
		public DMPlugin() {}

		/**
		 * The start and stop hooks are empty, so the plug-in needs no setup or teardown.
		 */
		protected void doStart() throws Exception {} //called when the plugin is started

		protected void doStop() throws Exception {} //called when the plugin is stoped
}
