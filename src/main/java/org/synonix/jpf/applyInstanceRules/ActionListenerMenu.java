/*
 * Routes actions from the tool's File menu items. Open and save show the complex-rules load and
 * save popups through the menu bar, execute applies the rules panel, and exit runs the frame's
 * default close action.
 */
package org.synonix.jpf.applyInstanceRules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.synonix.jpf.applyInstanceRules.apply.PanelRules;

/**
 * Action Listener relative at menu
 * 
 *
 */
class ActionListenerMenu implements ActionListener {

	private MenuApplyInstanceRule mnuApplyRule ;
	private PanelRules pnlRules;

	public ActionListenerMenu(MenuApplyInstanceRule mnuApplyRule, PanelRules pnlRules){
		this.mnuApplyRule = mnuApplyRule;
		this.pnlRules=pnlRules; 
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Compares sources by reference, so an event from any other component does nothing.
		if(e.getSource()==mnuApplyRule.open){
			mnuApplyRule.openLoad();
		} else if(e.getSource() == mnuApplyRule.save){
			mnuApplyRule.openSave();
		}else if(e.getSource() == mnuApplyRule.execute){
			pnlRules.applyRules();
		} else if(e.getSource() == mnuApplyRule.exit){
			mnuApplyRule.close();
		} 
	}
}
