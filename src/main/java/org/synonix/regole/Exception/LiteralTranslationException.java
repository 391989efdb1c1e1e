/*
 * Datalog-to-SQLA failure inside a literal; the flag constructor records whether it happened in
 * the head or in the body.
 */
package org.synonix.regole.Exception;

public class LiteralTranslationException extends ATranslationException {

	private static final long serialVersionUID = 1L;

	public LiteralTranslationException( String message ){
		super(message);
	}
	
	public LiteralTranslationException(){
		super();
	}
	
	/**
	 * With isInTesta true and message m: "Errore nella traduzione della testa. m"; false puts "del
	 * corpo. " in its place.
	 */
	public LiteralTranslationException( IncompleteLiteralConditionsException ex, boolean isInTesta ){
		super( "Errore nella traduzione " + (isInTesta? "della testa. " : "del corpo. ") + ex.getMessage() );
	}
}
