/*
 * Comparison between two rule terms with an operator. It stays at the Datalog level until
 * generaCondizione resolves both terms against the table map into a CondizioneSemplice.
 */
package org.synonix.regole;

import java.util.Map;

import org.synonix.regole.Exception.VarNotFoundException;

public class CondizioneDatalog {
	private String operatore;

	private Manipolabile operando1;

	private Manipolabile operando2;

	public CondizioneDatalog(Manipolabile operando1, Manipolabile operando2, String operatore) {
		this.operando1 = operando1;
		this.operando2 = operando2;
		this.operatore = operatore;
	}

	public void setOperatore(String operatore) {
		this.operatore = operatore;
	}

	public String getOperatore() {
		return this.operatore;
	}

	public void setOperando1(Manipolabile operando1) {
		this.operando1 = operando1;
	}

	public Manipolabile getOperando1() {
		return this.operando1;
	}

	public void setOperando2(Manipolabile operando2) {
		this.operando2 = operando2;
	}

	public Manipolabile getOperando2() {
		return this.operando2;
	}

	/**
	 * Returns null when either term's variable is missing from tabelle; a ConditionSet would fail
	 * on a null element, so callers need to check the result before adding it.
	 */
	public Condizione generaCondizione(Map<String, Tabella> tabelle) {
		try {
			return new CondizioneSemplice(this.operando1.generaSemicondizione(tabelle),
					this.operando2.generaSemicondizione(tabelle), this.operatore);
		} catch (VarNotFoundException ex) {
		}
		return null;
	}

	public String toString() {
		// Renders as "left operator right".
		return this.operando1.toString() + " " + this.operatore + " " + this.operando2.toString();
	}
}
