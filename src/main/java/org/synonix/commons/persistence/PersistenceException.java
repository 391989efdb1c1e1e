package org.synonix.commons.persistence;

/**
 * Exception thrown when the persistence layer cannot complete an operation.
 */
public class PersistenceException extends Exception {

	private static final long serialVersionUID = 1L;

	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(Throwable cause) {
		super(cause);
	}
}
