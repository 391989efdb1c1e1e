/*
 * Shared action that opens the apply-rule debug session wizard with TopLevelPAC's current frame as
 * owner; it is enabled from construction and keeps a fixed tooltip.
 */
package org.synonix.jpf.visualizer.pac.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.pac.TopLevelPAC;
import org.synonix.jpf.visualizer.pac.actions.wizard.NewApplyRuleDebuggerWizard;

public class NewApplyRuleDebuggerAction extends AbstractAction {
		
	public static NewApplyRuleDebuggerAction sharedInstance;
	
	private static final long serialVersionUID = 1L;
	
	public static final String ACTION_NAME="New Debug Session";
	
	public static final String ACTION_DESCRIPTION="New Apply Rule Debug Session";

	public static final int ACTION_MNEMONIC=KeyEvent.VK_N;
	
	/**
	 * Kept so actionPerformed can reuse the image as the wizard's window icon.
	 */
	private ImageIcon icon;
	
	static{
		sharedInstance=new NewApplyRuleDebuggerAction();
	}
	
	private NewApplyRuleDebuggerAction() {
		this.setEnabled(true);
		this.putValue(NAME, ACTION_NAME);
		this.putValue(SHORT_DESCRIPTION, ACTION_DESCRIPTION);
		// Accelerator is Ctrl+N, while N alone is also the menu mnemonic.
		this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ACTION_MNEMONIC, KeyEvent.CTRL_DOWN_MASK));
		this.putValue(MNEMONIC_KEY, ACTION_MNEMONIC);
		icon=ToolConfigurationManager.sharedInstance.getIcon("debug.png");
		if(icon!=null){
			this.putValue(SMALL_ICON, icon);
		}
	}
	
	public void actionPerformed(ActionEvent event) {
		// The frame is read on each click, so a frame changed later through TopLevelPAC.setFrame
		// applies to later clicks.
		NewApplyRuleDebuggerWizard receiver = NewApplyRuleDebuggerWizard.getInstance(TopLevelPAC.getFrame());
		if(icon!=null){
			receiver.setIconImage(icon.getImage());
		}
		receiver.doWizard();
	}
}
