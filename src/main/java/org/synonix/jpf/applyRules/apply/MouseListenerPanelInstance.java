package org.synonix.jpf.applyRules.apply;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

/**
 * Listens the events from Instance panel's components.
 **/
class MouseListenerPanelInstance implements MouseListener {

    /** Panel whose components are listened. **/
	private PanelInstance pnlInstance;

	/**
	 * It initializes the listener and links the panel.
	 * 
	 * @param pnlInstance
	 *            panel whose components are listened
	 * **/
	protected MouseListenerPanelInstance(PanelInstance pnlInstance) {
		this.pnlInstance = pnlInstance;
	}


	@Override
	public void mouseClicked( MouseEvent arg0) {
		
	}

	@Override
	public void mouseEntered( MouseEvent arg0) {
		
	}

	@Override
	public void mouseExited( MouseEvent arg0) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		JTextField txt = null;

		if(e.getSource() instanceof  JTextField){
			txt = (JTextField)e.getSource();
			// Button 1 is the primary mouse button. Pressing it on a field that still shows the
			// placeholder clears the text, but only while the instance panel is enabled, as the
			// backspace handler does.
			if(e.getButton() == MouseEvent.BUTTON1 && txt.getText().equals(pnlInstance.TXT_DEFAULT) && pnlInstance.getIsEnabled())
				txt.setText("");
		}
	}

	@Override
	public void mouseReleased( MouseEvent arg0) {
		
	}

}
