/*
 * Failure while binding an attribute inside a literal; it is the type that
 * IncompleteLiteralConditionsException's wrapping constructor takes.
 */
package org.synonix.regole.Exception;

public class IncompleteQualifiedAttributeException extends IncompleteLiteralConditionsException {

	private static final long serialVersionUID = 1L;

	public IncompleteQualifiedAttributeException(){
		super();
	}
	
	public IncompleteQualifiedAttributeException( String message ){
		super(message);
	}
	
	/**
	 * For attribute a and ex's message m: "Errore nell'associazione dell'attributo a. m".
	 */
	public IncompleteQualifiedAttributeException( String attributo, Exception ex ){
		super( "Errore nell'associazione dell'attributo " + attributo + ". " + ex.getMessage() );
	}
}
