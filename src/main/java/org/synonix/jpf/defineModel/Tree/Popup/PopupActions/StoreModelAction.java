/*
 * Saves the selected model through the facade. Before storing, actionPerformed looks up a family
 * from the model's signature. It then sets the family oid, the family ancestor and a false
 * ancestor flag on the model. When no family is found, it asks the user to confirm. The workspace
 * tree is refreshed after a save or a persistence failure, but not when the user declines.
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

public class StoreModelAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	
	public static final String ACTION_NAME = "Save...";
	
	private static StoreModelAction istance;
	
	public static StoreModelAction getIstance() {
		if (istance == null) {
			istance = new StoreModelAction();
		}
		return istance;
	}
	
	private StoreModelAction() {
		this.putValue(Action.SHORT_DESCRIPTION, "Save...");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "save.png");
		this.putValue(Action.SMALL_ICON, imageIcon);
	}
	
	public void actionPerformed(ActionEvent e) {
		ConsoleScroll.getInstance().logTask("Saving model","Name","model");
		Model model = ActionUtility.getModel();
		if (model == null) {
			ProblemsScroll.getInstance().logWarning("Select a model","Save model","model");
			return;
		}
		try {
			// The family fields are set before the confirmation, so declining still leaves them
			// changed on the bean.
			model.setFamilyOid(GeneralManagementFacade.getInstance().findFamily(model.getModelSignature()));
			model.setFamily(GeneralManagementFacade.getInstance().getFamilyAncestor(model.getFamilyOid()));
			model.setAncestor(false);
			// no family found: ask before saving a model without translation rules
			if(model.getFamilyOid() == 0){
				int n = JOptionPane.showConfirmDialog(
					    ToolBoxFrame.getIstance(), "There are no rules to execute an automatic tranlation to/from this model",
					    "Do you want to save this model?",
					    JOptionPane.YES_NO_OPTION);
				// Only an explicit No stops the save; closing the dialog returns CLOSED_OPTION,
				// and the model is then stored. This return also skips the refresh at the end of
				// the method.
				if(n == JOptionPane.NO_OPTION){
					return;
				}
			}
			GeneralManagementFacade.getInstance().storeModel(model);
			ConsoleScroll.getInstance().logInformation("Model saved: [Name: "+model.getName()+", ShortName: "+model.getShortName()+"]","Name","model");
		}catch (PersistenceException e1) {
			ProblemsScroll.getInstance().logError("Errors saving model: ["+e1.getMessage()+"]","Name","model");
		}
		// This sits outside the try, so it runs after a logged persistence error as well as after
		// a successful save.
		RefreshAction.getIstance().actionPerformed(e);
	}
}
