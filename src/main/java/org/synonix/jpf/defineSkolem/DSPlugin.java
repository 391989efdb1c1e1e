package org.synonix.jpf.defineSkolem;

import org.java.plugin.Plugin;

/**
 * 
 * jpf primo elemento interagente con il plug-in
 * 
 */
public final class DSPlugin extends Plugin {

	/**
	 * This is the plug-in identifier. doStart and doStop have nothing to set up or release.
	 */
	public final static String PLUGIN_ID = "org.synonix.jpf.defineSkolem";

	protected void doStart() throws Exception {
	}

	protected void doStop() throws Exception {
	}
}
