/*
 * Clears the info panel's name field when Backspace is pressed while it still shows the
 * placeholder.
 */
package org.synonix.jpf.applyInstanceRules.apply;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class KeyListenerRules implements KeyListener {
    // GUI ELEMENTS
    private PanelInfo pnlInfo;

    // ---------------------------------------------------------------------------

    protected KeyListenerRules(PanelInfo pnlInfo) {
	this.pnlInfo = pnlInfo;
    }

    public void keyPressed(KeyEvent e) {
	if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
	    // Only the exact placeholder text is cleared, so a name the user typed is never wiped.
	    if (pnlInfo.txtTraslated.getText().equals(
		    PanelInfo.TXT_DEFAULT)) {
		pnlInfo.txtTraslated.setText("");
	    }
	}
    }

    public void keyReleased(KeyEvent e) {
	// NOT SUPPORTED

    }

    public void keyTyped(KeyEvent e) {
	// NOT SUPPORTED
    }

}
