/*
 * Shared action that asks for confirmation and then deletes the database through the management
 * facade. It disables itself while the question is shown. A no re-enables it, while a yes leaves
 * it disabled. StartDbServerAction disables it and StopDbServerAction enables it again.
 */
package org.synonix.jpf.core.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;

public class ReInitializeDataBaseAction extends AbstractAction {
  private static final long serialVersionUID = 9022706164171656811L;
  public static final String ACTION_NAME =
      "Re-initialized DataBase";
  private static ReInitializeDataBaseAction istance = null;
  public static ReInitializeDataBaseAction getIstance() {
    if (istance == null) {
      istance = new ReInitializeDataBaseAction();
    }
    return istance;
  }

  private ReInitializeDataBaseAction() {
    putValue(NAME, ACTION_NAME);
     
    ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(),
    "deleteDB.png" ); 
    putValue(Action.SMALL_ICON, imageIcon);
  }

  @Override
public void actionPerformed( ActionEvent arg0 ) {
	  // Disabling first stops a second trigger while the modal question is still open.
	  setEnabled(false);
	  ToolBoxFrame mf = ToolBoxFrame.getIstance();
	  
	  //Display a confirm dialog
	  int optionNumber = JOptionPane.showConfirmDialog(
			  mf,
			  "Would you really like to reinitialize the database?",
			  "DataBase management",
			  JOptionPane.YES_NO_OPTION);

	  if ( optionNumber == JOptionPane.YES_OPTION ) {
		  GeneralManagementFacade.getInstance().deleteDataBase();
	  } else {
		  // Only a refusal re-enables the action; after a deletion it stays off until
		  // StopDbServerAction turns it on.
		  setEnabled(true);
	  }
  }
}
