/*
 * Checked exception for a variable not found; for X the message is "Variabile X non trovata".
 */
package org.synonix.regole.Exception;

public class VarNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public VarNotFoundException( String variabile ){
		super( "Variabile " + variabile + " non trovata" );
	}
	
	/**
	 * Copies the message of a MultipleValueException unchanged.
	 */
	public VarNotFoundException( MultipleValueException ex ){
		super( ex.getMessage() );
	}

}
