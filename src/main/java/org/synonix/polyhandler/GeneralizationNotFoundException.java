package org.synonix.polyhandler;

/**
 * Eccezione lanciata quando non vi sono asserzioni per gestire una generalization associata ad un costrutto.
 */
public class GeneralizationNotFoundException extends Exception {

	
	/**
	 * Checked exception, so callers must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;

	public GeneralizationNotFoundException() {
	}

	public GeneralizationNotFoundException(String string) {
		super(string);
	}

}
