package org.synonix.jpf.defineScheme.Dialog.manager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import org.synonix.jpf.defineScheme.Components.ConsoleScroll;

/**
 * Singleton. I dialog associati a JPF in genere si raccordano qui per
 * dispor di una comune istanza del gestore della chiusura della
 * finestra.
 */
public class DialogAdapter extends WindowAdapter {

	private static DialogAdapter istance;

	public static DialogAdapter getIstance() {
		if (istance == null)
			istance = new DialogAdapter();
		return istance;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		super.windowClosing(e);

		// Only JDialog sources are expected; any other window throws ClassCastException here.
		JDialog ownerDialog = ((JDialog) e.getSource());

		ConsoleScroll.getInstance().logInformation("Dialog closed", "super",
				"super");

		// Unhook before dispose so the shared instance is not kept as a listener of a closed
		// dialog.
		ownerDialog.removeWindowListener(this);
		ownerDialog.dispose();

	}

}
