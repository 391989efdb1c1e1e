/*
 * Popup action bound to one construct and one super property. It asks for a property name, clears
 * the construct's bonds and signature, and adds the property mapped onto the super property. Then
 * it refreshes the tree and logs the change.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Dialog.DMOptionPane;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.AddPropertyDialog;

public class AddPropertyAction extends AbstractAction  {

	private static final long serialVersionUID = 1L;
	private Construct construct;
	private Property superProperty;

	public AddPropertyAction(Construct cons, Property superProp) {
		super();
		this.construct = cons;
		this.superProperty = superProp;
		// The label shows the super property as "name: type"; for example, a property title of
		// type String reads "title: String".
		putValue(Action.NAME, superProp.getName() + ": " + superProp.getType());
		
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		ConsoleScroll.getInstance().logTask("Adding new property", "Name", "construct");
		DMDialog addpropertyDialog = new AddPropertyDialog(superProperty);
		Map<String, String> values = new DMOptionPane().showInputDialog(addpropertyDialog);
		if ( values == null ){
			ProblemsScroll.getInstance().logWarning("Select a property", "Name", "property");
			return;
		}
		String propertyName = values.get("propertyName");
		// Bonds and signature are removed before the property is added, so the construct keeps
		// neither until they are set again through CreateBondAction.
		GeneralManagementFacade.getInstance().removeBondToConstruct(construct);
		GeneralManagementFacade.getInstance().removeSignatureToConstruct(construct);
		// The super property captured at construction is passed as the mapping for the new
		// property.
		GeneralManagementFacade.getInstance().addPropertyToConstruct(construct, propertyName, superProperty);
		RefreshAction.getIstance().actionPerformed(arg0);
		ConsoleScroll.getInstance().logInformation("Property added: [Name: "+propertyName + ", Mapping: " + superProperty.getName() + ", Type: "  + superProperty.getType() + "]", "Name", "construct");
	}

}
