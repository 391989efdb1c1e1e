package org.synonix.jpf.applyInstanceRules.apply;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dispatches clicks from the buttons of the rules panel by comparing the event source with each
 * button. A source that matches none of them is ignored.
 */
class ActionListenerRules implements ActionListener {
    // GUI ELEMENTS
    private PanelRules pnlRules;

    // ---------------------------------------------------------------------------

    protected ActionListenerRules(PanelRules pnlRules) {
	this.pnlRules = pnlRules;
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == pnlRules.btnAdd) {
	    // MOVE SELECTED ELEMENTS TO THE RIGTH
	    pnlRules.moveToUserList();
	}

	else if (e.getSource() == pnlRules.btnAddAll) {
	    // MOVE ALL ELEMENTS TO THE RIGTH
	    pnlRules.addAllRules();
	}

	else if (e.getSource() == pnlRules.btnRemove) {
	    // MOVE SELECTED ELEMENTS TO THE LEFT
	    pnlRules.moveToList();

	}

	else if (e.getSource() == pnlRules.btnRemoveAll) {
	    // MOVE ALL ELEMENTS TO THE LEFT
	    pnlRules.removeAllRules();
	}

	else if (e.getSource() == pnlRules.btnUp) {
	    pnlRules.moveUp();
	}

	else if (e.getSource() == pnlRules.btnDown) {
	    pnlRules.moveDown();
	} else if (e.getSource() == pnlRules.btnExecute) {
	    // Runs the validation and translation on the event thread, so the window waits until
	    // applyRules returns.
	    pnlRules.applyRules();
	}
    }

}
