/*
 * Routes menu events by comparing the source with the menu's public execute and exit items:
 * execute runs the rules panel's execute and exit calls the menu's close.
 */
package org.synonix.jpf.automaticSignatureApplication.applicationView.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.synonix.jpf.automaticSignatureApplication.applicationView.MenuSignatureApplication;
import org.synonix.jpf.automaticSignatureApplication.applicationView.PanelRules;

public class ActionListenerMenu implements ActionListener {

	/**
	 * The menu supplies both the item references and close, and the rules panel does the work for
	 * execute.
	 */
	private MenuSignatureApplication mnuApplyRule;
	private PanelRules pnlRules;

	public ActionListenerMenu(MenuSignatureApplication menuApplyRule,
			PanelRules panelRules) {
		mnuApplyRule = menuApplyRule;
		pnlRules = panelRules;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == mnuApplyRule.execute) {
			pnlRules.execute();
		} else if (e.getSource() == mnuApplyRule.exit) {
			mnuApplyRule.close();
		}
	}

}
