package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Dialog.DSDialog;
import org.synonix.jpf.defineScheme.Dialog.DSOptionPane;
import org.synonix.jpf.defineScheme.Dialog.dialogIMPL.RenameSchemeDialog;

/**
 * The Class RenameSchemeAction.
 */
public class RenameSchemeAction extends AbstractAction {

	// Attributes.
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2616157675955024877L;

	/** The Constant ACTION_NAME. */
	public static final String ACTION_NAME = "Rename Scheme";

	/** The istance. */
	private static RenameSchemeAction istance;

	// Singleton methods.

	/**
	 * Gets the istance.
	 * 
	 * @return the istance
	 */
	public static RenameSchemeAction getIstance() {
		if (istance == null)
			istance = new RenameSchemeAction();
		return istance;
	}

	/**
	 * Instantiates a new rename scheme action.
	 */
	private RenameSchemeAction() {
		putValue(Action.SHORT_DESCRIPTION, ACTION_NAME);
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(getClass(), "rename.gif");
		putValue(Action.SMALL_ICON, imageIcon);
	}

	/**
	 * Renames the selected scheme. The name is set directly on the Scheme object rather than
	 * through the facade.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		DSDialog dialog;
		// Logging task
		ConsoleScroll.getInstance().logTask("Renaming scheme", "Name", "model");

		// I get the Scheme selected from the Tree
		Scheme scheme = ActionUtility.getScheme();
		// With no scheme selected, a warning is logged and the action stops before any dialog
		// opens.
		if (scheme == null) {
			ProblemsScroll.getInstance().logWarning("Select a scheme", "Name", "workspace");
			return;
		}

		// Dialog creation
		dialog = new RenameSchemeDialog();
		// Showing dialog
		Map<String, Object> values = new DSOptionPane().showInputDialog(dialog);

		// Validating data and executing actions
		if (values == null)
			return;
		// The key must match the one filled by RenameSchemeDialog.
		String schemeName = (String) values.get("schemeName");

		// Only the in-memory scheme changes here. Persisting it is left to StoreSchemeAction.
		scheme.setName(schemeName);

		// Refresh so the tree label shows the new name while the selection and expanded nodes are
		// kept.
		RefreshAction.getIstance().actionPerformed(e);

		ConsoleScroll.getInstance().logInformation("Scheme renamed: [Name: " + schemeName + "]", "Name", "scheme");
	}
}
