/*
 * Plugin entry point: starting does nothing, and stopping unloads the current model through
 * GeneralManagementFacade.
 */
package org.synonix.jpf.signatureApplication;

import org.java.plugin.Plugin;
import org.synonix.facade.GeneralManagementFacade;

public class SAPlugin extends Plugin {

  public static final String PLUGIN_ID = "org.synonix.jpf.signatureApplication";public SAPlugin() {
    super();
  }

  protected void doStart() throws Exception {
  }

  protected void doStop() throws Exception 
  {
  	GeneralManagementFacade.getInstance().unLoadModel();
  }
  
}
