package org.synonix.jpf.defineModel.Dialog;

import java.util.Map;

import org.synonix.jpf.defineModel.Dialog.manager.DialogAdapter;

/**
 * Mostra un DMDialog modale e restituisce i valori che il dialog le passa con setValues.
 * Restituisce null se il dialog viene chiuso senza conferma.
 */
public class DMOptionPane {

	private Map<String, String> values = null;

	/**
	 * Blocks until the dialog is disposed or hidden.
	 * @return the values of the dialog, or null when it was left without OK
	 */
	public Map<String, String> showInputDialog(DMDialog dialog) {
		dialog.setOptionPane(this);
		dialog.addWindowListener(DialogAdapter.getIstance());
		dialog.setVisible(true);
		return values;
	}

	void setValues(Map<String, String> values) {
		this.values = values;
	}
}
