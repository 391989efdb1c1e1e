package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.synonix.facade.ResourceFunctions;

/**
 * A single shared instance backs every menu item or button built from it, so a value changed with
 * putValue shows on all of them.
 */
public class VoidAddPropertyAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	
	public static final String ACTION_NAME = "Add Property";

	private static VoidAddPropertyAction istance =null;

	/**
	 * Method to get the instance of the action
	 * @return
	 */
	static public VoidAddPropertyAction getIstance(){
		// Created on the first request; every later call returns the same object.
		if(istance==null){
			istance = new VoidAddPropertyAction();
		}
		return (istance);
	}

	/**
	 * Constructor of the action:
	 * The action is called by the user to add a property to a model
	 */
	private VoidAddPropertyAction() {
		this.putValue(SHORT_DESCRIPTION, "Add Property");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(VoidAddPropertyAction.this.getClass(),
				"addProperty.gif");
		this.putValue(SMALL_ICON, imageIcon);
	}

	/**
	 * The action to do
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

	}
}
