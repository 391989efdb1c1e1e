/*
 * Instance translation failure with a single fixed message about lexical literals in the body of a
 * schema-level Datalog rule; it takes no arguments.
 */
package org.synonix.regole.Exception;

public class InstanceMultipleLexicalException extends InstanceTranslationException {

	private static final long serialVersionUID = 1L;
	
	public InstanceMultipleLexicalException(){
		super( "Presenza di pi\ufffd letterali lessicali nel corpo della regola Datalog a livello di schema" );
	}

}
