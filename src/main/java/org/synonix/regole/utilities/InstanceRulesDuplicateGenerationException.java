/*
 * Checked exception that adds no state and simply passes a message and/or cause to the matching
 * Exception constructor.
 */
package org.synonix.regole.utilities;

public class InstanceRulesDuplicateGenerationException extends Exception {


    private static final long serialVersionUID = 1L;

    public InstanceRulesDuplicateGenerationException() {
		super();
	}

	public InstanceRulesDuplicateGenerationException(String message) {
		super(message);
	}

	public InstanceRulesDuplicateGenerationException(Throwable cause) {
		super(cause);
	}

	public InstanceRulesDuplicateGenerationException(String message, Throwable cause) {
		super(message, cause);
	}

}
