package org.synonix.jpf.defineSkolem.newSkolem;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.synonix.facade.GeneralManagementFacade;

/**
 * Represents the ancestor listener for the panel used for the skolem function creation
 * 
 */
class AncestorListenerPanelNewSkolem implements AncestorListener{
	
	/**
	 * is the panel for inserting the new skolem function
	 */
	private PanelNewSkolem pnlNewSkolem;
	
	/**
	 * Defines the constructor for the class AncestorListenerPanelNewSkolem.
	 * 
	 * @param pnlNewSkolem
	 * 			is the panel for the new skolem definition
	 */
	protected AncestorListenerPanelNewSkolem(PanelNewSkolem pnlNewSkolem){
		this.pnlNewSkolem = pnlNewSkolem;
	}
	
	/**
	 * When the panel is shown with no construct chosen (as each opening leaves it), the function
	 * the facade kept from an earlier, closed panel is dropped, so its arguments do not pass into
	 * the new one. A panel shown again with a construct chosen (iconified frame) keeps its function.
	 * 
	 * @param event
	 * 			is the event of the panel showing
	 */
	public void ancestorAdded(AncestorEvent event){
		if(this.pnlNewSkolem.cmbConstruct.getSelectedIndex() == 0)
			GeneralManagementFacade.getInstance().resetSkolemFunction();
	}
	
	public void ancestorRemoved(AncestorEvent event){}
	
	public void ancestorMoved(AncestorEvent event){}
}
