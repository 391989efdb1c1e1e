package org.synonix.jpf.defineSkolem.newSkolem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Represents the action listener for the panel used for the creation of a new skolem function
 * 
 */
class ActionListenerPanelNewSkolem implements ActionListener{
	
	/************** ATTRIBUTES **************/
	/**
	 * is the panel to create a new skolem function
	 */
	private PanelNewSkolem pnlNewSkolem;
	
	/**************** CONSTRUCTOR ********************/
	/**
	 * Defines the constructor for the class ActionListenerPanelNewSkolem.
	 * 
	 * @param pnlNewSkolem
	 * 			is the panel for the defining new skolem
	 */
	protected ActionListenerPanelNewSkolem(PanelNewSkolem pnlNewSkolem){
		this.pnlNewSkolem = pnlNewSkolem;
	}
	
	/**************** METHOD **************************/
	/**
	 * Defines the method which performs the required task after an action was activated
	 * 
	 * @param event
	 * 			is the event of the pushed button
	 */
	public void actionPerformed(ActionEvent event){
		// Sources are matched by identity against the panel's buttons. Events from any other
		// component are ignored.
		if(event.getSource() == this.pnlNewSkolem.btnArgumentOk){
			// The typed argument is attached to the function before addArgument runs. Keep this
			// order if either method changes.
			this.pnlNewSkolem.addArgumentToFunction();
			this.pnlNewSkolem.addArgument();
		}
		else if(event.getSource() == this.pnlNewSkolem.btnArgumentReset)
			this.pnlNewSkolem.initializePanel();
		else if(event.getSource() == this.pnlNewSkolem.btnSaveFunction)
			this.pnlNewSkolem.saveFunction();
		else if(event.getSource() == this.pnlNewSkolem.btnClosePanel)
			this.pnlNewSkolem.closePanel();
	}
}
