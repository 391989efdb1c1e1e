package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.synonix.facade.ResourceFunctions;

/**
 * A single shared instance backs every menu item or button built from it, so a value changed with
 * putValue shows on all of them.
 */
public class VoidAddConstructAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	public static final String ACTION_NAME = "Add Construct";

	private static VoidAddConstructAction istance =null;

	/**
	 * Method to get the instance of the action
	 * @return
	 */
	static public VoidAddConstructAction getIstance(){
		// Created on the first request; every later call returns the same object.
		if(istance==null){
			istance = new VoidAddConstructAction();
		}
		return (istance);
	}

	/**
	 * Constructor of the action:
	 * This action is called by the user to add a construct to a model
	 */
	private VoidAddConstructAction() {
		this.putValue(SHORT_DESCRIPTION, "Add Construct");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(VoidAddConstructAction.this.getClass(),
				"addConstruct.gif");
		this.putValue(SMALL_ICON, imageIcon);
	}

	/**
	 * The action to do
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

	}


}
