/*
 * Renames the selected model. actionPerformed checks that ActionUtility returns a model and
 * collects a new name and short name from a RenameModelDialog. It sets both on the model bean,
 * refreshes the workspace tree and logs the change. Nothing is stored through the facade here.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.model.Model;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Dialog.DMOptionPane;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.RenameModelDialog;

public class RenameModelAction extends AbstractAction{
	
	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "Rename Model";
	private static RenameModelAction istance;
	
	public static RenameModelAction getIstance() {
		if (istance == null) {
			istance = new RenameModelAction();
		}
		return istance;
	}
	
	private RenameModelAction() {		
		this.putValue(Action.SHORT_DESCRIPTION, "Rename Model");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "rename.gif");
		this.putValue(Action.SMALL_ICON, imageIcon);
	}
	
	public void actionPerformed(ActionEvent e) {

		ConsoleScroll.getInstance().logTask("Renaming model","Name","model");
		Model model = ActionUtility.getModel();
		if (model == null) {
			ProblemsScroll.getInstance().logWarning("Select a model", "Name", "workspace");
			return;
		}
		
		DMDialog renameModelDialog = new RenameModelDialog();
		Map<String,String> values = new DMOptionPane().showInputDialog(renameModelDialog);
		
		// Null means the dialog was cancelled, and the model is left unchanged.
		if (values == null)
			return;
		
		String modelName = values.get("modelName");
		String modelShortName = values.get("modelShortName");
		
		// Both fields are overwritten together from the map; a key absent from the map yields
		// null, and that null is set as it is.
		model.setName(modelName);
		model.setShortName(modelShortName);
		// The refresh follows the setters, so the tree is rebuilt after the model bean has been
		// renamed.
		RefreshAction.getIstance().actionPerformed(e);
		ConsoleScroll.getInstance().logInformation("Model renamed: [Name: "+modelName+", ShortName:"+modelShortName+"]","Name","model");
	}
}
