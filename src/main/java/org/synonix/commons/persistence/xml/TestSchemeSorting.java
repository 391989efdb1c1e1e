/*
 * Prints scheme 4 as XML, calls sort() on it, then prints the XML of the same object again for a
 * before-and-after comparison.
 */
package org.synonix.commons.persistence.xml;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;

class TestSchemeSorting {

	public static void main(String[] args)
	throws Exception {

		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler();

		Scheme s1 = ph.getScheme(4);
		String xml1 = Exporter.scheme2XML(s1);

		System.out.println("Ecco lo schema prima dell'ordinamento:\n" + xml1);

		// Sorting
		s1.sort();

		// Exports the same s1 object, so any difference from xml1 comes from sort() having changed
		// s1 itself.
		String xml2 = Exporter.scheme2XML(s1);

		System.out.println("Ecco lo schema dopo l'ordinamento:\n" + xml2);
	}

}
