package org.synonix.applyrule;

public class Statement {
	
	private String pseudoSQL = null; // contains the statement with ?1 and ?2 and ... wildcards
	private boolean noRollback = false; // if true, in case this statement yields SQLExceptions, a rollback is not performed
	
	public Statement(String pseudoSQL, boolean noRollback) {
		super();
		this.pseudoSQL = pseudoSQL;
		this.noRollback = noRollback;
	}

	public boolean isNoRollback() {
		return noRollback;
	}

	public String getPseudoSQL() {
		return pseudoSQL;
	}

}
