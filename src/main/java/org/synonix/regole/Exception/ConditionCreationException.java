/*
 * Signals a variable missing while a condition is built; for variable X the message reads
 * "Variabile X non trovata nella creazione di una condizione."
 */
package org.synonix.regole.Exception;

public class ConditionCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConditionCreationException( String variable ){
		super( "Variabile " + variable + " non trovata nella creazione di una condizione." );
	}
}
