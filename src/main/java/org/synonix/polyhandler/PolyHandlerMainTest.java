/*
 * Checks that PolyHandlerMain.getNumberOfElements counts entries across all lists of a map: 100
 * keys, each with its own 5-element list, must total 100 × 5 = 500.
 */
package org.synonix.polyhandler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class PolyHandlerMainTest {

	@Test
	public void testGetNumberOfElements() {
		Map<String, List<String>> mappa = new HashMap<String, List<String>>();
		for (int i = 0; i < 100; i++) {
			List<String> listaIntera = new LinkedList<String>();
			listaIntera.add("primo elemento");
			listaIntera.add("secondo elemento");
			listaIntera.add("terzo elemento");
			listaIntera.add("quarto elemento");
			listaIntera.add("quinto elemento");
			// Keys "0" to "99" are distinct, so no put overwrites an earlier list.
			mappa.put(String.valueOf(i), listaIntera);
		}
		Assert.assertTrue(PolyHandlerMain.getNumberOfElements(mappa) == 500);
	}
}
