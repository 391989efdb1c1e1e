/*
 * Renames the property selected in the workspace tree. actionPerformed gets the property from
 * ActionUtility and reads a new name from a RenamePropertyDialog. It sets that name on the
 * property bean and refreshes the tree. It then logs the name, the name of the property held as
 * its meta info, and its type.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.model.Property;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Dialog.DMOptionPane;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.RenamePropertyDialog;

@SuppressWarnings("unchecked")
public class RenamePropertyAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "Rename Property";
	private static RenamePropertyAction istance;
	
	public static RenamePropertyAction getIstance() {
		if (istance == null) {
			istance = new RenamePropertyAction();
		}
		return istance;
	}
	
	private RenamePropertyAction() {		
		this.putValue(Action.SHORT_DESCRIPTION, "Rename Property");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "renameProperty.gif");
		this.putValue(Action.SMALL_ICON, imageIcon);
	}
	
	public void actionPerformed(ActionEvent e) {
		ConsoleScroll.getInstance().logTask("Renaming property","Name","property");
		Property property = ActionUtility.getProperty();
		// Null means no property is selected, so the action stops before the dialog opens.
		if (property == null) {
			ProblemsScroll.getInstance().logWarning("Select a property","Name","workspace");
			return;
		}
		
		DMDialog renameReferenceDialog = new RenamePropertyDialog();
		Map<String,String> values = new DMOptionPane().showInputDialog(renameReferenceDialog);
		// Null means the dialog was cancelled, and the property keeps its name.
		if (values == null)
			return;
		
		String propertyName = values.get("propertyName");
		// The name is applied directly to the bean; nothing here persists it through the facade.
		property.setName(propertyName);
		
		RefreshAction.getIstance().actionPerformed(e);
		// The cast through Object makes the conversion of getMetaInfo's result compile. At run
		// time the result must be a Property, or a ClassCastException is thrown after the rename
		// is done. property.getName() already returns the new name here.
		ConsoleScroll.getInstance().logInformation("Property renamed: [Name: "+property.getName()+", Mapping:"+((Property)(Object)property.getMetaInfo()).getName()+", Type: "+property.getType()+"]","Name","property");
	}
}
