/*
 * Plugin entry class with empty start and stop hooks, plus a constant holding its identifier.
 */
package org.synonix.jpf.applyInstanceRules;

import org.java.plugin.Plugin;

public final class DMPlugin
extends Plugin
{
	public static final String PLUGIN_ID = "org.synonix.jpf.applyInstanceRules";

  protected void doStart() throws Exception
  {
  }

  protected void doStop() throws Exception
  {
  }

}
