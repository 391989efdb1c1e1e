package org.synonix.jpf.defineSkolem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Controller della classe MenuSkolem
 */
class ActionListenerMenu implements ActionListener {
	
	/**
	 * Interfaccia alla classe MenuSkolem
	 */
	private MenuSkolem mnuSkolem;
	
	/**
	 * Interfaccia alla classe ManagemenSkolemTool
	 */
	private ManagementSkolemTool mngSkolem;

	/**
	 * @param mnuSkolem
	 * @param mngSkolem
	 *            Costruttore
	 */
	public ActionListenerMenu(MenuSkolem mnuSkolem,
			ManagementSkolemTool mngSkolem) {
		this.mnuSkolem = mnuSkolem;
		this.mngSkolem = mngSkolem;

	}

	/**
	 * Riceve gli eventi dai sottomenu e in base all'azione richiesta delega l'operazione
	 * 
	 * @param e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The source is matched by reference against the menu items, and any other source is
		// ignored. Delete is handled by the menu itself; the other items go to the controller.
		if (e.getSource() == mnuSkolem.mniInsert) {
			mngSkolem.addPanelNewSkolem(); // richiedo al Controller pannello
		} else if (e.getSource() == mnuSkolem.mniDelete) {
			mnuSkolem.deleteSkolem();
		} else if (e.getSource() == mnuSkolem.mniImport) {
			mngSkolem.addPanelImport(); // richiedo al Controller pannello
		} else if (e.getSource() == mnuSkolem.mniExport) {
			mngSkolem.addPanelExport(); // richiedo al Controller pannello
		} else if (e.getSource() == mnuSkolem.mniPrintSuperModel) {
			mngSkolem.addPanelPrintSuperModel(); // richiedo al Controller
													// pannello
		} else if (e.getSource() == mnuSkolem.mniExit) {
			// Exit runs the frame's default close action.
			mngSkolem.close();
		}

	}
}
