package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Dialog.DSDialog;
import org.synonix.jpf.defineScheme.Dialog.DSOptionPane;
import org.synonix.jpf.defineScheme.Dialog.dialogIMPL.AddSchemeObjectDialog;

/**
 * Adds a new scheme object of the given construct to the selected scheme,
 * interacting with the GeneralManagementFacade.
 */

public class NewSchemeObjectAction extends AbstractAction {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 5950430788898017775L;

	/** The construct according to which we add the scheme object. */
	Construct cons;

	/**
	 * Instantiates a new new scheme object action.
	 * 
	 * @param c
	 *            the c
	 */
	public NewSchemeObjectAction(Construct c) {
		// One instance exists per construct. The menu item shows the construct's name, and every
		// object it creates is of that construct.
		cons = c;
		putValue(AbstractAction.NAME, cons.getName());
	}

	/**
	 * Opens the add dialog for the construct, then adds the resulting object to the scheme
	 * returned by ActionUtility.getScheme.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Logging task
		ConsoleScroll.getInstance().logTask("Adding new object", "Name", "scheme");

		// Dialog creation
		DSDialog dialog = new AddSchemeObjectDialog(cons);

		// Showing dialog
		Map<String, Object> values = new DSOptionPane().showInputDialog(dialog);

		// Validating data and executing actions
		if (values == null)
			return;

		// Retrieving actual Scheme
		Scheme s = ActionUtility.getScheme();

		// The keys objName, objProperties and objReferences must match the map filled by
		// AddSchemeObjectDialog, and the casts assume those value types.
		String objName = (String) values.get("objName");

		Map<Property, String> objPropertyMap = (Map<Property, String>) values.get("objProperties");

		Map<Reference, SchemeObject> objReferenceMap = (Map<Reference, SchemeObject>) values
				.get("objReferences");

		// The scheme is fetched only after the dialog is confirmed. The construct is the one bound
		// at construction.
		GeneralManagementFacade.getInstance().addSchemeObject(s, cons, objName, objPropertyMap, objReferenceMap);

		// Refresh so the new object shows in the tree, keeping the selection and expanded nodes.
		RefreshAction.getIstance().actionPerformed(e);

		ConsoleScroll.getInstance().logInformation(
				"SchemeObject added: [Name: " + objName + ", Scheme: " + s.getName() + "]", "Name", "scheme");

	}
}
