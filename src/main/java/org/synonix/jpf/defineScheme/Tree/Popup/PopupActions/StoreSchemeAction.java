/*
 * Saves the scheme selected in the tree through the management facade, as one lazily created
 * action that carries a tooltip and icon. When fired it logs the task, warns and stops if no
 * scheme is selected, otherwise stores the scheme and logs success or the persistence error, then
 * refreshes the workspace tree in both cases.
 */
package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;

/**
 * The Class StoreSchemeAction.
 */
public class StoreSchemeAction extends AbstractAction {

	// Attributes.
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2436114989192680438L;

	/** The Constant ACTION_NAME. */
	public static final String ACTION_NAME = "Save...";

	/** The istance. */
	private static StoreSchemeAction istance;

	// Singleton methods.

	/**
	 * Gets the istance.
	 * 
	 * @return the istance
	 */
	public static StoreSchemeAction getIstance() {
		// The one instance is built on the first call and reused by every later caller.
		if (istance == null)
			istance = new StoreSchemeAction();
		return istance;
	}

	/**
	 * Instantiates a new save scheme.
	 */
	private StoreSchemeAction() {
		putValue(Action.SHORT_DESCRIPTION, ACTION_NAME);
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(getClass(), "save.png");
		putValue(Action.SMALL_ICON, imageIcon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Logging task
		ConsoleScroll.getInstance().logTask("Saving scheme", "Name", "scheme");

		Scheme scheme = ActionUtility.getScheme();
		if (scheme == null) {
			ProblemsScroll.getInstance().logWarning("Select a scheme", "Save scheme", "scheme");
			return;
		}

		try {
			// A PersistenceException skips the success log below and goes to the problems panel
			// with its message instead.
			GeneralManagementFacade.getInstance().storeScheme(scheme);
			ConsoleScroll.getInstance().logInformation("Scheme saved: [Name: " + scheme.getName() + "]", "Name",
					"scheme");
		} catch (PersistenceException pe) {
			ProblemsScroll.getInstance().logError("Errors saving scheme: [" + pe.getMessage() + "]", "Name", "scheme");
		}

		// Runs after success or failure alike, rebuilding the tree while keeping its selected and
		// expanded paths.
		RefreshAction.getIstance().actionPerformed(e);
	}
}
