/*
 * Builds a fresh repository and points the transformations, reductions and orderedReductions paths
 * at files in its root. It deletes any old orderedReductions.txt, initialises persistence, then
 * runs createReductionsFile. The file it writes must equal the shipped
 * src/main/app/rules/orderedReductions.txt line by line. That path is relative, so the test must
 * run from the project folder.
 */
package org.synonix.signature.application.treeSearcher;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.synonix.commons.persistence.database.InMemoryRepository;
import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.facade.GeneralManagementFacade;

/**
 * The ordered reductions written for the families of a fresh repository are those shipped in
 * src/main/app/rules/, which the Automatic Signature Application tool reads.
 */
public class ApplicationTreeSearcherTest {

	@Test
	public void writesTheShippedOrderedReductions() throws Exception {
		File root = InMemoryRepository.create("treeSearcher");
		ModelgenConfigurationManager config = ModelgenConfigurationManager.getIstance();
		config.setProperty("transformations", "transformations.txt", "paths");
		config.setProperty("reductions", "reductions.txt", "paths");
		config.setProperty("orderedReductions", "orderedReductions.txt", "paths");
		File written = new File(root, "orderedReductions.txt");
		// A file left by an earlier run could otherwise pass the comparison.
		written.delete();
		GeneralManagementFacade.getInstance().initPesistenceHandler();

		new ApplicationTreeSearcher().createReductionsFile();

		assertEquals(Files.readAllLines(Paths.get("src/main/app/rules/orderedReductions.txt")), Files.readAllLines(written.toPath()));
	}
}
