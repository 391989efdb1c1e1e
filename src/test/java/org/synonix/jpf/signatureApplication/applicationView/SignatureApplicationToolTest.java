/*
 * Opens the Signature Application tool on a fresh repository and picks a binary ER scheme and a
 * relational target model. It expects ERBin2Rel.txt to be the only rule offered. The test then
 * adds, executes and finishes that rule, reading the rules panel's two lists after each step.
 */
package org.synonix.jpf.signatureApplication.applicationView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.synonix.jpf.applyRules.UniFixture.click;
import static org.synonix.jpf.applyRules.UniFixture.select;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.junit.Assume;
import org.junit.Test;
import org.synonix.commons.persistence.database.InMemoryRepository;
import org.synonix.jpf.signatureApplication.SignatureApplicationTool;

/**
 * Signature Application on a fresh repository: from the binary ER family to the relational one
 * with the shipped rule ERBin2Rel.txt.
 */
public class SignatureApplicationToolTest {

	/**
	 * The cast requires the list's model to be a DefaultListModel; the result is a fixed-size list
	 * of a copy of its items.
	 */
	private static List<Object> items(JList list) {
		return Arrays.asList(((DefaultListModel) list.getModel()).toArray());
	}

	@Test
	public void choosesTheRuleFromBinaryErToRelational() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		InMemoryRepository.create("signatureApplication");
		new SignatureApplicationTool();
		PanelInfo info = PanelInfo.getInstance();
		PanelRules rules = PanelRules.getInstance(info);
		select(info.getCmbSchemes(), "ERBinario (");
		select(info.getCmbModels(), "Relazionale (");
		assertEquals(Arrays.asList("ERBin2Rel.txt"), items(rules.getLstRules()));

		// Index 0 is the only rule the earlier assertion allowed.
		rules.getLstRules().setSelectedIndex(0);
		click(rules.getBtnAdd());
		assertTrue(items(rules.getLstUserRules()).contains("->->->matches with target model"));

		click(rules.getBtnExecute());
		assertTrue(items(rules.getLstUserRules()).contains("------matches with target model!!!"));
		// Once executed, the rule leaves the list of available rules empty.
		assertTrue(items(rules.getLstRules()).isEmpty());

		click(rules.getBtnFinish());
		List<Object> chosen = items(rules.getLstUserRules());
		// Only the last two entries are compared, because earlier messages stay in the list.
		assertEquals(Arrays.asList("YOU HAVE SELECTED THE FOLLOWING MACRORULES:", "ERBin2Rel.txt"), chosen.subList(chosen.size() - 2, chosen.size()));
	}
}
