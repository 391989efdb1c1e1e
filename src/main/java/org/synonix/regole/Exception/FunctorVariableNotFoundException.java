/*
 * Turns a variable lookup failure into an attribute error. For VarNotFoundException("X") and
 * functor f the message is "Variabile X non trovata in f".
 */
package org.synonix.regole.Exception;

public class FunctorVariableNotFoundException extends IncompleteQualifiedAttributeException {

	private static final long serialVersionUID = 1L;

	public FunctorVariableNotFoundException( String nomeFuntore, VarNotFoundException ex ){
		super( ex.getMessage() + " in " + nomeFuntore );
	}
}
