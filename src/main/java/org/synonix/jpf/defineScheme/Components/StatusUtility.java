/*
 * Switches toolbar buttons on by a matching relativeNode client property, then off for the rest.
 * items holds the buttons captured at construction and items2 a copy whose slots enableStatus
 * clears as it enables buttons; disableOthers disables every button still left in the copy.
 * Cleared slots are never refilled, so a button once enabled is skipped by every later
 * disableOthers call on this object.
 */
package org.synonix.jpf.defineScheme.Components;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JToolBar;

import org.synonix.jpf.defineScheme.Tree.WorkSpaceTree;

public class StatusUtility {
	
	private Component[] items;
	private Component[] items2;
	
	private JToolBar toolBar;
	
	public StatusUtility(JToolBar toolBar) {
		this.toolBar = toolBar;
		
		items = toolBar.getComponents();
		items2 = new Component[items.length];
		
		System.arraycopy(items, 0, items2, 0, items.length);
	}
	
	
	public void enableStatus(String relativeNodeAtt) {
		for (int i = 0; i < items.length; i++) {			
			Component comp = items[i];
			if (comp instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) comp;
				
				Action action = button.getAction();
				
				// Every button on the toolbar must carry this property and an action, or the
				// comparison or the enable call fails.
				String relativeNode = (String) button.getClientProperty("relativeNode");
				
				if (relativeNode.equals(relativeNodeAtt)) {
					action.setEnabled(true);
					items2[i] = null;
				}
			}
		}

		toolBar.updateUI();
	}
	
	
	public void disableOthers() {
		for (int i = 0; i < items.length; i++) {
			
			Component comp2 = items2[i];
			
			if (comp2 != null &&  comp2 instanceof AbstractButton) {
				
				Component comp = items[i];
				
				AbstractButton button = (AbstractButton) comp;
				Action action = button.getAction();
				action.setEnabled(false);
			}
		}
		
		WorkSpaceTree.getIstance().updateUI();
	}
}
