package org.synonix.jpf.signatureApplication.applicationView.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.synonix.jpf.signatureApplication.applicationView.PanelRules;

//ActionListener per i pulsanti del pannello macroregole
public class ActionListenerRules implements ActionListener {
	private PanelRules pnlRules;

	
	public ActionListenerRules(PanelRules pnlRules) {
		super();
		this.pnlRules = pnlRules;
	}

	/**
	 * Buttons are matched by identity. A source matching none of them is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		//se si vuole far vedere l'effetto di una macroregola
		if(e.getSource() == pnlRules.getBtnAdd()){
			pnlRules.viewMacroRuleEffect();
		//se si vuole deselezionare una macroregola
		}else if(e.getSource() == pnlRules.getBtnRemove()){
			pnlRules.deselectMacroRules();
		//se si vuole eseguire le macroregole scelte
		}else if(e.getSource() == pnlRules.getBtnExecute()){
			pnlRules.applyRules();
		}
		
		//se si vuole applicare una macroregola
		if(e.getSource() == pnlRules.getBtnFinish()){
			pnlRules.finish();
		}
	}
}
