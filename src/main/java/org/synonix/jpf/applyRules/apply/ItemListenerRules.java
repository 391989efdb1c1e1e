package org.synonix.jpf.applyRules.apply;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens the events from Rules panel's check box.
 **/
public class ItemListenerRules implements ItemListener {

    /** Element for putting rules' selections here. **/
	private PanelRules pnlRules;

	public ItemListenerRules(PanelRules pnlRules) {
		this.pnlRules = pnlRules;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only the apply-to-instance check box is handled. The instance panel's rows are switched
		// on or off to match its current checked state.
		if (e.getItemSelectable() == pnlRules.chkboxApplyToInstanceToo) {
			if(pnlRules.getChkboxApplyToInstanceToo())
				pnlRules.pnlInstance.switchOnOff(true);				
			else
				pnlRules.pnlInstance.switchOnOff(false);
		}
	}
}
