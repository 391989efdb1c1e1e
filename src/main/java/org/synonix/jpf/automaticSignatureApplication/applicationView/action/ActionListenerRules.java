/*
 * Runs the rules panel's execute when the event source is that panel's execute button; events from
 * any other source are ignored.
 */
package org.synonix.jpf.automaticSignatureApplication.applicationView.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.synonix.jpf.automaticSignatureApplication.applicationView.PanelRules;

public class ActionListenerRules implements ActionListener  {
	
	private PanelRules pnlRules;
	
	public ActionListenerRules (PanelRules p) {
		pnlRules = p;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == pnlRules.getBtnExecute()) {
			pnlRules.execute();
		}
	}
}
