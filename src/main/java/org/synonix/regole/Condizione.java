/*
 * Common type of query conditions: two text operands and an operator, ordered through priorities,
 * with generaCondizioniB producing the conditions that a condition stands for.
 */
package org.synonix.regole;

import java.util.Map;
import java.util.Set;

import org.synonix.regole.utilities.VarGenerator;

public abstract interface Condizione extends Comparable<Condizione> {
	public abstract int getPriority();

	public abstract Set<? extends Condizione> generaCondizioniB(Map<String, Tabella> tabelle, VarGenerator vg);

	public abstract String getOperando1();

	public abstract String getOperando2();

	public abstract String getOperatore();
}
