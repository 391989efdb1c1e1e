/*
 * Checked exception that carries only a text message.
 */
package org.synonix.importexport.utilities;

public class PersistenceException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public PersistenceException(String msg) {
		super(msg);
	}
}
