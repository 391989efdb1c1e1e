/*
 * Base checked exception for instance translation. Each of the three subtypes taken by its
 * constructors can be wrapped, and every wrapping overload puts the same prefix before the
 * subtype's message.
 */
package org.synonix.regole.Exception;

public class InstanceTranslationException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Prefix shared by the three wrapping constructors.
	 */
	private static final String ERRORE_DI_TRADUZIONE_PER_ISTANZA= "Errore di traduzione per istanza: ";

	public InstanceTranslationException( String message ){
		super(message);
	}
	
	public InstanceTranslationException(){
		super();
	}
	
	/**
	 * For new InstanceFromTempException("h") the result reads "Errore di traduzione per istanza:
	 * testa temporanea: h".
	 */
	public InstanceTranslationException( InstanceFromTempException ife ){
		super( ERRORE_DI_TRADUZIONE_PER_ISTANZA + ife.getMessage() );
	}
	
	public InstanceTranslationException( InstanceFromComposedArgumentException ex ){
		super( ERRORE_DI_TRADUZIONE_PER_ISTANZA + ex.getMessage() );
	}
	public InstanceTranslationException( InstanceMultipleLexicalException ex ){
		super( ERRORE_DI_TRADUZIONE_PER_ISTANZA + ex.getMessage() );
	}

}
