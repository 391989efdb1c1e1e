/*
 * Enables the toolbar buttons whose "relativeNode" client property equals a given value, then
 * disables the rest through their actions. The constructor snapshots the toolbar's components into
 * two parallel arrays. enableStatus clears matching slots in the second array, and disableOthers
 * disables the buttons still left there, so enableStatus must run first. Cleared slots are never
 * refilled, so a button enabled once stays exempt for this instance.
 */
package org.synonix.jpf.defineModel.Components;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JToolBar;

import org.synonix.jpf.defineModel.Tree.WorkSpaceTree;

public class StatusUtility {

	private Component[] items;
	// Copy of the toolbar items; entries enabled by enableStatus are cleared
	private Component[] items2;
	private JToolBar toolBar;
	
	public StatusUtility(JToolBar toolBar) {
		
		this.toolBar=toolBar;
		items=toolBar.getComponents();
		items2= new Component[items.length];  
        // A separate array, so clearing its slots leaves items and the toolbar untouched.
        System.arraycopy(items, 0, items2, 0, items.length);
	}

	public void enableStatus(String relativeNodeAtt){
		
	    for (int i=0; i<items.length; i++) {
	        Component comp = items[i];
	        if (!(comp instanceof AbstractButton)) continue;
	        AbstractButton button = (AbstractButton) comp;
	        Action action = button.getAction();
	        String relativeNode = (String)button.getClientProperty("relativeNode");
	        if (relativeNode.equals(relativeNodeAtt)) {
	          action.setEnabled(true);
	          // Clearing this slot keeps disableOthers from disabling the button.
	          items2[i]=null;
	        }
	      }
	    toolBar.updateUI();
	}
	
	// Disables every button not enabled by enableStatus
	public void disableOthers(){
		for (int i=0; i<items.length; i++) {
	        Component comp2 = items2[i];
	        if (comp2==null) continue;
	        if (!(comp2 instanceof AbstractButton)) continue;
	        Component comp = items[i];
	        AbstractButton button = (AbstractButton) comp;
	        Action action = button.getAction();
	          action.setEnabled(false);
	    }
	    WorkSpaceTree.getIstance().updateUI();
	}
}
