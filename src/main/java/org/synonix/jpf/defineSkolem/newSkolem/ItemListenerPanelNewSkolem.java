package org.synonix.jpf.defineSkolem.newSkolem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Represents the item listener for the panel which is used for the skolem function creation
 * 
 */
class ItemListenerPanelNewSkolem implements ItemListener{
	/*****************ATTRIBUTES *******************/
	/**
	 * is the panel used to create a new skolem function
	 */
	private PanelNewSkolem pnlNewSkolem;
	
	/****************** CONSTRUCTOR **************************************/
	/**
	 * Defines the constructor for the class ItemListenerPanelNewSkolem.
	 * 
	 * @param pnlNewSkolem
	 * 			is the panel where insert a new skolem function
	 */
	protected ItemListenerPanelNewSkolem(PanelNewSkolem pnlNewSkolem){
		this.pnlNewSkolem = pnlNewSkolem;
	}
	
	/*********************** METHOD ************************************/
	/**
	 * Defines the method which perform the required task after the selection of an object of the
	 * construct combo box
	 * 
	 * @param e
	 * 			is the event of the item selection
	 */
	public void itemStateChanged(ItemEvent e){
		// A combo box fires one event for the deselected item and one for the newly selected item.
		// This block therefore runs twice per change, and every step must tolerate being repeated.
		if(e.getSource() == this.pnlNewSkolem.cmbConstruct){
			// The function field is enabled and the filter refreshed before the new function is
			// created from the chosen construct.
			this.pnlNewSkolem.enableTxtFunction();
			this.pnlNewSkolem.notifyFilter();
			this.pnlNewSkolem.createNewSkolemFunction();
		}
	}
}
