/*
 * Checks three outcomes of automatic translation on the super model copy of Uni. With Relazionale
 * as the target, ERBin2Rel.txt is selected. With ERBinario, the tool reports that the source
 * already belongs to the target. With TablesOnly, a model built here out of a single table
 * construct, no translation is available. The reduction files are configured and the new model is
 * stored, with its caches cleared, before the scheme is copied and the tool is opened.
 */
package org.synonix.jpf.automaticSignatureApplication.applicationView;

import static org.junit.Assert.assertEquals;
import static org.synonix.jpf.applyRules.UniFixture.click;
import static org.synonix.jpf.applyRules.UniFixture.createRepository;
import static org.synonix.jpf.applyRules.UniFixture.oidOf;
import static org.synonix.jpf.applyRules.UniFixture.select;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;

import org.junit.Assume;
import org.junit.Test;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.automaticSignatureApplication.AutomaticSignatureApplicationTool;

/**
 * Automatic Signature Application on the super model copy of the binary ER scheme "Uni": the
 * shipped ordered reductions lead to the relational family with ERBin2Rel.txt.
 */
public class AutomaticSignatureApplicationToolTest {

	@Test
	public void translatesBinaryErSchemeToRelational() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		createRepository("automaticSignatureApplication");
		ModelgenConfigurationManager config = ModelgenConfigurationManager.getIstance();
		// Both reduction files are set in the "paths" section, next to the rule folders set by
		// createRepository.
		config.setProperty("reductions", "reductions.txt", "paths");
		config.setProperty("orderedReductions", "orderedReductions.txt", "paths");
		GeneralManagementFacade facade = GeneralManagementFacade.getInstance();
		// a relational model of tables without columns: no chain of reductions leads to it
		facade.getModelsLoaded();
		facade.newModel("TablesOnly", "TO");
		Model tables = facade.getModelCachedByName("TablesOnly");
		// TablesOnly has a single construct, Tabella, over AggregationOfLexicals, and no columns.
		facade.addConstructToModel(tables, "Tabella", facade.getSuperModel().getConstruct("AggregationOfLexicals"));
		// The family is derived from the model's signature before the model is stored.
		tables.setFamilyOid(facade.findFamily(tables.getModelSignature()));
		facade.storeModel(tables);
		// Clears the cached models after the store and before the tool lists them.
		PersistenceHandlerFactory.resetCache();
		facade.unLoadModel();
		facade.copyScheme("model", oidOf(facade.populateCmbScheme("model"), ": Uni ("), null);

		new AutomaticSignatureApplicationTool();
		PanelInfo info = PanelInfo.getInstance();
		PanelRules rules = PanelRules.getInstance(info);
		select(info.getCmbSchemes(), ": Uni (");
		select(info.getCmbModels(), "Relazionale (");
		click(rules.getBtnExecute());
		// The list shows a heading, a blank line, then the rule files chosen.
		assertEquals(Arrays.asList("THE AUTOMATIC TRANSLATION HAS SELECTED THE FOLLOWING MACRORULES:", " ", "ERBin2Rel.txt"), items(rules));

		select(info.getCmbModels(), "ERBinario (");
		click(rules.getBtnExecute());
		// Only the third entry is checked for the message that the source already belongs to the
		// target.
		assertEquals("SOURCE SCHEME BELONGS TO TARGET MODEL", items(rules).get(2));

		select(info.getCmbModels(), "TablesOnly (");
		click(rules.getBtnExecute());
		assertEquals(Arrays.asList("-: THE AUTOMATIC TRANSLATION", "-: IS NOT AVAILABLE FOR SCHEME OR MODEL SELECTED"), items(rules));
	}

	/**
	 * Reads the current entries of the rule list, which the tool uses to show its results.
	 */
	private static List<Object> items(PanelRules rules) {
		return Arrays.asList(((DefaultListModel) rules.getLstRules().getModel()).toArray());
	}
}
