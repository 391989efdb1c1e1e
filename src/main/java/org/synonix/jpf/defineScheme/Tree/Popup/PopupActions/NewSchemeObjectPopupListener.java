package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.jpf.defineScheme.utility.MenuGenerator;

/**
 * This class is the Listener for the popup menu of the availableConstructs of a
 * scheme.
 */
public class NewSchemeObjectPopupListener extends MouseAdapter {

	/**
	 * Holds the last press event received by this listener.
	 */
	MouseEvent evt = null;

	@Override
	public void mousePressed(MouseEvent e) {
		evt = e;
		showPopup(e);
	}

	
	/**
	 * Called on the press of any button. A fresh menu is built each time, so it always lists the
	 * scheme's current constructs.
	 */
	private void showPopup(MouseEvent e) {
		JPopupMenu popup = createPopup();

		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	
	/**
	 * When the scheme has no available constructs, a single placeholder item is shown instead of
	 * an empty menu.
	 */
	private JPopupMenu createPopup() {

		JPopupMenu popup = new JPopupMenu();

		Scheme scheme = ActionUtility.getScheme();
		// No scheme selected (the listener fires on the disabled button too): an empty menu.
		if (scheme == null)
			return popup;

		// I verify if the configuration has construct to apply
		if (scheme.getAvailableConstructs().isEmpty())
			popup.add(new JMenuItem("No constructs available"));
		else {
			// Add Construct item popup
			MenuGenerator.getIstance().addAvailableSchemeObjects(popup, scheme);
		}
		return popup;
	}
}
