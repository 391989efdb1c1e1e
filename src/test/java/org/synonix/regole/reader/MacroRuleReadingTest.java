/*
 * Writes rule files into a per-test temporary folder and reads macro files with
 * DatalogRuleParser.parseMacroFile. The simple rules folder serves as base and
 * DatalogRuleParserTest's skolem functions as the repository. The tests check entry order, the
 * "!!" iteration flag, absolute entries, the SQL macro built from the result, and how errors name
 * the macro file, its line and the listed rule file.
 */
package org.synonix.regole.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.synonix.applyrule.MacroRule;
import org.synonix.applyrule.SimpleRule;
import org.synonix.applyrule.Statement;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.RegolaDatalog;

/**
 * Macro rule files: entries resolved under the simple rules folder, "!!" iteration, file order,
 * the translation to the SQL macro that RuleApplicator runs (job 4), and errors with their place.
 */
public class MacroRuleReadingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Parent folders are created first, and the text is written as UTF-8.
	 */
	private File write(String relative, String text) throws IOException {
		File f = new File(tmp.getRoot(), relative);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/**
	 * Ends with a separator and is the base passed to parseMacroFile in every test here.
	 */
	private String simpleRules() {
		return new File(tmp.getRoot(), "simplerules").getPath() + File.separator;
	}

	private MacroRegola read(File macro) {
		return DatalogRuleParser.parseMacroFile(macro.getPath(), simpleRules(),
				new RepositorySkolemFunctors(DatalogRuleParserTest.functions()), true);
	}

	@Test
	public void readsEntriesInOrderWithIteration() throws Exception {
		write("simplerules/copy/abs.dtr", DatalogRuleParserTest.COPY);
		write("simplerules/copy/lex.dtr", "SM_Lexical ( OID: #lexOID_0(l), abstractOID: #absOID_0(a), Name: n )\n"
				+ "<- SM_Lexical ( OID: l, abstractOID: a, Name: n );");
		// The macro holds a comment line, a blank line and a "!!" entry. Only the entry marked
		// with "!!" is flagged to iterate.
		File macro = write("macrorules/01.00.copy.txt", "// copy the abstracts, then their lexicals\n"
				+ "copy/abs.dtr();\n\n!!copy/lex.dtr();\n");
		MacroRegola m = read(macro);
		List<RegolaDatalog> rules = m.getRegole();
		assertEquals(2, rules.size());
		assertEquals("SM_Abstract", rules.get(0).getTesta().getPredicateName());
		assertFalse(rules.get(0).getMustIterate());
		assertEquals("SM_Lexical", rules.get(1).getTesta().getPredicateName());
		assertTrue(rules.get(1).getMustIterate());
		// No roles are written, so each rule uses the default single destination and single source
		// scheme.
		assertEquals(1, m.getDestSchemesNumber());
		assertEquals(1, m.getSourceSchemesNumber());

		// job 4: the SQL macro RuleApplicator runs
		MacroRule sql = m.istanziaMacroRuleSQL(macro.getPath());
		assertEquals(2, sql.getItems().size());
		SimpleRule first = (SimpleRule) sql.getItems().get(0);
		assertEquals(2, first.getStatements().size()); // skolem insert, then the insert
		String s0 = first.getStatements().get(0).getPseudoSQL();
		assertTrue(s0, s0.contains("INSERT INTO SM_Abstract_SK"));
		assertTrue(((SimpleRule) sql.getItems().get(1)).isMustBeIterated());
	}

	@Test
	public void absolutePathsAndSeveralEntriesOnALine() throws Exception {
		File rule = write("elsewhere/abs.dtr", DatalogRuleParserTest.COPY);
		// Absolute entries are used as given, not under the simple rules folder, and two entries
		// may share one line.
		File macro = write("macrorules/m.txt", rule.getAbsolutePath() + "(); !!" + rule.getAbsolutePath() + "();");
		MacroRegola m = read(macro);
		assertEquals(2, m.getRegole().size());
		assertTrue(m.getRegole().get(1).getMustIterate());
	}

	@Test
	public void errorInAListedRuleNamesBothFiles() throws Exception {
		write("simplerules/bad.dtr", "SM_Abstract ( OID: #absOID_0(o) )\n<- SM_Abstract ( OID o );");
		File macro = write("macrorules/m.txt", "\n\nbad.dtr();\n");
		try {
			read(macro);
			fail();
		} catch (DatalogSyntaxException ex) {
			assertEquals(3, ex.getLine());
			assertTrue(ex.getMessage(), ex.getMessage().contains(macro.getPath() + ":3:1"));
			assertTrue(ex.getMessage(), ex.getMessage().contains("bad.dtr:2:"));
			assertTrue(ex.getMessage(), ex.getMessage().contains("expected ':' after the attribute OID"));
		}
	}

	@Test
	public void missingRuleFileAndParameters() throws Exception {
		File macro = write("macrorules/m.txt", "nothere.dtr();");
		try {
			read(macro);
			fail();
		} catch (DatalogSyntaxException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("cannot read the rule file"));
			assertTrue(ex.getMessage(), ex.getMessage().contains("listed at " + macro.getPath() + ":1"));
		}
		// Arguments inside an entry's parentheses are rejected.
		File macro2 = write("macrorules/m2.txt", "x.dtr(a, b);");
		try {
			read(macro2);
			fail();
		} catch (DatalogSyntaxException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("rule parameters are not supported"));
		}
	}

	@Test
	public void missingMacroFile() {
		try {
			// A missing macro file gives the same "cannot read the rule file" error as a missing
			// listed rule.
			read(new File(tmp.getRoot(), "none.txt"));
			fail();
		} catch (DatalogSyntaxException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("cannot read the rule file"));
		}
	}

	@Test
	public void singleRuleFileReader() throws Exception {
		File f = write("one.dtr", "SM_Abstract ( OID: o, Name: n ) <- SM_Abstract ( OID: o, Name: n );");
		// no functor, so the repository is not needed
		RegolaDatalog r = DatalogRulesReader.read(f.getPath());
		assertEquals("SM_Abstract", r.getTesta().getPredicateName());
		try {
			DatalogRulesReader.read(null);
			fail();
		} catch (DatalogSyntaxException expected) {
		}
	}
}
