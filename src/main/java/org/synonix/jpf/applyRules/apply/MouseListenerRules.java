package org.synonix.jpf.applyRules.apply;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Listens the events from Rules panel's components.
 **/
class MouseListenerRules implements MouseListener {

    /** Element for putting rules' selections here. **/
	private PanelRules pnlRules;

	/**
	 * It initializes the listener and links the panel.
	 * 
	 * @param pnlRules
	 *            element for rules modifying
	 * **/
	protected MouseListenerRules(PanelRules pnlRules) {
		this.pnlRules = pnlRules;
	}

	/** It initializes a new Listener. */
	protected MouseListenerRules() {

	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// Clicking with right mouse button - remove the selected items.
		// Double clicking with the left one - move the item to the other list.
		if (e.getSource() == pnlRules.lstRules) {
			// Button 3 is the secondary button and button 1 the primary. A single right click
			// clears the selection, and a double left click moves the item to the user list.
			if (e.getButton() == MouseEvent.BUTTON3 && e.getClickCount() == 1)
				pnlRules.removeSelection();
			if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
				pnlRules.moveToUserList();

		} else if (e.getSource() == pnlRules.lstUserRules) {
			// The same gestures work on the user list, except that a double click moves the item
			// back to the rules list.
			if (e.getButton() == MouseEvent.BUTTON3 && e.getClickCount() == 1)
				pnlRules.removeSelection();
			if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
				pnlRules.moveToList();
			}
		}
	}

	@Override
	public void mouseEntered( MouseEvent arg0) {
	}

	@Override
	public void mouseExited( MouseEvent arg0) {
	}

	@Override
	public void mousePressed( MouseEvent arg0) {
	}

	@Override
	public void mouseReleased( MouseEvent arg0) {
	}

}
