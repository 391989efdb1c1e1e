package org.synonix.jpf.visualizer.util;

import java.io.Serializable;

/**
 * Coppia di valori. Due coppie sono uguali se lo sono entrambe le parti, quindi una coppia puo'
 * fare da chiave in una mappa. Serializzabile perche' i layout salvati la contengono.
 */
public class Pair<A, B> implements Serializable {

	private static final long serialVersionUID = 1L;

	private A first;

	private B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Pair))
			return false;
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return (first == null ? other.first == null : first.equals(other.first))
				&& (second == null ? other.second == null : second.equals(other.second));
	}

	@Override
	public int hashCode() {
		return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
