/*
 * Builds a macro rule holding one datalog rule whose head literal SM_Abstract, with labelled
 * argument prova, is also its body, and saves it as testMacroRule; with no assertions, it fails
 * only if save throws.
 */
package org.synonix.jpf.opgen.ormHandling;

import junit.framework.TestCase;

import org.synonix.regole.CostanteDatalog;
import org.synonix.regole.Letterale;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.RegolaDatalog;

public class MacroSaverTest extends TestCase {
	public void testSave(){
		MacroRegola mr = new MacroRegola();
		RegolaDatalog rd = new RegolaDatalog();
		mr.addRegola(rd);
		
		Letterale let1 = new Letterale("SM_Abstract","[DEST]");
		let1.setIsInTesta(true);
		rd.setTesta(let1);
		rd.addElementoCorpo(let1);
		let1.inserisciArgomentoEtichettato("prova", new CostanteDatalog("true"));
		
		MacroSaver save = new MacroSaver(mr);
		save.save("testMacroRule");
		
		
	}
}
