package org.synonix.jpf.defineScheme.utility;

import java.util.LinkedList;
import java.util.List;

/**
 * Tabella degli errori Contiene una lista di stringhe che rappresentano i
 * problemi
 * 
 * 
 */
public class ErrorTable {

	private List<String> errors = null;

	public ErrorTable() {
		errors = new LinkedList<String>();
	}

	public boolean isEmpty() {
		return errors.isEmpty();
	}

	public boolean addError(String err) {
		return errors.add(err);
	}

	@Override
	public String toString() {
		// Each error becomes one line starting with "- " and ending in a newline; an empty table
		// yields "".
		String ris = "";

		for (String err : errors) {
			ris = ris.concat("- " + err + "\n");
		}

		return ris;
	}
}
