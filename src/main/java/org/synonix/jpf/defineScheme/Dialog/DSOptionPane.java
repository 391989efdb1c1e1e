package org.synonix.jpf.defineScheme.Dialog;

import java.util.Map;

import org.synonix.jpf.defineScheme.Dialog.manager.DialogAdapter;

/**
 * Mostra un DSDialog modale e restituisce i valori che il dialog le passa con setValues.
 * Restituisce null se il dialog viene chiuso senza conferma.
 */
public class DSOptionPane {

	private Map<String, Object> values = null;

	/**
	 * Blocks until the dialog is disposed or hidden.
	 * @return the values of the dialog, or null when it was left without OK
	 */
	public Map<String, Object> showInputDialog(DSDialog dialog) {
		dialog.setOptionPane(this);
		dialog.addWindowListener(DialogAdapter.getIstance());
		dialog.setVisible(true);
		return values;
	}

	void setValues(Map<String, Object> values) {
		this.values = values;
	}
}
