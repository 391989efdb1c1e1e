package org.synonix.jpf.signatureApplication.applicationView.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.synonix.jpf.signatureApplication.applicationView.MenuSignatureApplication;
import org.synonix.jpf.signatureApplication.applicationView.PanelRules;

//listener per il menu dell'interfaccia di applicazione di regole
public class ActionListenerMenu implements ActionListener {
	private MenuSignatureApplication mnuApplyRule;
	private PanelRules pnlRules;
	
	public ActionListenerMenu(MenuSignatureApplication mnuApplyRule,
			PanelRules pnlRules) {
		super();
		this.mnuApplyRule = mnuApplyRule;
		this.pnlRules = pnlRules;
	}
	/**
	 * Menu items are compared by identity with the menu's public fields. Other sources do nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		//se si eseguono le  micro regole
		if(e.getSource() == mnuApplyRule.execute) {
			pnlRules.applyRules();
		//se si vuole chiudere l'interfaccia
		}else if(e.getSource() == mnuApplyRule.exit){
			mnuApplyRule.close();
		//se si vuole applicare una macroregola
		}else if(e.getSource() == mnuApplyRule.finish) {
			// Runs the same finish step as the finish button in the rules panel.
			pnlRules.finish();
		}
	}
}
