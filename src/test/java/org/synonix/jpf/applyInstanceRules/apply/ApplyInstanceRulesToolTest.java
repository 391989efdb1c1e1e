/*
 * Drives the instance-rules tool end to end. The fixture builds a repository holding the scheme
 * Uni, and the facade copies it into the super model, translates it to RelazionaleFULL as UniRel
 * and generates the instance rules. The instance UniData is then inserted with SQL and translated
 * through the tool's panels into UniRows. The test checks the listed rule files, the message that
 * closeDialogs collected, and the column values stored for the new instance.
 */
package org.synonix.jpf.applyInstanceRules.apply;

import static org.junit.Assert.assertEquals;
import static org.synonix.jpf.applyRules.UniFixture.*;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;

import javax.swing.DefaultListModel;

import org.junit.Assume;
import org.junit.Test;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.applyInstanceRules.ApplyInstanceRulesTool;

/**
 * Apply Instance Rules: an instance of the ER scheme "Uni" goes into a new instance of its
 * relational translation, with the instance rules generated from ERBin2Rel.txt.
 */
public class ApplyInstanceRulesToolTest {

	@Test
	public void translatesInstanceIntoTranslatedScheme() throws Exception {
		// Skips the test rather than failing it when there is no display, since the tool opens
		// Swing windows.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		createRepository("applyInstanceRules");
		GeneralManagementFacade facade = GeneralManagementFacade.getInstance();
		// oidOf reads the OID that starts the first model scheme label containing "Uni (", so the
		// copy works on the fixture's scheme.
		facade.copyScheme("model", oidOf(facade.populateCmbScheme("model"), "Uni ("), null);
		int uni = oidOf(facade.populateCmbScheme("superModel"), "Uni (");
		facade.applySchemeRules(new String[] { "ERBin2Rel.txt" }, "UniRel", uni,
				facade.getModelForName("RelazionaleFULL").getOID());
		// Instance rules are generated before the tool is opened, and the tool's rule list is
		// expected to hold only ERBin2Rel.txt.
		facade.generateInstanceRules(new String[] { "ERBin2Rel.txt" }, true);
		addInstance(uni);

		new ApplyInstanceRulesTool();
		PanelInfo info = PanelInfo.getInstance();
		PanelRules rules = PanelRules.getInstance(info);
		// The background closer starts only once the panels exist; it records each option pane
		// message, so the success message can be taken from the head of messages.
		closeDialogs();
		assertEquals(Arrays.asList("ERBin2Rel.txt"), Arrays.asList(((DefaultListModel) rules.lstRules.getModel()).toArray()));
		select(info.cmbInstance, "UniData");
		select(info.cmbScheme, ": UniRel (");
		info.txtTraslated.setText("UniRows");
		rules.lstRules.setSelectedIndex(0);
		click(rules.btnAdd);
		click(rules.btnExecute);
		assertEquals("Translated successfully", messages.remove(0));
		int instance = oidOf(facade.populateCmbInstance(), "UniRows (");
		// Sorted "name=value" pairs: each key appears twice, matching the two code and two id
		// columns that the scheme translation produces.
		assertEquals(Arrays.asList("code=DB1", "code=DB1", "id=s1", "id=s1"), columnValues(instance));
	}
}
