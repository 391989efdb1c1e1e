/*
 * One mouse handler serves two panels. Built with the rules panel, it moves a rule between the two
 * lists on a left double click. Built with the info panel, it clears the name placeholder on a
 * left press. Each instance sets only one of the two panel fields and the other stays null, so
 * every handler checks which one it has.
 */
package org.synonix.jpf.applyInstanceRules.apply;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class MouseListenerRules implements MouseListener {
    // GUI ELEMENTS
    private PanelRules pnlRules;

    private PanelInfo pnlInfo;

    // ---------------------------------------------------------------------------

    protected MouseListenerRules(PanelRules pnlRules) {
	this.pnlRules = pnlRules;
    }

    protected MouseListenerRules(PanelInfo pnlInfo) {
	this.pnlInfo = pnlInfo;
    }

    public void mouseClicked(MouseEvent e) {
	// only the rules panel listener handles list clicks
	if (pnlRules == null) {
	    return;
	}
	if (e.getSource() == pnlRules.lstRules) {
	    // CLIC DER
	    if (e.getButton() == MouseEvent.BUTTON3 && e.getClickCount() == 1) {
		pnlRules.removeSelection();
	    }
	    // CLIC IZQ & DBL
	    if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
		pnlRules.moveToUserList();
	    }
	}

	else if (e.getSource() == pnlRules.lstUserRules) {
	    // CLIC DER
	    if (e.getButton() == MouseEvent.BUTTON3 && e.getClickCount() == 1) {
		pnlRules.removeSelection();
	    }
	    // CLIC IZQ & DBL
	    if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
		pnlRules.moveToList();
	    }
	}
    }

    public void mouseEntered(MouseEvent e) {
	// NOT SUPPORTED
    }

    public void mouseExited(MouseEvent e) {
	// NOT SUPPORTED
    }

    public void mousePressed(MouseEvent e) {
	// The null check keeps the rules-panel listener, whose pnlInfo is null, from dereferencing it
	// when its lists are pressed.
	if (pnlInfo != null && e.getSource() == pnlInfo.txtTraslated
		&& e.getButton() == MouseEvent.BUTTON1) {
	    if (pnlInfo.txtTraslated.getText().equals(
		    PanelInfo.TXT_DEFAULT)) {
		pnlInfo.txtTraslated.setText("");
	    }
	}
    }

    public void mouseReleased(MouseEvent e) {
	// NOT SUPPORTED
    }

}
