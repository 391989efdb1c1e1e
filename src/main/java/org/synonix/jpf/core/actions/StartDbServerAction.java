/*
 * Shared action that starts the database server and updates the related menu actions. Both the
 * menu trigger and direct callers go through performsAction. That method disables this action,
 * reloads the persistence handler, asks the facade to start the server and shows an error dialog
 * if the start fails. Whatever the outcome, it then enables the stop action and disables
 * re-initialization.
 */
package org.synonix.jpf.core.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;

public class StartDbServerAction extends AbstractAction {
  private static final long serialVersionUID = 9022706164171656811L;
  public static final String ACTION_NAME =
      "Start Server";
  private static StartDbServerAction istance = null;
  public static StartDbServerAction getIstance() {
    if (istance == null) {
      istance = new StartDbServerAction();
    }
    return istance;
  }

  private StartDbServerAction() {
    putValue(NAME, ACTION_NAME);
     
    ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(),
    "startDb.png" ); 
    putValue(Action.SMALL_ICON, imageIcon);
  }

  public void actionPerformed( ActionEvent arg0 ) {
	  performsAction();
  }
  
  public void performsAction() {
	  setEnabled(false);
	  boolean isCorrectlyStarted = false;

	  //Reload the persistence handler
	  PersistenceHandlerFactory.reload();
	  
	  //Start Database
	  isCorrectlyStarted = GeneralManagementFacade.getInstance().startServer();

	  if(! isCorrectlyStarted ) {
		  JOptionPane.showMessageDialog(
				  ToolBoxFrame.getIstance(),
				  "An error has occured during the database initialization",
				  "DataBase Error",
				  JOptionPane.ERROR_MESSAGE);
	  }
	  
	  // These lines run even after a failed start, so Stop becomes available, and this action
	  // stays disabled until a stop enables it again.
	  StopDbServerAction.getIstance().setEnabled(true);
	  ReInitializeDataBaseAction.getIstance().setEnabled(false);
  }
}
