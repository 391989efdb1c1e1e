/*
 * Shared action that stops the database server, asks the tool box to close its tools and then
 * restores the menu state.
 */
package org.synonix.jpf.core.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;

public class StopDbServerAction extends AbstractAction {
  private static final long serialVersionUID = -2784175570797729775L;
  public static final String ACTION_NAME =
      "Stop Server";
  private static StopDbServerAction istance = null;
  public static StopDbServerAction getIstance() {
    if (istance == null) {
      istance = new StopDbServerAction();
    }
    return istance;
  }

  private StopDbServerAction() {	  
	// Starts disabled; StartDbServerAction enables it once a start has been attempted.
	this.setEnabled(false);
	
    putValue(NAME, ACTION_NAME);
    

    ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(),
    "stopDb.png" ); 
    putValue(Action.SMALL_ICON, imageIcon);
  }

  public void actionPerformed( ActionEvent arg0 ) {
	  performsAction();
  }
  
  /**
   * Reverses StartDbServerAction.performsAction: it disables itself and enables both the start and
   * the re-initialization actions. It is public so that callers outside the menu can stop the
   * server.
   */
  public void performsAction() {
	  setEnabled(false);

	  //Stop Database
	  GeneralManagementFacade.getInstance().stopServer();

	  //Close all tools
	  ToolBoxFrame.getIstance().closeTools();

	  //Reset Menu Item Status
	  StartDbServerAction.getIstance().setEnabled(true);
	  ReInitializeDataBaseAction.getIstance().setEnabled(true);
  }
}
