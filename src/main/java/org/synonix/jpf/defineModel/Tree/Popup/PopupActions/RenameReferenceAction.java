/*
 * Renames the reference selected in the workspace tree, following the same flow as the property
 * rename. The reference comes from ActionUtility and the new name from a RenameReferenceDialog.
 * The name is set on the bean, the tree is refreshed, and the change is logged with the name of
 * the reference held as its meta info.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.model.Reference;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Dialog.DMOptionPane;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.RenameReferenceDialog;

@SuppressWarnings("unchecked")
public class RenameReferenceAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "Rename Reference";
	private static RenameReferenceAction istance;
	
	public static RenameReferenceAction getIstance() {
		if (istance == null) {
			istance = new RenameReferenceAction();
		}
		return istance;
	}
	
	private RenameReferenceAction() {		
		this.putValue(Action.SHORT_DESCRIPTION, "Rename Reference");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "renameReference.gif");
		this.putValue(Action.SMALL_ICON, imageIcon);
	}
	
	public void actionPerformed(ActionEvent e) {
		
		ConsoleScroll.getInstance().logTask("Renaming reference","Name","reference");
		Reference reference = ActionUtility.getReference();
		// Null means no reference is selected, so no dialog opens.
		if (reference == null) {
			ProblemsScroll.getInstance().logWarning("Select a reference","Name","workspace");
			return;
		}

		DMDialog renamePropertyDialog = new RenameReferenceDialog();
		Map<String,String> values = new DMOptionPane().showInputDialog(renamePropertyDialog);
		// Null means the dialog was cancelled, and the reference keeps its name.
		if (values == null)
			return;
		
		String referenceName = values.get("referenceName");
		reference.setName(referenceName);
		RefreshAction.getIstance().actionPerformed(e);
		// The cast through Object makes the conversion compile. getMetaInfo must return a
		// Reference at run time, or a ClassCastException is thrown after the rename and the
		// refresh have already happened.
		ConsoleScroll.getInstance().logInformation("Reference renamed: [Name: "+referenceName+",Mapping:"+((Reference)(Object)reference.getMetaInfo()).getName()+"]","Name","reference");
	}
}
