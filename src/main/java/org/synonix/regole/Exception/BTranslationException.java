/*
 * Checked exception for failures while SQLA is translated to SQLB. The third constructor puts a
 * fixed prefix before a functor-argument error's message.
 */
package org.synonix.regole.Exception;

public class BTranslationException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public BTranslationException(){
		super();
	}
	
	public BTranslationException(String message){
		super(message);
	}
	public BTranslationException(TooManyFunctorArgumentsException ex){
		super( "Errore nella traduzione da SQLA a SQLB. " + ex.getMessage() );
	}
}
