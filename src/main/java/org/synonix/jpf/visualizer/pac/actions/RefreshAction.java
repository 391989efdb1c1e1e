/*
 * Provides one shared Refresh action, bound to F5, whose target is the perspective last passed to
 * setReceiver. Firing it asks that perspective to refresh, and while the action is enabled its
 * tooltip shows the perspective's refresh description.
 */
package org.synonix.jpf.visualizer.pac.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.pac.top.AbstractPerspective;

public class RefreshAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "Refresh";
	public static final int ACTION_MNEMONIC = KeyEvent.VK_F;
	private AbstractPerspective receiver;
	public static RefreshAction sharedInstance;
	static {
		sharedInstance = new RefreshAction();
	}
	
	/**
	 * The enabled flag stays at AbstractAction's default of true, and setEnabled is not called,
	 * because its override reads the receiver, which is still null here.
	 */
	private RefreshAction() {
		
		putValue(NAME, ACTION_NAME);
		putValue(MNEMONIC_KEY, ACTION_MNEMONIC);
		ImageIcon icon = ToolConfigurationManager.sharedInstance.getIcon("refresh.png");
		if (icon != null) {
			putValue(SMALL_ICON, icon);
		}
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("F5"));
	}
	
	public void actionPerformed(ActionEvent e) {
		try {
			receiver.refresh();
		}
		catch (Exception ex) {
			receiver.showException(ex);
		}
	}
	
	public void setEnabled(boolean newValue) {
		super.setEnabled(newValue);
		// Disabling clears the tooltip; enabling reads it again from the current receiver, so
		// setReceiver must have been called first.
		if (!newValue)
			putValue(SHORT_DESCRIPTION, null);
		else
			putValue(SHORT_DESCRIPTION, receiver.getRefreshDescription());
	}

	public void setReceiver(AbstractPerspective receiver) {
		this.receiver = receiver;
		putValue(SHORT_DESCRIPTION, receiver.getRefreshDescription());
	}
}
