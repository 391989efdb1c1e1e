/*
 * Walks a snapshot of a collection from its last array element to its first. The object is its own
 * Iterable, so iterator() returns this and a second for-each over the same object yields nothing.
 */
package org.synonix.jpf.visualizer.util;

import java.util.Collection;
import java.util.Iterator;

public class ReverseIterator<E> implements Iterator<E>, Iterable<E> {

	private int valuesIndex;
	private Object[] values;

	@SuppressWarnings("unchecked")
	public ReverseIterator(Collection<E> collection)
	{
		// toArray runs once, so later changes to the collection are not seen; for [a,b,c] the
		// index starts at 2.
		values = (E[]) collection.toArray();
		valuesIndex = values.length - 1;

	}

	@Override
	public boolean hasNext()
	{
		if (valuesIndex >= 0)
			return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public E next()
	{
		E value = (E) values[valuesIndex];
		valuesIndex--;
		return value;
	}

	@Override
	public void remove()
	{
		/* do nothing */
	}

	@Override
	public Iterator<E> iterator()
	{
		return this;
	}
}
