/*
 * A shared Swing action that calls back() on the perspective last passed to setReceiver. Its
 * tooltip comes from that perspective while it is enabled.
 */
package org.synonix.jpf.visualizer.pac.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.pac.top.AbstractPerspective;

public class BackAction extends AbstractAction {
		
	/**
	 * Created once in the static block; the top-level toolbar and History menu add this same
	 * object.
	 */
	public static BackAction sharedInstance;
	
	private AbstractPerspective receiver;
		
	private static final long serialVersionUID = 1L;
	
	public static final String ACTION_NAME="Back";
	
	public static final int ACTION_MNEMONIC=KeyEvent.VK_B;
	
	static{
		sharedInstance=new BackAction();
	}
	
	/**
	 * Starts disabled; the accelerator is the bare B key with no modifier, and the icon is set
	 * only if the configuration manager finds it.
	 */
	private BackAction() {
		this.setEnabled(false);
		this.putValue(NAME, ACTION_NAME);
		this.putValue(MNEMONIC_KEY, ACTION_MNEMONIC);
		ImageIcon icon=ToolConfigurationManager.sharedInstance.getIcon("arrow_left.png");
		if(icon!=null){
			this.putValue(SMALL_ICON, icon);
		}
		this.putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke("B"));
	}
	
	public void actionPerformed(ActionEvent event) {
		this.receiver.back();
	}
	
	/**
	 * Disabling clears the tooltip; enabling reads it from receiver, so setReceiver must come
	 * before any setEnabled(true).
	 */
	public void setEnabled(boolean newValue){
		super.setEnabled(newValue);
		if(!newValue){
			this.putValue(SHORT_DESCRIPTION, null);
		}
		else{
			this.putValue(SHORT_DESCRIPTION,receiver.getBackActionDescription());
		}
	}

	/**
	 * Refreshes the tooltip right away, even while the action is disabled.
	 */
	public void setReceiver(AbstractPerspective receiver) {
		this.receiver=receiver;
		this.putValue(SHORT_DESCRIPTION,receiver.getBackActionDescription());
	}
}
