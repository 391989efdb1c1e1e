/*
 * Shared action that copies the selected model under a new name and short name. It reads the
 * selection through ActionUtility, collects the names from the new-model dialog and asks the
 * facade to clone. It then refreshes the tree and reports success to the console or failure to the
 * problems panel.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.model.Model;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Dialog.DMOptionPane;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.NewModelDialog;

public class CloneModelAction extends AbstractAction {
	
	
	/** Serial Version UID */
	private static final long serialVersionUID = 9017120228680228529L;
	
	/** Name of the action */
	public static final String ACTION_NAME = "Clone Model";
	
	
	/** The instance */
	private static CloneModelAction istance;
	
	/**
	 * Private constructor
	 */
	private CloneModelAction(){
		// Set a name for the button
		putValue(AbstractAction.SHORT_DESCRIPTION, ACTION_NAME);
		
		//Create the icon
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "saveAll.png");
		putValue(Action.SMALL_ICON, imageIcon);
	}
	
	
	/**
	 * Singleton
	 * @return
	 */
	public static CloneModelAction getIstance(){
		if ( istance == null)
			istance = new CloneModelAction();
		return istance;
	}
	
		
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		ConsoleScroll.getInstance().logTask("Cloning an existing model model", "Name", "workspace");
		
		// getModel returns null both for an empty selection and when the selected node's NodeInfo
		// holds no model, and either case stops here.
		Model model = ActionUtility.getModel();
		
		// If null return
		if ( model == null ){
			ProblemsScroll.getInstance().logWarning("Select a model", "Name", "workspace");
	        return;
		}
		
		DMDialog newModelDialog = new NewModelDialog();
        Map<String, String> values = new DMOptionPane().showInputDialog(newModelDialog);
        
        // Abort
        if ( values == null )
        	return;
        
        // Both names are read from the dialog's map under the keys modelName and modelShortName.
        String modelName = values.get("modelName");
        String modelShortName = values.get("modelShortName");
        
        boolean created = GeneralManagementFacade.getInstance().cloneModel(model, modelName, modelShortName);
        // The tree is refreshed whether or not cloning succeeded. The boolean from the facade only
        // decides which panel gets the message.
        RefreshAction.getIstance().actionPerformed(arg0);
        if ( created ) {
        	ConsoleScroll.getInstance().logInformation("Model cloned: [Name: "+modelName + ", ShortName:" + modelShortName + "]", "Name", "workspace");
        } else {
        	ProblemsScroll.getInstance().logError("Errors cloning model: [Name: "+modelName + ", ShortName:" + modelShortName + "]", "Name", "workspace");
        }
        
	
	}

}
