/*
 * Shared action that removes the selected model from the workspace once the user confirms.
 * Persistence failures from the facade are caught and reported to the problems panel with their
 * message, and success goes to the console. In both cases the tree is refreshed afterwards.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;

/**
 * Action for deleting models from models tree
 * It's a singleton
 */
public class DeleteModelAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	/** Name of the action */
	public static final String ACTION_NAME = "Delete Model";
	
	
	/** The instance */
	private static DeleteModelAction istance;
	
	/**
	 * Singleton
	 * @return
	 */
	public static DeleteModelAction getIstance(){
		if ( istance == null)
			istance = new DeleteModelAction();
		return istance;
	}
	
	
	/**
	 * Private constructor
	 */
	private DeleteModelAction(){
		// Set a name for the button
		putValue(AbstractAction.SHORT_DESCRIPTION, ACTION_NAME);
		
		//Create the icon
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "delete.gif");
		putValue(Action.SMALL_ICON, imageIcon);
	}
	
	
	
	/**
	 * Deletes a model from workplace
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		ConsoleScroll.getInstance().logTask("Deleting model", "Name", "model");
		
		// Null here covers an empty selection, already warned about by ActionUtility, and a
		// selected node whose NodeInfo holds no model.
		Model model = ActionUtility.getModel();
		
		if ( model == null  ) {
			ProblemsScroll.getInstance().logWarning("Select a model", "Name", "workspace");
	        return;
		}
		
		int n = JOptionPane.showConfirmDialog(
			    ToolBoxFrame.getIstance(),
			    "Would you like to delete the selected model?",
			    "Deletion confirm",
			    JOptionPane.YES_NO_OPTION);
		if ( n == JOptionPane.YES_OPTION ) {
			try {
				// deleteModel can throw PersistenceException. The success message sits inside the
				// try, so it is logged only when no exception was thrown.
				GeneralManagementFacade.getInstance().deleteModel(model);
				ConsoleScroll.getInstance().logInformation("Model deleted: [Name: "+model.getName() + ", ShortName:" + model.getShortName() + "]", "Name", "model");
			} catch (PersistenceException e) {
				ProblemsScroll.getInstance().logError("Errors deleting model: [Name: "+model.getName() + ", ShortName:" + model.getShortName() + ", Error: " + e.getMessage() +"]", "Name", "model");
			}
			
			// The refresh sits outside the try, so the tree is reloaded after both success and
			// failure and shows whatever state the workspace ended in.
			RefreshAction.getIstance().actionPerformed(arg0);		
			
		} else   {
			ConsoleScroll.getInstance().logInformation("Model deletion aborted", "Name", "model");
		}
			
		
	}

}
