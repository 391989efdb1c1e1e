/*
 * Computes the cartesian product of a list of lists, keeping factor order within each tuple.
 */
package org.synonix.jpf.opgen.common;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SetOperator {

	/**
	 * Recurses on all but the first list, then prepends each first-list element to a fresh copy of
	 * that product. For [[a,b],[c,d]] it gives [a,c],[a,d],[b,c],[b,d].
	 */
	public <T> List<List<T>> prod(List<List<T>> insiemi) {
		List<List<T>> risultato = new LinkedList<List<T>>();
		if (insiemi.size() == 1) {
			for (T l : insiemi.get(0)) {
				List<T> parz = new LinkedList<T>();
				parz.add(l);
				risultato.add(parz);
			}
			return risultato;
		} else {
			List<List<T>> insiemi1 = deepCopy(insiemi);
			List<T> primo = insiemi1.get(0);
			insiemi1.remove(0);
			List<List<T>> insiemeApp = prod(insiemi1);
			for (T t : primo) {
				List<List<T>> risParz = deepCopy(insiemeApp);
				// inserisce t in testa a ogni tupla
				for (List<T> lt : risParz) {
					// Reversing, appending and reversing again puts t at the head of the tuple.
					Collections.reverse(lt);
					lt.add(t);
					Collections.reverse(lt);
				}
				risultato.addAll(risParz);
			}
		}
		return risultato;

	}

	private <T> List<List<T>> deepCopy(List<List<T>> l) {
		List<List<T>> result = new LinkedList<List<T>>();
		for (List<T> lt : l) {
			result.add(new LinkedList<T>(lt));
		}
		return result;
	}
}
