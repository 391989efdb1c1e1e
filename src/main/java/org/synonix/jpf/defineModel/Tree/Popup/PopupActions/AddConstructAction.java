/*
 * Popup action that asks for a name and adds a new construct to a given model, mapped onto one
 * super construct. It then refreshes the tree and logs the result. Cancelling the dialog ends it
 * with nothing changed.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Dialog.DMOptionPane;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.AddConstructDialog;

public class AddConstructAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private Construct sup_construct;
	private Model model;
	
	public AddConstructAction(Construct cons, Model mod) {
		super();
		this.sup_construct = cons;
		this.model = mod;
		// The menu label is the super construct's name, so the constructor needs a non-null
		// construct.
		putValue(Action.NAME, cons.getName());
	}
	
	/**
	 * Adds a new construct to the model
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		ConsoleScroll.getInstance().logTask("Adding new construct", "Name", "model");
		DMDialog addConstructDialog = new AddConstructDialog();
		Map<String, String> values = new DMOptionPane().showInputDialog(addConstructDialog);
		if ( values == null )
			return;
		String constructName = values.get("constructName");
		// The name is read from the dialog's map under the key constructName. The facade receives
		// the model and super construct captured at construction.
		GeneralManagementFacade.getInstance().addConstructToModel(model, constructName, sup_construct);
		RefreshAction.getIstance().actionPerformed(arg0);
		ConsoleScroll.getInstance().logInformation("Construct added: [Name: "+constructName + ", Mapping: " + sup_construct.getName()+"]", "Name", "model");

	}

}
