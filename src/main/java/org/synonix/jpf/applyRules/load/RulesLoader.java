package org.synonix.jpf.applyRules.load;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import org.synonix.commons.utils.ModelgenConfigurationManager;

/**
 * It is a class dedicated to loading macrorules
 * 
 *
 */
public class RulesLoader {

	/**
	 * This method loads the macrorules present in the folder indicated in the configuration
	 * @return The lis of the loaded rules,Returns <code>null</code> if the directory is not found
	 */
	public static Collection<String> load() {
		String rootnode;
		String macrorulePath;
		File macroRuleDir;
		Collection<String> rules;
		
		rootnode = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths");
		macrorulePath = ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths");
		
		// The two configured values are joined as plain strings with no separator added, so the
		// "macrorules" value must carry any separator needed after "rootnode".
		macroRuleDir = new File(rootnode+macrorulePath);
		rules = new LinkedList<String>(); 
		// Anything that is not an existing directory returns null rather than an empty list. An
		// existing but empty directory returns an empty list.
		if(macroRuleDir.isDirectory()) {
			// File.list returns null on an I/O error, and then the list stays empty.
			String[] fileNames = macroRuleDir.list(new FileFilter());
			if (fileNames != null) {
				for (int i = 0; i < fileNames.length; i++) {
					rules.add(fileNames[i]);
				}
			}
		} else rules = null;
		
		return rules;
	}
}
