package org.synonix.jpf.defineSkolem.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

/**
 * Listener of the right click on the skolem table: opens the popup menu.
 */
class MouseListenerTable implements MouseListener {
	private SkolemTable skolemTable;

	/**
	 * Creates a new Listener.
	 * @param skolemTable
	 */
	public MouseListenerTable(SkolemTable skolemTable) {
		this.skolemTable = skolemTable;
	} // MouseListenerTable

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * The popup trigger comes on press or on release, depending on the platform.
	 */
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if(e.isPopupTrigger()) {
			// a right click out of the selection selects the row under the mouse
			JTable table = (JTable)e.getSource();
			int row = table.rowAtPoint(e.getPoint());
			if(row != -1 && !table.isRowSelected(row))
				table.setRowSelectionInterval(row, row);
			skolemTable.showPopup(e.getPoint());
		}
	} // showPopup

} // MouseListenerTable
