/*
 * Defines the shared Swing action that switches the main window to the Debug perspective. One
 * instance is built when the class loads, and firing it from a menu, a toolbar or Ctrl+D hands the
 * switch to the TopLevelPAC singleton.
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
 * Changes the main window perspective to Debug.
*/
public class OpenPerspectiveDebuggerAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "Debug";
	public static final String ACTION_DESCRIPTION = "Open Debug Perspective";
	public static final int ACTION_MNEMONIC = KeyEvent.VK_D;
	/**
	 * Built once at class load, and the private constructor allows no other instance, so every
	 * component using it shares its enabled state.
	 */
	public static OpenPerspectiveDebuggerAction sharedInstance = new OpenPerspectiveDebuggerAction();
	
	private OpenPerspectiveDebuggerAction() {
		
		setEnabled(true);
		putValue(NAME, ACTION_NAME);
		putValue(SHORT_DESCRIPTION, ACTION_DESCRIPTION);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ACTION_MNEMONIC, KeyEvent.CTRL_DOWN_MASK));
		// The icon is optional: if the configuration manager returns null, the action shows text
		// only.
		ImageIcon icon = ToolConfigurationManager.sharedInstance.getIcon("debugPerspective.png");
		if (icon != null) {
			putValue(SMALL_ICON, icon);
		}
        putValue(MNEMONIC_KEY, ACTION_MNEMONIC);
	}
	
	public void actionPerformed(ActionEvent e) {
		TopLevelPAC receiver = TopLevelPAC.getInstance();
		receiver.setDebugPerspective();
	}
}
