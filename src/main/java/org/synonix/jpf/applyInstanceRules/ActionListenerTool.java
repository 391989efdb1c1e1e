package org.synonix.jpf.applyInstanceRules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.synonix.jpf.applyInstanceRules.apply.PanelRules;

/**
 * Action Listener relative at toolbar
 * 
 *
 */
class ActionListenerTool implements ActionListener {
	private ToolBarApplyInstanceRule toolApplyRule;
	private PanelRules pnlRules;

	public ActionListenerTool(ToolBarApplyInstanceRule toolApplyRule, PanelRules pnlRules){
		this.toolApplyRule = toolApplyRule;
		this.pnlRules=pnlRules;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Buttons are matched by reference, so this listener only acts for the four buttons of the
		// toolbar passed in.
		if(e.getSource()==toolApplyRule.btnOpen){
			toolApplyRule.openLoad();
		} else if(e.getSource() == toolApplyRule.btnSave){
			toolApplyRule.openSave();
		} else if(e.getSource() == toolApplyRule.btnExecute){
			pnlRules.applyRules();
		} else if(e.getSource() == toolApplyRule.btnRefresh){
			try {
				// Reaches the frame through its static instance, which is set only when the
				// ApplyInstanceRulesTool constructor finishes. Any failure is printed and shown in
				// an error message.
				ApplyInstanceRulesTool.getIstance().updateGuiData();
			} catch (Exception e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null, e1.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		} 
	}
}
