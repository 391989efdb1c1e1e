/*
 * Prints model 1 as nested XML, sorts it against the super model loaded from the same handler,
 * then prints it again for comparison.
 */
package org.synonix.commons.persistence.xml;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;

class TestSorting {

	public static void main(String[] args)
	throws Exception {

		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler();
		// The super model is only passed to m1.sort below; it is never printed itself.
		Model sm = ph.getSuperModel();

		Model m1 = ph.getModel(1);
		String xml1 = Exporter.model2NestedXML(m1);

		System.out.println("Ecco il modello prima dell'ordinamento:\n" + xml1);

		// Sorting
		m1.sort(sm);

		String xml2 = Exporter.model2NestedXML(m1);

		System.out.println("Ecco il modello dopo l'ordinamento:\n" + xml2);
	}

}
