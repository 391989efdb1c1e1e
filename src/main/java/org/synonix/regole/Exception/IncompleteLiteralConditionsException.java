/*
 * Literal translation failure raised when a literal's conditions are incomplete; it can wrap an
 * attribute error under the literal's name.
 */
package org.synonix.regole.Exception;

public class IncompleteLiteralConditionsException extends LiteralTranslationException {

	private static final long serialVersionUID = 1L;

	public IncompleteLiteralConditionsException( String message ){
		super(message);
	}
	
	public IncompleteLiteralConditionsException(){
		super();
	}
	
	/**
	 * For literal p and wrapped message m, the text is "Errore nella traduzione di p. m".
	 */
	public IncompleteLiteralConditionsException( IncompleteQualifiedAttributeException ex, String nomeLetterale ){
		super( "Errore nella traduzione di " + nomeLetterale + ". " + ex.getMessage() );
	}
}
