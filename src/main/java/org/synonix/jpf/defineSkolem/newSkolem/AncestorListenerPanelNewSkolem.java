package org.synonix.jpf.defineSkolem.newSkolem;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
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
	
	public void ancestorAdded(AncestorEvent event){}
	
	/**
	 * When the panel is taken out of the tool frame (closed) the function being built is dropped,
	 * so its arguments do not pass into the next new function. Hiding (an iconified frame) keeps it.
	 * 
	 * @param event
	 * 			is the event of the panel removal
	 */
	public void ancestorRemoved(AncestorEvent event){
		if(SwingUtilities.getAncestorOfClass(JInternalFrame.class, this.pnlNewSkolem) == null)
			GeneralManagementFacade.getInstance().resetSkolemFunction();
	}
	
	public void ancestorMoved(AncestorEvent event){}
}
