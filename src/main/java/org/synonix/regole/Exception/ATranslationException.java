/*
 * Checked exception for failures while a Datalog rule is translated to SQLA. The third constructor
 * puts a fixed prefix before a literal failure's message.
 */
package org.synonix.regole.Exception;

public class ATranslationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ATranslationException(String message) {
		super(message);
	}
	
	public ATranslationException(){
		super();
	}
	
	/**
	 * Only ex's message is copied; ex is not set as the cause.
	 */
	public ATranslationException(LiteralTranslationException ex){
		super( "Errore di traduzione da Datalog a SQLA. " + ex.getMessage() );
	}

}
