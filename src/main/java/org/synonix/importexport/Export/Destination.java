/*
 * Wraps one export target, such as a JDBC connection.
 */
package org.synonix.importexport.Export;

public class Destination<T> {
	private T destination;
	
	public Destination(T destination){
		this.destination=destination;
	}
	public T getDestination(){
		return destination;
	}
}
