package org.synonix.jpf.applyRules.copy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionListenerCopy implements ActionListener {
	
	private PanelCopy pnlCopy;
	
	protected ActionListenerCopy(PanelCopy pnlCopy){
		this.pnlCopy = pnlCopy;
	}
	
	/**
	 * The copy and report buttons start an action; events from the combo boxes do nothing here.
	 */
	public void actionPerformed(ActionEvent e) {
		
		if(e.getSource() == pnlCopy.btnCopyModel) pnlCopy.copyModelIntoSuperModel();
		else if(e.getSource() == pnlCopy.btnCopySupermodel) pnlCopy.copySuperModelIntoModel();
		else if(e.getSource() == pnlCopy.btnReportCopyIntoModel) pnlCopy.reportModel();
		else if(e.getSource() == pnlCopy.btnReportCopyIntoSuperModel) pnlCopy.reportSuperModel();
		
	}

}
