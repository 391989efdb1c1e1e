/*
 * Groups the SQL statements of one rule, which RuleApplicator runs in insertion order. When
 * mustBeIterated is set, the whole list is rerun while any statement updates rows. The file name
 * appears in the error log when a statement fails.
 */
package org.synonix.applyrule;

import java.util.LinkedList;

public class SimpleRule implements Rule {

	private LinkedList<Statement> statements = new LinkedList<Statement>();
	/**
	 * Defaults to false, so a rule runs its statements once unless told otherwise.
	 */
	private boolean mustBeIterated = false;
	private String filename = null;

	public boolean isMustBeIterated() {
		return mustBeIterated;
	}

	public SimpleRule() {
		super();
	}

	public LinkedList<Statement> getStatements() {
		return statements;
	}

	public void addStatement(Statement s){
		statements.add(s);
	}

	public void setMustBeIterated(boolean mustBeIterated) {
		this.mustBeIterated = mustBeIterated;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

}
