package org.synonix.jpf.applyRules.apply;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens the events from Rules panel's components.
 **/
class ActionListenerRules implements ActionListener {

    /** Element for putting rules' selections here. **/
	private PanelRules pnlRules;


	/**
	 * It initializes the listener and links the panel.
	 * 
	 * @param pnlRules
	 *            element for rules modifying
	 * **/
	protected ActionListenerRules(PanelRules pnlRules) {
		this.pnlRules = pnlRules;
	}

	/**
	 * The actions for Rules panel.
	 * 
	 * @param e
	 *            Event for Rules component.
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Each source is compared by identity against the panel's buttons. An event from any other
		// component falls through every branch and does nothing.
		if (e.getSource() == pnlRules.btnAdd)
			pnlRules.moveToUserList();
		else if (e.getSource() == pnlRules.btnAddAll)
			pnlRules.addAllRules();
		else if (e.getSource() == pnlRules.btnRemove)
			pnlRules.moveToList();
		else if (e.getSource() == pnlRules.btnRemoveAll)
			pnlRules.removeAllRules();
		else if (e.getSource() == pnlRules.btnUp)
			pnlRules.moveUp();
		else if (e.getSource() == pnlRules.btnDown)
			pnlRules.moveDown();
		else if (e.getSource() == pnlRules.btnExecute)
			pnlRules.applyRules();
		else if (e.getSource() == pnlRules.btnGenerateInstanceRules)
			pnlRules.generateInstanceRules();

	}
    
}
