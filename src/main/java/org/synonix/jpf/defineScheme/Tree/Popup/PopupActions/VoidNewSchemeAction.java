package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.facade.ResourceFunctions;

/**
 * Parent action for showing the new scheme children actions.
 */
public class VoidNewSchemeAction extends AbstractAction {

	// Attributes.

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The Constant ACTION_NAME. */
	public static final String ACTION_NAME = "New Scheme";

	/** The istance. */
	private static VoidNewSchemeAction istance;

	// Singleton methods.

	/**
	 * Gets the istance.
	 * 
	 * @return the istance
	 */
	public static VoidNewSchemeAction getIstance() {
		// Created on the first request and reused, so the parent entry always has the same name
		// and icon.
		if (istance == null)
			istance = new VoidNewSchemeAction();
		return istance;
	}

	/**
	 * Instantiates a new void new scheme action.
	 */
	private VoidNewSchemeAction() {
		putValue(Action.SHORT_DESCRIPTION, ACTION_NAME);
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(getClass(), "new.gif");
		putValue(Action.SMALL_ICON, imageIcon);
	}

	/**
	 * Empty on purpose. This action only provides the name and icon of a parent menu entry; its
	 * child actions do the work.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Intentionally empty.
	}
}
