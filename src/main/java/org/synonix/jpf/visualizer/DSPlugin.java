package org.synonix.jpf.visualizer;

import org.java.plugin.Plugin;

/**
 * The main plugin class to be used in the desktop.
 */
public final class DSPlugin extends Plugin {

	/**
	 * ToolConfigurationManager uses this id to locate the tool's directories.
	 */
	public static final String PLUGIN_ID = "org.synonix.jpf.visualizer";

	public DSPlugin() {
	}

	protected void doStart() throws Exception {
	}

	protected void doStop() throws Exception {

	}

}
