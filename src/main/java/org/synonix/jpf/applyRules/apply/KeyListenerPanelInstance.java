package org.synonix.jpf.applyRules.apply;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Listens the events from Instance panel's components.
 **/
class KeyListenerPanelInstance implements KeyListener {

    /** Panel whose components are listened. **/
	private PanelInstance pnlInstance;

	/**
	 * It initializes the listener and links the panel.
	 * 
	 * @param pnlInstance
	 *            panel whose components are listened
	 * **/
	protected KeyListenerPanelInstance(PanelInstance pnlInstance) {
		this.pnlInstance = pnlInstance;
	}


	@Override
	public void keyPressed(KeyEvent e) {
		JTextField txt = null;
		// Only text fields react. Backspace on a field that still shows the placeholder clears it,
		// but only while the instance panel is switched on, so disabled rows keep their hint.
		if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE && e.getSource() instanceof  JTextField){
			txt = (JTextField)e.getSource();
			if(txt.getText().equals(pnlInstance.TXT_DEFAULT) && pnlInstance.getIsEnabled())
				txt.setText("");
		}		
	}

	@Override
	public void keyReleased(KeyEvent arg0) {}

	@Override
	public void keyTyped(KeyEvent arg0) {}

}
