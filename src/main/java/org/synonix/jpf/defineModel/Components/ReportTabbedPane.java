package org.synonix.jpf.defineModel.Components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane of the reports; removes the selected tab on a "close" command.
 */
public class ReportTabbedPane extends JTabbedPane implements ActionListener {

    private static final long serialVersionUID = 1L;
  
    @Override
    public void actionPerformed(ActionEvent event) {
    	String command=event.getActionCommand();
        // This removes the selected tab, whichever component it holds. With no tab selected the
        // index is -1 and nothing is removed.
        if(command.equals("close") && getSelectedIndex() >= 0)
        	remove(getSelectedIndex());
	}
    
}
