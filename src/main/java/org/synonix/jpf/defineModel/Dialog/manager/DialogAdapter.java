/*
 * Shared window listener that logs a dialog's closing to the console and then disposes that
 * dialog.
 */
package org.synonix.jpf.defineModel.Dialog.manager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import org.synonix.jpf.defineModel.Components.ConsoleScroll;

public class DialogAdapter extends WindowAdapter {

	// istanza di questa classe
	private static DialogAdapter istance;

	public static DialogAdapter getIstance() {
		if (istance == null)
			istance = new DialogAdapter();
		return istance;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		super.windowClosing(e);
		// The source is cast to JDialog, so only dialogs should register; removing itself first
		// detaches the shared instance.
		JDialog ownerDialog = (JDialog) e.getSource();
		ConsoleScroll.getInstance().logInformation("Dialog closed", "super",
				"super");
		ownerDialog.removeWindowListener(this);
		ownerDialog.dispose();
	}
}
