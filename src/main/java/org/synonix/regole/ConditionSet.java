/*
 * Set of query conditions that keeps out redundant equalities. add rejects self-equalities, the
 * blank condition with empty operands and empty operator, and any equality already implied by a
 * pair of equalities in the set. Equalities whose right side starts with "?" take no part in
 * inference. addAll goes through add for each element, so the insertion order decides which member
 * of a redundant group is dropped.
 */
package org.synonix.regole;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ConditionSet extends HashSet<Condizione> {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns a fresh HashSet, so changes to the result do not affect this set.
	 */
	public Set<Condizione> getCondizioni() {
		Set<Condizione> condizioni = new HashSet<Condizione>();

		Iterator<Condizione> it = super.iterator();

		while (it.hasNext()) {
			condizioni.add(it.next());
		}

		return condizioni;
	}

	public boolean add(Condizione c) {
		// For example, "var1.OID = var1.OID" is never stored.
		if ((c.getOperando1().equals(c.getOperando2())) && (c.getOperatore().equals("="))) {
			return false;
		}

		// A CondizioneNotExist has operator "Not Exist", so it passes both checks.
		if ((c.getOperando1().equals(c.getOperando2())) && (c.getOperatore().equals(""))
				&& (c.getOperando1().equals(""))) {
			return false;
		}
		boolean ok = false;

		// Inferences are rebuilt from scratch on every add, a quadratic pass over the set; only
		// one step of inference is applied, so an equality implied through a longer chain is still
		// accepted.
		if (!generaInferenze().contains(c)) {
			ok = super.add(c);
		}
		return ok;
	}

	public boolean addAll(Collection<? extends Condizione> c) {
		boolean inserito = false;
		boolean modificato = false;
		for (Condizione condizione : c) {
			inserito = add(condizione);
			// Returns true if at least one element was added.
			modificato = inserito ? true : modificato;
		}
		return modificato;
	}

	public Iterator<Condizione> iterator() {
		return super.iterator();
	}

	private boolean isUguaglianza(Condizione c) {
		// Comparisons other than "=" and equalities whose right side begins with "?" do not count.
		if ((c.getOperatore().equals("=")) && (!c.getOperando2().startsWith("?"))) {
			return true;
		}
		return false;
	}

	// equalities implied by pairs of equalities already in the set
	private Set<CondizioneSemplice> generaInferenze() {
		Iterator it = iterator();

		String op1 = null;
		String op2 = null;
		String opA = null;
		String opB = null;

		Condizione c = null;
		Condizione c1 = null;

		Set<CondizioneSemplice> inferenze = new HashSet<CondizioneSemplice>();

		// Chain rule: a = b and b = c give a = c.
		while (it.hasNext()) {
			c = (Condizione)it.next();

			if (isUguaglianza(c)) {
				op2 = c.getOperando2();

				Iterator it1 = iterator();
				while (it1.hasNext()) {
					c1 = (Condizione)it1.next();
					if (isUguaglianza(c1)) {
						op1 = c1.getOperando1();
						if (op2.equals(op1)) {
							opA = c.getOperando1();
							opB = c1.getOperando2();
							if (!opA.equals(opB)) {
								inferenze.add(new CondizioneSemplice(opA, opB, "="));
							}
						}
					}
				}
			}
		}

		// Shared left side: a = b and a = c give b = c.
		it = iterator();

		String op11 = null;

		while (it.hasNext()) {
			c = (Condizione)it.next();

			if (isUguaglianza(c)) {
				op1 = c.getOperando1();

				Iterator it1 = iterator();
				while (it1.hasNext()) {
					c1 = (Condizione)it1.next();
					if (isUguaglianza(c1)) {
						op11 = c1.getOperando1();
						if (op1.equals(op11)) {
							opA = c.getOperando2();
							opB = c1.getOperando2();
							if (!opA.equals(opB)) {
								inferenze.add(new CondizioneSemplice(opA, opB, "="));
							}
						}
					}
				}
			}
		}

		// Shared right side: a = c and b = c give a = b, as when "b = a" and "c = a" imply "b =
		// c".
		it = iterator();

		String op22 = null;

		while (it.hasNext()) {
			c = (Condizione)it.next();

			if (isUguaglianza(c)) {
				op2 = c.getOperando2();

				Iterator it1 = iterator();
				while (it1.hasNext()) {
					c1 = (Condizione)it1.next();
					if (isUguaglianza(c1)) {
						op22 = c1.getOperando2();
						if (op2.equals(op22)) {
							opA = c.getOperando1();
							opB = c1.getOperando1();
							if (!opA.equals(opB)) {
								inferenze.add(new CondizioneSemplice(opA, opB, "="));
							}
						}
					}
				}
			}
		}
		return inferenze;
	}
}
