/*
 * SQLA-to-SQLB failure raised when a functor gets surplus arguments; the one-argument constructor
 * appends the functor name to the message.
 */
package org.synonix.regole.Exception;

public class TooManyFunctorArgumentsException extends BTranslationException {

	private static final long serialVersionUID = 1L;

	public TooManyFunctorArgumentsException(){
		super();
	}
	
	public TooManyFunctorArgumentsException( String nomeFuntore ){
		super( "Errore nella traduzione del funtore. Argomenti sovrabbondanti in " + nomeFuntore );
	}
}
