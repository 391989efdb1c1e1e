package org.synonix.jpf.applyInstanceRules.load;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import org.synonix.commons.utils.ModelgenConfigurationManager;

/**
 * This class manages the loading rules
 */
public class RulesLoader {
	
	/**
	 * This method manages the loading phase and returns a collection of possible rules.
	 * @return a collection of possible rules, or null if the rules directory does not exist.
	 */
	public static Collection<String> load() {
		String rootnode=ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
		String macrorulePath=ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");
		// The parts are joined with no separator, so the macrorules value must end with one for
		// "InstanceMacroRules" to be a child directory.
		String filePath= rootnode+macrorulePath+"InstanceMacroRules";
		File macroRuleDir = new File(filePath);
		LinkedList rules = new LinkedList();

		if (macroRuleDir.isDirectory()) {

			// Only file names are returned, not full paths.
			String[] sa_rules = macroRuleDir.list(new FileFilter());

			// list returns null on an I/O error, which leaves the list empty.
			if (sa_rules != null) {
				// The loop body is empty; each element is added in the update clause.
				for (int i = 0; i < sa_rules.length; rules.add(sa_rules[i++]));
			}

		} else
			rules = null;

		return rules;

	}
}
