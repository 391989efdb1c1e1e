package org.synonix.jpf.defineScheme.Components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTabbedPane;

public class ReportTabbedPane extends JTabbedPane implements ActionListener {
	
	private static final long	serialVersionUID	= -8269293673369693816L;
	
	
	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		
		// Only "close" acts. It removes whichever tab is selected, not necessarily the tab that
		// sent the event; with no tab selected nothing is removed.
		if (command.equals("close") && this.getSelectedIndex() >= 0) {
			this.remove(this.getSelectedIndex());
		}
		
	}
	
}
