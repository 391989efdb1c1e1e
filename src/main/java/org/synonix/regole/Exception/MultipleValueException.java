/*
 * Variable lookup failure whose message, built by the parent's constructor, reads "Variabile
 * multipla o non trovata".
 */
package org.synonix.regole.Exception;

public class MultipleValueException extends VarNotFoundException {

	private static final long serialVersionUID = 1L;

	public MultipleValueException(){
		super( "multipla o" );
	}


}
