/*
 * Shared action that deletes the selected construct from its model after confirmation. The
 * construct comes from the selected node and the model from that node's parent, both through
 * ActionUtility. The facade removes the construct, the tree is refreshed, and the console records
 * the outcome.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;

/**
 * Action for deleting constructs from models
 */
public class DeleteConstructAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	/** Name of the action */
	public static final String ACTION_NAME = "Delete Construct";
	
	
	/** The instance */
	private static DeleteConstructAction istance;
	
	/**
	 * Singleton
	 * @return
	 */
	public static DeleteConstructAction getIstance(){
		if ( istance == null)
			istance = new DeleteConstructAction();
		return istance;
	}
	
	
	/**
	 * Private constructor
	 */
	private DeleteConstructAction(){
		// Set a name for the button
		putValue(AbstractAction.SHORT_DESCRIPTION, ACTION_NAME);
		
		//Create the icon
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "deleteConstruct.gif");
		putValue(Action.SMALL_ICON, imageIcon);
	}
	
	
	
	/**
	 * Deletes a construct from a model
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		ConsoleScroll.getInstance().logTask("Deleting construct", "Name", "construct");
		Construct construct = ActionUtility.getConstruct();
		if ( construct == null ){
			ProblemsScroll.getInstance().logWarning("Select a construct", "Name", "workspace");
			return;
		}
		// The model is taken from the tree parent, not from the construct. This relies on a
		// construct node sitting directly under its model node, and on the null check above having
		// confirmed a selection.
		Model model = ActionUtility.getConstructModel();
		int n = JOptionPane.showConfirmDialog(
			    ToolBoxFrame.getIstance(),
			    "Would you like to delete the selected construct?",
			    "Deletion confirm",
			    JOptionPane.YES_NO_OPTION);
		// Any answer other than yes, including closing the dialog (CLOSED_OPTION), falls to the
		// aborted branch.
		if ( n == JOptionPane.YES_OPTION ) {
			GeneralManagementFacade.getInstance().deleteConstructFromModel(construct, model);
			RefreshAction.getIstance().actionPerformed(arg0);		
			// The log reads both names from the references held here, after the facade call and
			// the refresh.
			ConsoleScroll.getInstance().logInformation("Construct deleted: [Name: "+construct.getName() + ", Model:" + model.getName() + "]", "Name", "construct");
		} else   {
			ConsoleScroll.getInstance().logInformation("Construct deletion aborted", "Name", "construct");
		}
			
		
	}

}
