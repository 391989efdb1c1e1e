/*
 * Renames the construct selected in the workspace tree. actionPerformed fetches the construct and
 * its model from ActionUtility and passes the model to a RenameConstructDialog. It writes the
 * returned name onto the construct bean and refreshes the tree. It then logs the new name together
 * with the name of the first super-model construct. No facade call is made here.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Dialog.DMOptionPane;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.RenameConstructDialog;

@SuppressWarnings("unchecked")
public class RenameConstructAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "Rename Construct";
	private static RenameConstructAction istance;
	
	public static RenameConstructAction getIstance() {
		if (istance == null) {
			istance = new RenameConstructAction();
		}
		return istance;
	}
	
	private RenameConstructAction() {		
		this.putValue(Action.SHORT_DESCRIPTION, "Rename Construct");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "renameConstruct.gif");
		this.putValue(Action.SMALL_ICON, imageIcon);
	}
	
	public void actionPerformed(ActionEvent e) {
		ConsoleScroll.getInstance().logTask("Renaming construct","Name","construct");
		Construct construct = ActionUtility.getConstruct();
		if (construct == null) {
			ProblemsScroll.getInstance().logWarning("Select a construct","Name","workspace");
			return;
		}
		// This is fetched only after the construct null check passes, and it goes to the dialog
		// without a null check of its own.
		Model model = ActionUtility.getConstructModel();
		
		DMDialog renameConstructDialog = new RenameConstructDialog(model);
		Map<String,String> values = new DMOptionPane().showInputDialog(renameConstructDialog);
		// Null means the dialog was cancelled, and the construct keeps its old name.
		if (values == null)
			return;
		
		String constructName = values.get("constructName");
		
		// The name is set before the refresh, so the tree is rebuilt after the bean has changed.
		construct.setName(constructName);
		RefreshAction.getIstance().actionPerformed(e);
		// This assumes at least one super-model construct. With an empty collection, next() throws
		// NoSuchElementException after the name has already changed and the tree has been
		// refreshed.
		ConsoleScroll.getInstance().logInformation("Construct renamed: [Name: "+constructName+", Mapping:"+construct.getSuperModelConstructs().iterator().next().getName()+"]","Name","construct");
	}
}
