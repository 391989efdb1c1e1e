/*
 * Creates a model from a name and a short name typed into a NewModelDialog. actionPerformed hands
 * both values to the facade, and its boolean result decides between an information line and an
 * error line. The workspace tree is refreshed in either case, and the single instance comes from
 * getIstance.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Dialog.DMOptionPane;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.NewModelDialog;

public class NewModelAction extends AbstractAction
{
	private static final long serialVersionUID = -1626464537817785510L;
	public static final String ACTION_NAME = "New Model";
	private static NewModelAction istance = null;
	
	private NewModelAction()
	{
		this.putValue(Action.SHORT_DESCRIPTION, "New Model");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "new.png");
		this.putValue(Action.SMALL_ICON, imageIcon);
	}
	
	public static NewModelAction getIstance()
	{
		if (istance == null)
		{
			istance = new NewModelAction();
		}
		return istance;
	}
	
	public void actionPerformed(ActionEvent e) 
	{	
		ConsoleScroll.getInstance().logTask("Adding new model","Name","workspace");
		DMDialog newModelDialog = new NewModelDialog();
		Map<String, String> values =   new DMOptionPane().showInputDialog(newModelDialog);
		// Null means the dialog was cancelled, so no model is created and no refresh happens.
		if(values == null)
			return;
		String modelName = values.get("modelName");
		String modelShortName = values.get("modelShortName");
		boolean created = false;
		
		// There is no try block, so an exception from newModel propagates to the caller and skips
		// both the refresh and the log lines; only a false return is reported as an error.
		created = GeneralManagementFacade.getInstance().newModel(modelName, modelShortName);
		// The refresh runs before the outcome is logged, on success and on failure alike.
		RefreshAction.getIstance().actionPerformed(e);
		if(created)
			ConsoleScroll.getInstance().logInformation("Model created: [Name: "+modelName+", ShortName:"+modelShortName+"]","Name","workspace");	
		else
			ProblemsScroll.getInstance().logError("Errors creating model: [Name: "+modelName+", ShortName:"+modelShortName+"]","Name","workspace");
	}
	

}
