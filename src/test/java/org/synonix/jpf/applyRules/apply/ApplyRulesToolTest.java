/*
 * Runs Apply Schema Rules through the tool's screens, with one tool session shared by both tests
 * through the static fields set in openTool. openTool copies Uni into the super model, adds
 * ERBin2Rel.txt to the chosen rules and selects RelazionaleFULL as the target. translate then
 * selects the source, names the result, executes and returns the new scheme's OID. One test checks
 * the translated objects, the generated instance rule file, the copy back into the models and the
 * report layout. The other generates instance rules, adds an instance and translates scheme and
 * instance together. Messages are read in the order the closer records them.
 */
package org.synonix.jpf.applyRules.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.synonix.jpf.applyRules.UniFixture.*;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.applyRules.ApplyRulesTool;
import org.synonix.jpf.applyRules.copy.PanelCopy;
import org.synonix.jpf.applyRules.copy.report.ReportCopy;

/**
 * Apply Schema Rules on a fresh repository, through the tool's screen: copy a model scheme into the
 * super model, translate it with the shipped rule ERBin2Rel.txt (with its instance too) and copy
 * the result back.
 */
public class ApplyRulesToolTest {

	/**
	 * Kept so that a test can find the generated instance rule file under the repository.
	 */
	private static File root;
	private static PanelRules rules;
	private static PanelInfo info;
	private static GeneralManagementFacade facade = GeneralManagementFacade.getInstance();

	@BeforeClass
	public static void openTool() throws Exception {
		// Inside @BeforeClass, the assumption skips the whole class when there is no display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		root = createRepository("applyRules");
		ApplyRulesTool tool = new ApplyRulesTool();
		rules = PanelRules.getInstance(null, null);
		info = PanelInfo.getInstance();
		closeDialogs();
		// the macro rules folder lists its rule files, not its folders (GoodRules/, InstanceMacroRules/, ...)
		List<Object> listed = Arrays.asList(((DefaultListModel) rules.lstRules.getModel()).toArray());
		// The assertion message prints the listed entries, so a failure shows what the macro rules
		// folder produced.
		assertTrue(listed.toString(), listed.contains("ERBin2Rel.txt") && !listed.contains("GoodRules"));
		// In the copy panel, the first combo is used for model schemes and the second for super
		// model schemes.
		List<JComboBox> copyCombos = find(PanelCopy.getInstance(), JComboBox.class);
		select(copyCombos.get(0), "Uni (ERBinarioFULL)");
		click(button(tool, "Copy into SuperModel scheme"));
		assertEquals("Copy successfully", messages.remove(0));
		rules.lstRules.setSelectedValue("ERBin2Rel.txt", false);
		click(rules.btnAdd);
		select(info.cmbModelList.get(0), "RelazionaleFULL");
	}

	/**
	 * The source is selected again on each call, and the result is found by its label ": name
	 * (RelazionaleFULL)" in the super model schemes.
	 */
	private int translate(String name) throws Exception {
		select(info.cmbSupermodelList.get(0), "Uni (");
		info.txtTraslated.setText(name);
		click(rules.btnExecute);
		return oidOf(facade.populateCmbScheme("superModel"), ": " + name + " (RelazionaleFULL)");
	}

	@Test
	public void translatesSchemeIntoTablesAndCopiesItBack() throws Exception {
		// Expected objects: one table per entity and relationship, plus the key columns of both
		// participants repeated in Enrolls.
		int rel = translate("UniRel");
		assertEquals("Translated successfully", messages.remove(0));
		List<String> objects = new ArrayList<String>();
		for (SchemeObject o : facade.getSuperModelSchema(rel).getAbstractConstructs())
			objects.add(o.getName());
		Collections.sort(objects);
		// a table per entity and relationship, a column per attribute, the keys of the participants
		assertEquals(Arrays.asList("Course", "Enrolls", "Student", "code", "code", "id", "id"), objects);
		// the instance rules were generated with the translation
		assertTrue(new File(root, "macrorules/InstanceMacroRules/ERBin2Rel.txt").isFile());

		List<JComboBox> copyCombos = find(PanelCopy.getInstance(), JComboBox.class);
		// The label starts with the OID, so "rel: UniRel" picks exactly the scheme just
		// translated.
		select(copyCombos.get(1), rel + ": UniRel");
		click(button(ApplyRulesTool.getIstance(), "Copy into Model"));
		assertEquals("Copy successfully", messages.remove(0));
		String models = Arrays.toString(facade.populateCmbScheme("model"));
		assertTrue(models, models.contains(": UniRel (RelazionaleFULL)"));

		// the report of the copied scheme Uni lists its labels one a line
		click(button(PanelCopy.getInstance(), "View report"));
		// Keeps the last showing ReportCopy window found.
		Window report = null;
		for (Window w : Window.getWindows())
			if (w instanceof ReportCopy && w.isShowing())
				report = w;
		List<JLabel> lines = find(report, JLabel.class);
		// Requires more than 20 labels, with the first naming the scheme Uni.
		assertTrue(lines.get(0).getText(), lines.size() > 20 && lines.get(0).getText().contains("Uni"));
		// Each label must start at or below the bottom of the one before it, so no two lines
		// overlap.
		for (int i = 1; i < lines.size(); i++)
			assertTrue(lines.get(i).getText(), lines.get(i).getY() >= lines.get(i - 1).getY() + lines.get(i - 1).getHeight());
		report.setVisible(false);
	}

	@Test
	public void translatesInstanceToo() throws Exception {
		// The expected text holds the same "\n\r" line break that the tool's message uses.
		click(rules.btnGenerateInstanceRules);
		assertEquals("Rules for translations \n\rof instances generated", messages.remove(0));
		// The instance is added after the instance rules, and updateGuiData reloads the screens so
		// that UniData appears in the instance combo.
		addInstance(oidOf(facade.populateCmbScheme("superModel"), "Uni ("));
		ApplyRulesTool.getIstance().updateGuiData();
		rules.chkboxApplyToInstanceToo.setSelected(true);
		select(rules.pnlInstance.cmbInstanceList.get(0), "UniData");
		rules.pnlInstance.getTxtInstance(0).setText("UniRows");
		int rel = translate("UniRelData");
		assertEquals("Both Schema and Instance Translated successfully", messages.remove(0));
		// Clearing the checkbox keeps later translate calls in this shared session to the scheme
		// alone.
		rules.chkboxApplyToInstanceToo.setSelected(false);
		// The instance label ends with its scheme's OID and name, which ties UniRows to the scheme
		// just created.
		int instance = oidOf(facade.populateCmbInstance(), "UniRows (" + rel + ": UniRelData)");
		assertEquals(Arrays.asList("code=DB1", "code=DB1", "id=s1", "id=s1"), columnValues(instance));
	}
}
