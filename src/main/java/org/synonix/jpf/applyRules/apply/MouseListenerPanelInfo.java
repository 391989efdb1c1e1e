package org.synonix.jpf.applyRules.apply;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Listens the events from Info panel's components.
 **/
class MouseListenerPanelInfo implements MouseListener {

    /** Panel whose components are listened. **/
	private PanelInfo pnlInfo;

	/**
	 * It initializes the listener and links the panel.
	 * 
	 * @param pnlInfo
	 *            panel whose components are listened
	 * **/
	protected MouseListenerPanelInfo(PanelInfo pnlInfo) {
		this.pnlInfo = pnlInfo;
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {}

	@Override
	public void mouseEntered(MouseEvent arg0) {}

	@Override
	public void mouseExited(MouseEvent arg0) {}

	@Override
	public void mousePressed(MouseEvent e) {
		// Button 1 on the untouched placeholder clears the name field, as backspace does.
		if(e.getButton() == MouseEvent.BUTTON1 && pnlInfo.txtTraslated.getText().equals(PanelInfo.TXT_DEFAULT))
			pnlInfo.txtTraslated.setText("");
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {}

}
