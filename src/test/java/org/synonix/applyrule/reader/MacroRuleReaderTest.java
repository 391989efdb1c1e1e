/*
 * Points the configuration's paths at the source tree and reads the repository's macro rule files.
 * It checks how many items each file yields and where a simple rule's file name resolves.
 */
package org.synonix.applyrule.reader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.synonix.applyrule.MacroRule;
import org.synonix.applyrule.SimpleRule;
import org.synonix.commons.utils.ModelgenConfigurationManager;

public class MacroRuleReaderTest {

	/** The repository's macro rule files read, with each SQL file they name. */
	@Test
	public void readsRepositoryRules() throws Exception {
		ModelgenConfigurationManager.getIstance().setProperty("rootnode", "src/main/app/rules/", "paths");
		ModelgenConfigurationManager.getIstance().setProperty("simplerules", "simplerules/", "paths");
		String goodRules = "src/main/app/rules/macrorules/GoodRules/";

		MacroRule modelGen = MacroRuleReader.read(goodRules + "ModelGen.txt");
		assertEquals(3, modelGen.getItems().size());
		// The expected name is the rootnode and simplerules values set above, followed by the
		// rule's relative path.
		assertEquals("src/main/app/rules/simplerules/ModelGen/hsqldb/ddl_CreateMetadataTables.sql",
				((SimpleRule) modelGen.getItems().getFirst()).getFilename());
		assertEquals(1, MacroRuleReader.read(goodRules + "ModelGen_skolem.txt").getItems().size());
		assertEquals(1, MacroRuleReader.read(goodRules + "ModelGen_temporaryTablesHandler.txt").getItems().size());
	}
}
