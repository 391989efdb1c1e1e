/*
 * Provides one shared Save Graph Layout action, bound to Ctrl+S, for the ViewGraphJGraph last
 * passed to setReceiver. It starts disabled; firing it saves that graph's layout and reports
 * success or any exception through the same graph. Its tooltip names the graph by its toString()
 * value, and the two setEnabled overloads keep the tooltip in step with the enabled state.
 */
package org.synonix.jpf.visualizer.pac.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.pac.top.views.view.ViewGraphJGraph;

public class SaveGraphLayoutAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "Save Graph Layout";
	public static final int ACTION_MNEMONIC = KeyEvent.VK_S;
	private ViewGraphJGraph receiver;
	public static SaveGraphLayoutAction sharedInstance;
	static {
		sharedInstance = new SaveGraphLayoutAction();
	}
	
	private SaveGraphLayoutAction() {
	
		// This call goes through the override below, so the tooltip starts as null.
		setEnabled(false);
		putValue(NAME, ACTION_NAME);
		putValue(MNEMONIC_KEY, ACTION_MNEMONIC);
		ImageIcon icon = ToolConfigurationManager.sharedInstance.getIcon("save.png");
		if (icon != null) {
			putValue(SMALL_ICON, icon);
		}
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK));
	}

	
	public void setReceiver(ViewGraphJGraph receiver) {
		this.receiver = receiver;
		putValue(SHORT_DESCRIPTION, "Save "+receiver.toString()+"'s graph current layout");
	}
	
	public void actionPerformed(ActionEvent e) {
		try {
			receiver.saveLayout();
			receiver.showMessage(receiver.toString()+"'s layout has been saved");
		}
		catch (Exception ex) {
			receiver.showException(ex);
		}
	}
	
    //setEnabled(boolean newValue) does a full reset
    //of the short description. You should call setEnabled(boolean newValue,String OldDescription)
    //when disabling the action after having set a short description
	public void setEnabled(boolean newValue) {
		setEnabled(newValue,null);
	}
	
	/**
	 * When disabling, the given text replaces the tooltip, and null clears it. When enabling, the
	 * tooltip is rebuilt from the receiver, or left unchanged if no receiver has been set yet.
	 */
	public void setEnabled(boolean newValue, String shortDescription) {
		super.setEnabled(newValue);
		if (!newValue)
			putValue(SHORT_DESCRIPTION, shortDescription);
		else if (receiver != null)
			putValue(SHORT_DESCRIPTION, "Save "+receiver.toString()+"'s graph current layout");
	}
}
