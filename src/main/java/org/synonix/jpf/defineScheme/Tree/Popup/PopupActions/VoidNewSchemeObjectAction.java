package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.facade.ResourceFunctions;

/**
 * Parent action for showing children actions.
 */
public class VoidNewSchemeObjectAction extends AbstractAction {

	// Attributes.

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 9018601505875437120L;

	/** The Constant ACTION_NAME. */
	public static final String ACTION_NAME = "New SchemeObject";

	/** The istance. */
	private static VoidNewSchemeObjectAction istance;

	// Singleton methods.

	/**
	 * Gets the istance.
	 * 
	 * @return the istance
	 */
	public static VoidNewSchemeObjectAction getIstance() {
		// Created on the first request and reused, so the parent entry always has the same name
		// and icon.
		if (istance == null)
			istance = new VoidNewSchemeObjectAction();
		return istance;
	}

	/**
	 * Instantiates a new void new scheme object action.
	 */
	private VoidNewSchemeObjectAction() {
		putValue(Action.SHORT_DESCRIPTION, ACTION_NAME);
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(getClass(), "addConstruct.gif");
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
