/*
 * Instance translation failure caused by a temporary head; the head's text follows a fixed prefix.
 */
package org.synonix.regole.Exception;

public class InstanceFromTempException extends InstanceTranslationException {

	private static final long serialVersionUID = 1L;
	
	public InstanceFromTempException( String testa ){
		super( "testa temporanea: " + testa );
	}

	public InstanceFromTempException(){
		super();
	}
	
}
