/*
 * Tests the polymorphic expansion end to end on a temporary copy of the shipped rules tree, then
 * reads the expanded files back with the ordinary Datalog macro reader. The test also checks the
 * helper that derives the output folder name from a macro file name. Configuration is set on the
 * shared ModelgenConfigurationManager and jconfig singletons before PolyHandlerMain runs, so that
 * order is required.
 */
package org.synonix.polyhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.jconfig.ConfigurationManager;
import org.jconfig.handler.XMLFileHandler;
import org.junit.Assume;
import org.junit.Test;
import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.reader.DatalogRuleParser;
import org.synonix.regole.reader.RepositorySkolemFunctors;
import org.synonix.regole.SkolemFunction;

/**
 * Job 3 (PolyGUI's OK): the shipped polymorphic macro testPolyLexicals.txt, with the shipped
 * generalizations_config.xml and the model "Supermodel", expands into one rule per owner of a
 * lexical, written under simplerules/polyrules/testPolyLexicals/ with the macro
 * instance_testPolyLexicals.txt; a second run gives the same files. The routine's message
 * dialogs are closed as they open, so it needs a display (CI has one).
 */
public class PolyHandlerJobTest {

	@Test
	public void expandsThePolymorphicMacro() throws Exception {
		// Assume marks the test as skipped rather than failed when the JVM has no display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The routine writes into the rules tree, so it works on a copy and src/main/app/rules is
		// left unchanged.
		Path rules = Files.createTempDirectory("polyjob");
		Path source = Paths.get("src/main/app/rules");
		try (Stream<Path> files = Files.walk(source)) {
			// Files.walk visits a directory before its entries, so createDirectories always runs
			// before any copy into that directory.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = rules.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p))
					Files.createDirectories(target);
				else
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		ModelgenConfigurationManager config = ModelgenConfigurationManager.getIstance();
		// The root node ends with a slash, and the macro and simple rule folders are given as
		// relative names under it.
		config.setProperty("rootnode", rules.toString() + "/", "paths");
		config.setProperty("macrorules", "macrorules/", "paths");
		config.setProperty("simplerules", "simplerules/", "paths");
		XMLFileHandler generalizations = new XMLFileHandler();
		generalizations.setFile(new File("src/main/app/generalizations_config.xml"));
		// The generalizations file is loaded into the jconfig ConfigurationManager under the name
		// "generalizations".
		ConfigurationManager.getInstance().load(generalizations, "generalizations");

		// Every 30 ms this thread disposes each showing JDialog on the event thread, so the
		// routine's message dialogs cannot block the test.
		Thread closer = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(30);
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								for (Window w : Window.getWindows())
									if (w instanceof JDialog && w.isShowing())
										w.dispose();
							}
						});
					} catch (Exception stop) {
						// Any exception ends the loop, including the InterruptedException raised
						// by the interrupt in the finally block.
						return;
					}
				}
			}
		});
		// As a daemon, the thread cannot keep the JVM alive if the test exits before it is
		// interrupted.
		closer.setDaemon(true);
		closer.start();
		try {
			new PolyHandlerMain("Supermodel").polyHandlerMainRoutine("testPolyLexicals.txt");
			check(rules);
			// a second OK: the same files, nothing appended
			new PolyHandlerMain("Supermodel").polyHandlerMainRoutine("testPolyLexicals.txt");
			check(rules);
		} finally {
			closer.interrupt();
		}
	}

	/**
	 * Checks one run's output: the sorted rule file names, the macro listing each file as a
	 * "folder/name();" entry, and a parse of that macro with the real skolem functions.
	 */
	private static void check(Path rules) throws Exception {
		Path folder = rules.resolve("simplerules/polyrules/testPolyLexicals");
		String[] names = folder.toFile().list();
		// File.list gives no fixed order, so the names are sorted before they are compared.
		Arrays.sort(names);
		assertEquals(Arrays.asList("polyrule_01_NOT_POLY.dtr", "polyrule_02_NOT_POLY.dtr", "polyrule_03.dtr",
				"polyrule_04.dtr"), Arrays.asList(names));
		List<String> macro = Files.readAllLines(rules.resolve("macrorules/instance_testPolyLexicals.txt"),
				StandardCharsets.UTF_8);
		assertEquals(Arrays.asList("polyrules/testPolyLexicals/polyrule_01_NOT_POLY.dtr();",
				"polyrules/testPolyLexicals/polyrule_02_NOT_POLY.dtr();", "polyrules/testPolyLexicals/polyrule_03.dtr();",
				"polyrules/testPolyLexicals/polyrule_04.dtr();"), macro);

		// the expanded rules are ordinary rules: the Datalog reader reads them on the real
		// skolem functions
		SkolemFunction abs = new SkolemFunction("SM_Abstract", "OID", "AbstractOID_0");
		SkolemFunction agg = new SkolemFunction("SM_Aggregation", "OID", "AggregationOID_0");
		SkolemFunction lex = new SkolemFunction("SM_Lexical", "OID", "LexicalOID_0");
		java.util.Map<String, SkolemFunction> fns = new java.util.HashMap<String, SkolemFunction>();
		// Each functor is keyed by its own name and takes the single argument OID_old.
		for (SkolemFunction f : new SkolemFunction[] { abs, agg, lex }) {
			f.addArgumentName("OID_old");
			fns.put(f.getSkolemFunctionName(), f);
		}
		MacroRegola expanded = DatalogRuleParser.parseMacroFile(
				rules.resolve("macrorules/instance_testPolyLexicals.txt").toString(), rules.toString() + "/simplerules/",
				new RepositorySkolemFunctors(fns), true);
		assertEquals(4, expanded.getRegole().size());
		StringBuilder owners = new StringBuilder();
		// Entries at indexes 2 and 3 are the two rules without the NOT_POLY suffix. Head attribute
		// 6 holds the owner reference, and one of these rules must use AbstractOID while the other
		// uses AggregationOID.
		for (RegolaDatalog r : expanded.getRegole().subList(2, 4))
			owners.append(r.getTesta().getListaAttributi().get(6)).append(' ');
		assertTrue(owners.toString(), owners.toString().contains("AbstractOID"));
		assertTrue(owners.toString(), owners.toString().contains("AggregationOID"));
		String sql = expanded.toStringTradotto(false);
		assertTrue(sql, sql.contains("INSERT INTO SM_Lexical(OID,Name,isIdentifier,isNullable,isOptional,type,AbstractOID,schemeOID)"));
	}

	@Test
	public void ruleFolderName() {
		// A leading numbered prefix and the .txt extension are dropped: "16.00.x.txt" gives "x",
		// and a name without a prefix only loses its extension.
		assertEquals("x", PolyHandlerMain.ruleFolderName("16.00.x.txt"));
		assertEquals("testPolyLexicals", PolyHandlerMain.ruleFolderName("testPolyLexicals.txt"));
	}
}
