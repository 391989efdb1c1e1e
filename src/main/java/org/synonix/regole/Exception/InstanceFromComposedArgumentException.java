/*
 * Instance translation failure for a composed argument bound to a reference; the one-argument
 * constructor appends that argument's text to a fixed message.
 */
package org.synonix.regole.Exception;

public class InstanceFromComposedArgumentException extends InstanceTranslationException {

	private static final long serialVersionUID = 1L;
	
	public InstanceFromComposedArgumentException(){
		super();
	}
	
	public InstanceFromComposedArgumentException( String argomentoComposto ){
		super( "argomento composto associato ad una referenza: " + argomentoComposto );
	}

}
