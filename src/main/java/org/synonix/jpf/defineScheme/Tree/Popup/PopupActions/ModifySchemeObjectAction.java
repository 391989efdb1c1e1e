package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Dialog.DSDialog;
import org.synonix.jpf.defineScheme.Dialog.DSOptionPane;
import org.synonix.jpf.defineScheme.Dialog.dialogIMPL.ModifySchemeObjectDialog;

/**
 * Popup action that edits the selected scheme object. One shared instance is created lazily
 * through getIstance, so its name and icon are set once.
 */
public class ModifySchemeObjectAction extends AbstractAction {

	// Attributes.

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -860604266490642342L;

	/** The Constant ACTION_NAME. */
	public static final String ACTION_NAME = "Modifying Object";

	/** The istance of this singleton. */
	private static ModifySchemeObjectAction istance;

	// Singleton methods.

	/**
	 * Instantiates a new modify scheme object.
	 */
	private ModifySchemeObjectAction() {
		putValue(Action.SHORT_DESCRIPTION, ModifySchemeObjectAction.ACTION_NAME);
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(getClass(), "renameConstruct.gif");
		putValue(Action.SMALL_ICON, imageIcon);
	}

	/**
	 * Gets the istance.
	 * 
	 * @return the istance
	 */
	public static ModifySchemeObjectAction getIstance() {
		// Created on the first request and reused afterwards. There is no locking around the null
		// check.
		if (istance == null) {
			istance = new ModifySchemeObjectAction();
		}
		return istance;
	}

	// Private Action methods.

	/**
	 * This method is invoked when a user clicks on the Modify Object action. It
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
		ConsoleScroll.getInstance().logTask("Modifyinf object", "Name", "object");

		// get the selected object
		SchemeObject obj = ActionUtility.getSchemeObject();

		// With no selected object there is nothing to edit. Only a warning is logged, and no
		// dialog opens.
		if (obj == null) {
			ProblemsScroll.getInstance().logWarning("Select an object", "Name", "scheme");
			return;
		}

		// Creazione della dialog
		dialog = new ModifySchemeObjectDialog(obj);
		// Show dialog
		Map<String, Object> values = new DSOptionPane().showInputDialog(dialog);

		// Validating data and executing actions
		if (values == null) {
			// A null map means the dialog was closed without confirming. Nothing is modified,
			// refreshed or logged.
			return;
		}

		// The keys objName, objProperties and objReferences must match the ones the dialog puts
		// into the returned map, and the casts assume those value types.
		String objName = (String) values.get("objName");
		Map<Property, String> objPropertyMap = (Map<Property, String>) values.get("objProperties");
		Map<Reference, SchemeObject> objReferenceMap = (Map<Reference, SchemeObject>) values
				.get("objReferences");

		// The object is changed through the facade, not directly, with the name, property values
		// and references taken from the dialog.
		GeneralManagementFacade.getInstance().modifySchemeObject(obj, objName, objPropertyMap, objReferenceMap);

		// The refresh runs after the change so the tree shows the new data while keeping the
		// selection and the expanded nodes.
		RefreshAction.getIstance().actionPerformed(e);

		ConsoleScroll.getInstance().logInformation("SchemeObject modified: [Name: " + objName + "]", "Name", "object");
	}
}
