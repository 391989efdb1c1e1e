package org.synonix.jpf.defineSkolem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Controller della classe ToolBarSkolem
 */
class ActionListenerToolBar implements ActionListener {

	/**
	 * Interfaccia con la classe ToolBarSkolem
	 */
	private ToolBarSkolem tbSkolem;

	/**
	 * Interfaccia con la classe ManagementSkolemTool
	 */
	private ManagementSkolemTool mngSkolem;

	/**
	 * @param tbSkolem
	 * @param mngSkolem
	 *            Costruttore
	 */
	public ActionListenerToolBar(ToolBarSkolem tbSkolem,
			ManagementSkolemTool mngSkolem) {
		this.tbSkolem = tbSkolem;
		this.mngSkolem = mngSkolem;

	}

	/**
	 * Riceve gli eventi scatenati dall'utente e in base all'azione richiesta
	 * delega il Controller
	 * 
	 * @param e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Sources are matched by reference against the toolbar buttons, and unmatched sources do
		// nothing. There is no exit branch, and delete is handled by the toolbar itself.
		if (e.getSource() == tbSkolem.btnInsert) {
			mngSkolem.addPanelNewSkolem(); // chiamato da ToolBarSkolem
		} else if (e.getSource() == tbSkolem.btnDelete) {
			tbSkolem.deleteSkolem();
		} else if (e.getSource() == tbSkolem.btnExport) {
			mngSkolem.addPanelExport(); // chiamato da ToolBarSkolem
		} else if (e.getSource() == tbSkolem.btnImport) {
			mngSkolem.addPanelImport(); // chiamato da ToolBarSkolem
		} else if (e.getSource() == tbSkolem.btnPrintSuperModel) {
			mngSkolem.addPanelPrintSuperModel(); // chiamato da ToolBarSkolem
		}
	}
}
