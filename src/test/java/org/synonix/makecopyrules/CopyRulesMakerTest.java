/*
 * Runs CopyRulesMaker for the model named ERBinarioFULL, passing its OID from the persistence
 * handler, and checks that it writes the simple copy rule from SM to ERBFULL and the macro copy
 * rule from ERBFULL to SM under the repository's rules folder.
 */
package org.synonix.makecopyrules;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.persistence.database.InMemoryRepository;

public class CopyRulesMakerTest {

	@Test
	public void writesCopyRulesOfModel() throws Exception {
		File rules = InMemoryRepository.create("copyrules", "--erb");
		int oid = PersistenceHandlerFactory.getPersistenceHandler().getModelOID(new Model(0, "ERBinarioFULL"));
		File simple = new File(rules, "simplerules/copyrules/copyrule_SM_to_ERBFULL.txt");
		File macro = new File(rules, "macrorules/copyrules/copyrule_ERBFULL_to_SM.txt");
		// Deleting both files first means the isFile checks below can only pass if this run wrote
		// them.
		simple.delete();
		macro.delete();

		CopyRulesMaker.main(new String[] { "--model", String.valueOf(oid) });

		assertTrue(simple.isFile());
		assertTrue(macro.isFile());
	}
}
