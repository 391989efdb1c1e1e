/*
 * Defines the shared Swing action that switches the main window to the View perspective. One
 * instance is created at class load, and firing it calls setViewPerspective on the TopLevelPAC
 * singleton.
 */
package org.synonix.jpf.visualizer.pac.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.pac.TopLevelPAC;

/**
 * Changes the main window perspective to View.
*/
public class OpenPerspectiveVisualizerAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "View";
	public static final String ACTION_DESCRIPTION = "Open View Perspective";
	public static final int ACTION_MNEMONIC = KeyEvent.VK_E;
	public static OpenPerspectiveVisualizerAction sharedInstance = new OpenPerspectiveVisualizerAction();
	
	private OpenPerspectiveVisualizerAction() {
		setEnabled(true);
		putValue(NAME, ACTION_NAME);
		putValue(SHORT_DESCRIPTION, ACTION_DESCRIPTION);
		// The accelerator is Ctrl+V, a different key from the mnemonic E set below, so the
		// underlined menu letter and the keyboard shortcut differ.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK));
        putValue(MNEMONIC_KEY, ACTION_MNEMONIC);
        // The icon is optional and is skipped when the configuration manager returns null.
        ImageIcon icon = ToolConfigurationManager.sharedInstance.getIcon("viewPerspective.png");
        if (icon != null) {
        	putValue(SMALL_ICON, icon);
        }
	}
	
	public void actionPerformed(ActionEvent e) {
		TopLevelPAC receiver = TopLevelPAC.getInstance();
		receiver.setViewPerspective();
	}
}
