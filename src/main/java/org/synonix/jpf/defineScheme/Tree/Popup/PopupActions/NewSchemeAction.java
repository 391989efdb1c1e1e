package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;

import org.synonix.commons.beans.model.Model;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Dialog.DSDialog;
import org.synonix.jpf.defineScheme.Dialog.DSOptionPane;
import org.synonix.jpf.defineScheme.Dialog.dialogIMPL.NewSchemeDialog;

/**
 * Appears in the popup menu of a schemaEntity; it allows to add a new scheme
 * inserting its name.
 */
public class NewSchemeAction extends AbstractAction {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The model on which the action will operate. */
	private Model model;

	/**
	 * Instantiates a new new scheme action.
	 * 
	 * @param mod
	 *            the mod
	 */
	public NewSchemeAction(Model mod) {
		// The model is fixed at construction and the menu item is labelled with its name, so each
		// model needs its own action instance.
		model = mod;
		putValue(AbstractAction.NAME, model.getName());
	}

	/**
	 * This method is invoked when a user clicks on the New Scheme action. It
	 * creates a Dialog for data insertion, showing it through DSOptionPane,
	 * then elaborates data accordingly to them. It basically calls the
	 * Application Facade for performing the tasks.
	 * 
	 * @param e
	 *            the e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		DSDialog dialog;

		// Logging task
		ConsoleScroll.getInstance().logTask("Adding new scheme", "Name", "workspace");

		// Dialog creation
		dialog = new NewSchemeDialog();
		// Showing dialog
		Map<String, Object> values = new DSOptionPane().showInputDialog(dialog);

		// Valiadting data and executing actions
		if (values == null) {
			// The dialog was cancelled, so no scheme is created and the tree is left as it is.
			return;
		}
		// The key must match the one filled by NewSchemeDialog.
		String schemeName = (String) values.get("schemeName");

		// The new scheme is attached to the model given at construction, not to whatever is
		// selected in the tree.
		GeneralManagementFacade.getInstance().newScheme(schemeName, model);

		// Refresh after creation so the new scheme appears while the selection and expanded nodes
		// are kept.
		RefreshAction.getIstance().actionPerformed(e);

		ConsoleScroll.getInstance().logInformation(
				"Scheme added: [Name: " + schemeName + ", Model: " + model.getName() + "]", "Name", "model");

	}
}
