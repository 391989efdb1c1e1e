/*
 * Returns a new TreeSet holding the same elements in the opposite order.
 */
package org.synonix.jpf.visualizer.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

public class CollectionFunctions {

	public static <E> SortedSet<E> reverse(SortedSet<E> originalCollection)
	{
		Comparator<? super E> reverseComparator = originalCollection.comparator();
		// A null comparator means natural ordering, which reverseOrder() flips; otherwise the
		// set's own comparator is inverted. For {1,2,3} the result iterates 3, 2, 1.
		if (reverseComparator == null)
		{
			reverseComparator = Collections.reverseOrder();
		}
		else
			reverseComparator = Collections.reverseOrder(reverseComparator);
		
		SortedSet<E> collectionReversed = new TreeSet<E>(reverseComparator);
		for(E e : originalCollection)
		{
			collectionReversed.add(e);
		}
		
		 return collectionReversed;
	}
}
