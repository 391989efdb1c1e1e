package org.synonix.jpf.defineSkolem.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.synonix.jpf.defineSkolem.ManagementSkolemTool;

/**
 * Dispatches the two items of one PopupTable. Sources are matched by identity against that popup's
 * own buttons, and any other source is ignored.
 */
class ActionListenerPopup implements ActionListener{

	/**
	 * It is a reference to the object <code>PopupTable</code> to which this Actionlistener
	 * as been registered
	 */
	private PopupTable popSkolem;
	/**
	 * It is a reference to the object facade which manages the panel showed in the
	 * <code>MainComponent</code>.
	 */
	private ManagementSkolemTool mngSkolem;

	/**
	 * This constructor sets the popup menu and the Skolem tool manager.
	 * @param popSkolem
	 * @param mngSkolem
	 */
	public ActionListenerPopup(PopupTable popSkolem, ManagementSkolemTool mngSkolem){
		// Kept so the handler can reach the popup's package-visible buttons and its delete
		// routine.
		this.popSkolem = popSkolem; 
		this.mngSkolem = mngSkolem; 
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Identity comparison, so this only matches the exact JMenuItem instances created by the
		// popup.
		if(e.getSource() == this.popSkolem.btnDelete){
			
			this.popSkolem.deleteSkolemFunction();
			
		}else if( e.getSource() == this.popSkolem.btnInsert){

			// Insert is handed to the tool manager rather than the popup, which only handles
			// deletion itself.
			this.mngSkolem.addPanelNewSkolem();

		}
	}
}
