package org.synonix.jpf.opgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.synonix.jpf.applyRules.UniFixture.*;

import java.awt.GraphicsEnvironment;
import java.io.File;

import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.synonix.jpf.applyRules.load.RulesLoader;

/**
 * OpGen on a fresh repository, through the tool's buttons: Diff and Merge generated from the super
 * model read through JPA (unit PU), saved among the macro rules Apply Schema Rules lists.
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

	private void save(String name) throws Exception {
		tool.getRuleName().setText(name);
		click(button(tool, "Save"));
	}

	@Test
	public void diffIsSavedAndListedByApplySchemeRules() throws Exception {
		click(button(tool, "Diff"));
		assertEquals(GENERATED, messages.remove(0));
		// per construct of the super model (18): an equality rule and four copy rules
		assertEquals(90, tool.getMacroRule().getRegole().size());
		save("OpDiff");
		assertEquals("Macrorule successfully saved", messages.remove(0));
		assertEquals(90, new File(root, "simplerules/opdiff").list().length);
		assertTrue(RulesLoader.load().contains("opdiff.txt"));
	}

	@Test
	public void mergeIsGenerated() throws Exception {
		click(button(tool, "Merge"));
		assertEquals(GENERATED, messages.remove(0));
		// per construct: two equality rules, four merge copy rules and one stub copy rule (no references)
		assertEquals(126, tool.getMacroRule().getRegole().size());
	}

	@Test
	public void nameStartingWithDigitIsRefused() throws Exception {
		click(button(tool, "Diff"));
		messages.clear();
		save("9ops");
		assertEquals("Macrorule name cannot start with a digit", messages.remove(0));
		assertFalse(new File(root, "macrorules/9ops.txt").exists());
	}
}
