/*
 * Shared action that asks for a yes/no confirmation, then removes the selected construct's bonds
 * and signature through the facade and refreshes the tree. Without a selected construct it only
 * logs a warning. Answering no or closing the dialog logs that the deletion was aborted.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.synonix.commons.beans.model.Construct;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;

/**
 * Action for deleting all bonds of a construct
 */
public class DeleteBondAction extends AbstractAction {

	private static final long serialVersionUID = 7757365662347800599L;
	/** Name of the action */
	public static final String ACTION_NAME = "Delete Bonds";
	
	
	/** The instance */
	private static DeleteBondAction istance;
	
	/**
	 * Singleton
	 * @return
	 */
	public static DeleteBondAction getIstance(){
		if ( istance == null)
			istance = new DeleteBondAction();
		return istance;
	}
	
	
	/**
	 * Private constructor
	 */
	private DeleteBondAction(){
		// Set a name for the button
		putValue(AbstractAction.SHORT_DESCRIPTION, ACTION_NAME);
		
		//Create the icon
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "deleteBond.gif");
		putValue(Action.SMALL_ICON, imageIcon);
	}
	
	
	
	/**
	 * Deletes the bonds and the signature of the selected construct
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		ConsoleScroll.getInstance().logTask("Create bonds", "Name", "bond");
		// getConstruct already warns through getNode when the selection is empty, and the check
		// below adds a second, construct-specific warning.
		Construct construct = ActionUtility.getConstruct();
	
		if ( construct == null ){
			ProblemsScroll.getInstance().logWarning("Select a construct", "Name", "workspace");
			return;
		}
		// The dialog is modal and parented on the main ToolBoxFrame, so it blocks until answered
		// and is placed relative to that frame.
		int n = JOptionPane.showConfirmDialog(
			    ToolBoxFrame.getIstance(),
			    "Would you like to delete all bonds of the selected construct?",
			    "Deletion confirm",
			    JOptionPane.YES_NO_OPTION);
		if ( n == JOptionPane.YES_OPTION ) {
			// Bonds and signature are removed together. The success path writes no console
			// message, only the refresh.
			GeneralManagementFacade.getInstance().removeBondToConstruct(construct);
			GeneralManagementFacade.getInstance().removeSignatureToConstruct(construct);
			RefreshAction.getIstance().actionPerformed(arg0);		
		} else   {
			ConsoleScroll.getInstance().logInformation("Bond deletion aborted", "Name", "construct");
		}
			
		
	}

}
