package org.synonix.jpf.applyRules.apply;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Listens the events from Info panel's components.
 **/
class KeyListenerPanelInfo implements KeyListener {

    /** Panel whose components are listened. **/
	private PanelInfo pnlInfo;

	/**
	 * It initializes the listener and links the panel.
	 * 
	 * @param pnlInfo
	 *            panel whose components are listened
	 * **/
	protected KeyListenerPanelInfo(PanelInfo pnlInfo) {
		this.pnlInfo = pnlInfo;
	}


	@Override
	public void keyPressed(KeyEvent e) {
		// Backspace on the untouched placeholder clears the whole field, so typing starts from
		// empty. Any other key, or edited text, is left alone.
		if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE && pnlInfo.txtTraslated.getText().equals(pnlInfo.TXT_DEFAULT))
			pnlInfo.txtTraslated.setText("");
		
	}

	@Override
	public void keyReleased(KeyEvent arg0) {}

	@Override
	public void keyTyped(KeyEvent arg0) {}

}
