package org.synonix.jpf.opgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.synonix.jpf.applyRules.UniFixture.*;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.applyRules.load.RulesLoader;

/**
 * OpGen on a fresh repository, through the tool's buttons: Diff and Merge generated from the super
 * model read through JPA (unit PU), saved among the macro rules Apply Schema Rules lists and
 * applied as it applies them.
 */
public class OpGenToolTest {

	private static final String GENERATED = "Rule correctly generated. \nDo you want to display the generated rule? (Note it might take several seconds)";

	private static File root;
	private static OpGenTool tool;

	@BeforeClass
	public static void openTool() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		root = createRepository("opgen");
		tool = new OpGenTool();
		closeDialogs();
	}

	@Before
	public void clearMessages() {
		messages.clear();
	}

	/** Clicks Diff or Merge and waits for the generation, which runs off the event thread. */
	private void generate(String name) throws Exception {
		int shown = messages.size();
		click(button(tool, name));
		for (int i = 0; i < 1200 && messages.size() == shown; i++)
			Thread.sleep(100);
	}

	private void save(String name) throws Exception {
		tool.getRuleName().setText(name);
		click(button(tool, "Save"));
	}

	@Test
	public void diffIsSavedAndListedByApplySchemeRules() throws Exception {
		generate("Diff");
		assertEquals(GENERATED, messages.remove(0));
		// per variant construct (230: one for a construct without carsets, else one for each carset
		// and choice of variant constructs of its references): an equality rule and four copy rules
		assertEquals(1150, tool.getMacroRule().getRegole().size());
		save("OpDiff");
		assertEquals("Macrorule successfully saved", messages.remove(0));
		assertEquals(1150, new File(root, "simplerules/opdiff").list().length);
		assertTrue(RulesLoader.load().contains("opdiff.txt"));
	}

	@Test
	public void mergeIsGenerated() throws Exception {
		generate("Merge");
		assertEquals(GENERATED, messages.remove(0));
		// per variant construct: two equality rules, four merge copy rules and a stub copy rule for
		// each combination of stub and non-stub references
		assertEquals(3034, tool.getMacroRule().getRegole().size());
	}

	@Test
	public void nameStartingWithDigitIsRefused() throws Exception {
		generate("Diff");
		messages.clear();
		save("9ops");
		assertEquals("Macrorule name cannot start with a digit", messages.remove(0));
		assertFalse(new File(root, "macrorules/9ops.txt").exists());
	}

	@Test
	public void savedDiffSplitsTwoSchemesAndMergeJoinsThem() throws Exception {
		generate("Diff");
		save("mydiff");
		assertEquals("Macrorule successfully saved", messages.remove(1));
		GeneralManagementFacade f = GeneralManagementFacade.getInstance();
		Model er = f.getModelForName("ERBinarioFULL");
		f.newScheme("Uni2", er);
		Scheme s = f.getSchemeByName("Uni2");
		for (String[] e : new String[][] { { "Student", "id" }, { "Professor", "pid" } }) {
			f.addSchemeObject(s, er.getConstruct("Entita"), e[0], new HashMap<Property, String>(), new HashMap<Reference, SchemeObject>());
			Map<Property, String> key = new HashMap<Property, String>();
			key.put(er.getConstruct("AttributoDiEntita").getProperty("eChiave"), "true");
			Map<Reference, SchemeObject> owner = new HashMap<Reference, SchemeObject>();
			for (SchemeObject o : s.getAbstractConstructs())
				if (o.getName().equals(e[0]))
					owner.put(er.getConstruct("AttributoDiEntita").getReference("entita"), o);
			f.addSchemeObject(s, er.getConstruct("AttributoDiEntita"), e[1], key, owner);
		}
		f.storeScheme(s);
		for (String name : new String[] { "Uni (", "Uni2 (" })
			f.copyScheme("model", oidOf(f.populateCmbScheme("model"), ": " + name), null);
		String[] sm = f.populateCmbScheme("superModel");
		int uni = oidOf(sm, ": Uni ("), uni2 = oidOf(sm, ": Uni2 (");
		f.applySchemeRules(new String[] { "mydiff.txt" }, new ArrayList<String>(Arrays.asList("D")),
				new ArrayList<Integer>(Arrays.asList(uni, uni2)), new ArrayList<Integer>(Arrays.asList(er.getOID())));
		int d1 = uni2 + 1;
		// objects of Uni only, and those of both as stubs; the relationship references the copies
		assertEquals(Arrays.asList("Course false", "Student true", "code false Course", "id true Student"), objects(d1));
		assertEquals(Arrays.asList("Enrolls Student Course"), enrolls(d1));
		assertEquals(Arrays.asList("Professor false", "Student true", "id true Student", "pid false Professor"), objects(d1 + 1));
		// Merge(Uni2, the second, the first) gives Uni back, Enrolls referencing the merged entities
		generate("Merge");
		save("mymerge");
		f.applySchemeRules(new String[] { "mymerge.txt" }, new ArrayList<String>(Arrays.asList("M")),
				new ArrayList<Integer>(Arrays.asList(uni2, d1 + 1, d1)), new ArrayList<Integer>(Arrays.asList(er.getOID())));
		assertEquals(Arrays.asList("Course null", "Student null", "code null Course", "id null Student"), objects(d1 + 2));
		assertEquals(Arrays.asList("Enrolls Student Course"), enrolls(d1 + 2));
	}

	/** Entities and their attributes (with owner) of a super model scheme, with their stub flags. */
	private static List<String> objects(int scheme) throws Exception {
		List<String> l = query("SELECT name, isStub FROM SM_Abstract WHERE schemeOID = " + scheme);
		l.addAll(query("SELECT T.name, T.isStub, A.name FROM SM_AttributeOfAbstract T, SM_Abstract A WHERE T.abstractOID = A.OID AND T.schemeOID = " + scheme));
		Collections.sort(l);
		return l;
	}

	/** The relationships of a super model scheme, with their entities. */
	private static List<String> enrolls(int scheme) throws Exception {
		return query("SELECT R.name, A.name, B.name FROM SM_BinaryAggregationOfAbstracts R, SM_Abstract A, SM_Abstract B"
				+ " WHERE R.abstract1OID = A.OID AND R.abstract2OID = B.OID AND R.schemeOID = " + scheme);
	}

	private static List<String> query(String sql) throws Exception {
		ResultSet rs = GeneralManagementFacade.getInstance().getConnection().createStatement().executeQuery(sql);
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			String row = rs.getString(1);
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++)
				row += " " + rs.getString(i);
			rows.add(row);
		}
		return rows;
	}
}
