/*
 * Runs the rule reader and translators against one repository that the @BeforeClass method creates
 * once and shares through the static rules folder and connection. Two tests read a single .dtr or
 * a macro file and check the SQL text their translation chains produce. The GUI test drives
 * GUIMDM's menus and file chooser on the Swing event thread and reads back the saved SQL.
 * appliedSchemaAndInstanceRules inserts source rows with fixed OIDs, applies the macro, then
 * generates, rereads and applies instance rules, checking the results through the one helper. All
 * tests share the database and folder, so rows or files one test writes stay there for the others.
 */
package org.synonix.regole.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.synonix.applyrule.RuleApplicator;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.persistence.database.InMemoryRepository;
import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.launcher.GUIMDM;

/**
 * The rule jobs on a repository built by Initializer (in memory), with the shipped rules
 * ERBin2Rel: GUIMDM's path (read a .dtr, translate to SQL-A, SQL-B and for instances), MacroTester's
 * (read a macro, translate), and job 4 (a read macro translates to SQL that RuleApplicator runs;
 * GenerateInstanceRuleRepository writes instance rules that the reader reads back, and they run
 * too).
 */
public class RuleJobsTest {

	/**
	 * Root folder of the repository; macro() and the tests resolve every rule and output path
	 * under it.
	 */
	private static File rules;
	/**
	 * One connection shared by all tests, so rows inserted by one test remain visible to the
	 * others.
	 */
	private static Connection con;

	@BeforeClass
	public static void repository() throws Exception {
		rules = InMemoryRepository.create("rulejobs", "--relational", "--erb");
		ModelgenConfigurationManager config = ModelgenConfigurationManager.getIstance();
		// These folder names must be set before any test runs: GenerateInstanceRuleRepository
		// writes under them, and the test then expects its output at
		// simplerules/InstanceSimpleRules/ and macrorules/InstanceMacroRules/.
		config.setProperty("instanceMacroRules", "InstanceMacroRules/", "paths");
		config.setProperty("instanceSimlpeRules", "InstanceSimpleRules/", "paths");
		con = PersistenceHandlerFactory.getPersistenceHandler().getConnection();
	}

	/**
	 * For example, macro("ERBin2Rel.txt") gives <rules>/macrorules/ERBin2Rel.txt.
	 */
	private static String macro(String name) {
		return rules.getPath() + "/macrorules/" + name;
	}

	/**
	 * Runs one statement and closes it; SQL that fails throws and so fails the calling test.
	 */
	private static void sql(String s) throws Exception {
		Statement st = con.createStatement();
		st.execute(s);
		st.close();
	}

	/**
	 * Returns the first column of the first row as a String. A query with no row fails the test,
	 * with the query in the message; only the first row is read.
	 */
	private static String one(String query) throws Exception {
		ResultSet rs = con.createStatement().executeQuery(query);
		assertTrue("no row for " + query, rs.next());
		String v = rs.getString(1);
		rs.close();
		return v;
	}

	@Test
	public void guimdmTranslatesOneRule() throws Exception {
		RegolaDatalog r = DatalogRulesReader.read(rules.getPath() + "/simplerules/ERBin2Rel/02.entityAttribute2column.dtr");
		// The rule is translated in two steps, first to high-level SQL and then to low-level SQL,
		// whose text must insert into the target table.
		String b = r.traduciInSQLAlto().traduciSqlBasso().toString();
		assertTrue(b, b.contains("INSERT INTO SM_AttributeOfAggregationOfLexicals_SK"));
		// the instance translation reads the super model from the database
		RegolaDatalog i = r.traduciPerIstanza();
		// The instance rule's head names the i_ table of the same construct, marked [DEST].
		assertTrue(i.toString(), i.toString().startsWith("i_SM_AttributeOfAggregationOfLexicals [DEST]"));
		String ib = i.traduciInSQLAlto().traduciSqlBasso().toString();
		assertTrue(ib, ib.contains("INSERT INTO i_SM_AttributeOfAggregationOfLexicals(OID,i_aggregationOID,"));
	}

	/** Clicks File or Rule > item of GUIMDM; a file chooser it opens gets the given file. */
	private static void menu(final GUIMDM gui, String menu, String item, File choose) throws Exception {
		// The menu is matched by its exact text, each item by prefix, and every matching item is
		// clicked. The click is posted with invokeLater so that a modal chooser it opens does not
		// block this thread.
		for (int m = 0; m < gui.getJMenuBar().getMenuCount(); m++)
			if (gui.getJMenuBar().getMenu(m).getText().equals(menu))
				for (Component c : gui.getJMenuBar().getMenu(m).getMenuComponents())
					if (((JMenuItem) c).getText().startsWith(item))
						SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
		// Polls every 100 ms for a showing dialog whose first content component is a JFileChooser.
		// Once the file is handed over, choose becomes null and the loop ends.
		while (choose != null) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
					final JFileChooser chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
					final File file = choose;
					// Selecting and approving run on the event thread; approving closes the dialog
					// and lets GUIMDM go on with the chosen file.
					SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
					choose = null;
				}
			Thread.sleep(100);
		}
		// The empty task runs only after the events queued before it, so work the click started on
		// the event thread has finished before the next menu call or file read.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	public void guimdmSavesTheSqlBRule() throws Exception {
		// Without a display the test is skipped, not failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The one-element array lets the lambda on the event thread hand back the frame it
		// creates.
		final GUIMDM[] gui = new GUIMDM[1];
		SwingUtilities.invokeAndWait(() -> gui[0] = new GUIMDM());
		File saved = new File(rules, "entity2table.sql");
		menu(gui[0], "File", "Open", new File(rules, "simplerules/ERBin2Rel/01.entity2table.dtr"));
		menu(gui[0], "Rule", "Translate", null);
		// Save As writes the low-level SQL of the translated rule to saved, whose text is then
		// checked.
		menu(gui[0], "File", "Save As", saved);
		String sql = new String(Files.readAllBytes(saved.toPath()));
		assertTrue(sql, sql.startsWith("INSERT INTO SM_AggregationOfLexicals"));
		SwingUtilities.invokeAndWait(gui[0]::dispose);
	}

	@Test
	public void macroTesterTranslatesAMacro() throws Exception {
		MacroRegola m = ParametricDatalogRulesReader.read(macro("ERBin2Rel.txt"));
		assertEquals(6, m.getRegole().size());
		String sql = m.toStringTradotto(false);
		// The translated text, split at runs of 25 asterisks, must fall into six pieces, one for
		// each of the six rules.
		assertEquals(6, sql.split("\\*{25}").length);
		assertTrue(sql.contains("INSERT INTO SM_AggregationOfLexicals"));
	}

	@Test
	public void appliedSchemaAndInstanceRules() throws Exception {
		// a source ER scheme 999 (an entity with a key attribute) and an instance 996 of it; the
		// target scheme 998 and instance 997, as the facade creates them
		sql("INSERT INTO SchemeSM(OID, name) VALUES (999, 'rulejobs_er')");
		sql("INSERT INTO SchemeSM(OID, name) VALUES (998, 'rulejobs_rel')");
		sql("INSERT INTO InstanceSM(OID, schemeOID, name) VALUES (996, 999, 'rulejobs_er_i')");
		sql("INSERT INTO InstanceSM(OID, schemeOID, name) VALUES (997, 998, 'rulejobs_rel_i')");
		// The source entity Person (OID 900001) in scheme 999, with its key attribute ssn (900002)
		// below.
		sql("INSERT INTO SM_Abstract(OID, schemeOID, Name) VALUES (900001, 999, 'Person')");
		sql("INSERT INTO SM_AttributeOfAbstract(OID, schemeOID, Name, isNullable, isKey, abstractOID) "
				+ "VALUES (900002, 999, 'ssn', false, true, 900001)");
		// The instance object of Person (900101) in instance 996, and its ssn value '123' pointing
		// back at it.
		sql("INSERT INTO i_SM_Abstract(OID, AbstractOID, instanceOID) VALUES (900101, 900001, 996)");
		sql("INSERT INTO i_SM_AttributeOfAbstract(OID, AttributeOfAbstractOID, instanceOID, Value, i_abstractOID) "
				+ "VALUES (900102, 900002, 996, '123', 900101)");

		MacroRegola m = ParametricDatalogRulesReader.read(macro("ERBin2Rel.txt"));
		// The parameters list the target scheme 998 before the source 999.
		RuleApplicator.applyRule(m.istanziaMacroRuleSQL(macro("ERBin2Rel.txt")), new String[] { "998", "999" });
		String table = one("SELECT OID FROM SM_AggregationOfLexicals WHERE schemeOID = 998 AND Name = 'Person'");
		// The key column ssn created in 998 must belong to the table created for Person.
		assertEquals(table, one("SELECT aggregationOID FROM SM_AttributeOfAggregationOfLexicals WHERE schemeOID = 998 AND Name = 'ssn' AND isKey = true"));

		new GenerateInstanceRuleRepository().createInstanceMacroRuleFile("ERBin2Rel.txt", true);
		try {
			// Without overwrite, a second generation must throw
			// InstanceRulesDuplicateGenerationException.
			new GenerateInstanceRuleRepository().createInstanceMacroRuleFile("ERBin2Rel.txt", false);
			org.junit.Assert.fail("instance rules generated twice without overwrite");
		} catch (org.synonix.regole.utilities.InstanceRulesDuplicateGenerationException expected) {
		}
		// overwriting again leaves the same six rules
		new GenerateInstanceRuleRepository().createInstanceMacroRuleFile("ERBin2Rel.txt", true);
		// ERBin2Rel.txt here is a folder that must hold exactly six generated rule files.
		assertEquals(6, new File(rules, "simplerules/InstanceSimpleRules/ERBin2Rel.txt").list().length);
		MacroRegola instance = ParametricDatalogRulesReader.read(macro("InstanceMacroRules/ERBin2Rel.txt"));
		assertEquals(6, instance.getRegole().size());
		// The first rule read back has an instance head.
		assertTrue(instance.getRegole().get(0).getTesta().isInstance());
		// The order is target scheme, source scheme, target instance, source instance.
		RuleApplicator.applyRule(instance.istanziaMacroRuleSQL(macro("InstanceMacroRules/ERBin2Rel.txt")),
				new String[] { "998", "999", "997", "996" });
		// The Person row in target instance 997, found through the table OID from the schema step.
		String row = one("SELECT OID FROM i_SM_AggregationOfLexicals WHERE instanceOID = 997 AND AggregationOfLexicalsOID = " + table);
		String column = one("SELECT OID FROM SM_AttributeOfAggregationOfLexicals WHERE schemeOID = 998 AND Name = 'ssn'");
		assertEquals(row, one("SELECT i_aggregationOID FROM i_SM_AttributeOfAggregationOfLexicals WHERE instanceOID = 997 AND AttributeOfAggregationOfLexicalsOID = " + column));
		// The value is compared after trim, so trailing blanks in the stored value do not count.
		assertEquals("123", one("SELECT Value FROM i_SM_AttributeOfAggregationOfLexicals WHERE instanceOID = 997").trim());
	}
}
