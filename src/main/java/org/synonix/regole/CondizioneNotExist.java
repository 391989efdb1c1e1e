/*
 * NOT EXISTS subquery over one predicate's table, aliased "varNotExist". Its WHERE conditions are
 * collected in a ConditionSet, so trivial and implied equalities are dropped as they are added.
 * The condition renders itself as the subquery text, and that text also drives its hashing.
 */
package org.synonix.regole;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.synonix.regole.utilities.CollectionFormatter;
import org.synonix.regole.utilities.VarGenerator;

public class CondizioneNotExist implements Condizione {
	private String predicateName;

	/**
	 * Created as a ConditionSet, so addCondizione and addSetCondizioni filter out redundant
	 * equalities.
	 */
	private Set<Condizione> condizioni;

	private final int PRIORITY = 4;

	public CondizioneNotExist(String predicateName) {
		this.predicateName = predicateName;
		this.condizioni = new ConditionSet();
	}

	public void setPredicateName(String predicateName) {
		this.predicateName = predicateName;
	}

	/**
	 * The empty operands and the "Not Exist" operator keep this condition out of ConditionSet's
	 * self-equality and inference checks.
	 */
	public String getOperando1() {
		return "";
	}

	public String getOperando2() {
		return "";
	}

	public String getOperatore() {
		return "Not Exist";
	}

	public Set<Condizione> getCondizioniWhere() {
		return this.condizioni;
	}

	public boolean isVuota() {
		if (this.condizioni.size() == 0) {
			return true;
		}
		return false;
	}

	public String getPredicateName() {
		return this.predicateName;
	}

	public void addCondizione(Condizione c) {
		this.condizioni.add(c);
	}

	public int getPriority() {
		return 4;
	}

	public void addSetCondizioni(Set<? extends Condizione> s) {
		this.condizioni.addAll(s);
	}

	/**
	 * Ignores both parameters and returns a set holding only this condition.
	 */
	public Set<CondizioneNotExist> generaCondizioniB(Map<String, Tabella> tabelle, VarGenerator vg) {
		Set<CondizioneNotExist> condizioni = new HashSet<CondizioneNotExist>();
		condizioni.add(this);
		return condizioni;
	}

	public int compareTo(Condizione c) {
		// Depends only on the other condition's priority: zero against another priority-4
		// condition, positive against a lower one.
		return 4 - c.getPriority();
	}

	public int hashCode() {
		// Hashes the rendered text, so changing the conditions after this object is placed in a
		// hash set changes its hash.
		return toString().hashCode();
	}

	public boolean equals(Object o) {
		if (!(o instanceof CondizioneNotExist))
			return false;
		CondizioneNotExist cne = (CondizioneNotExist)o;

		if ((this.predicateName.equals(cne.getPredicateName())) && (this.condizioni.equals(cne.getCondizioniWhere()))) {
			return true;
		}
		return false;
	}

	public String toString() {
		// Copied into a list and sorted with compareTo, so the WHERE clause follows condition
		// priority rather than hash-set order.
		List<Condizione> condizioniOrdinate = new LinkedList<Condizione>(this.condizioni);
		Collections.sort(condizioniOrdinate);
		String IND = "    ";

		StringBuffer buf = new StringBuffer();
		buf.append(" NOT EXISTS (\n");
		buf.append(IND + IND + "SELECT *\n");

		// The alias "varNotExist" is the variable that ArgomentoEtichettato.getTMP uses when it
		// builds comparisons for this subquery.
		buf.append(IND + IND + "FROM \n" + IND + IND + IND +
				CollectionFormatter.getInstance().mettiTraSeparatore(this.predicateName) + " varNotExist \n");
		buf.append(IND + IND + "WHERE \n");
		buf.append("   " + IND + IND + IND + IND + CollectionFormatter.getInstance()
				.getSequenzaComponenti(condizioniOrdinate, "\n" + IND + IND + IND + "AND "));
		buf.append(")");

		return buf.toString();
	}
}
