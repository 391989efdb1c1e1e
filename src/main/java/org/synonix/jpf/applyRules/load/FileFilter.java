package org.synonix.jpf.applyRules.load;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the macro rule files (.txt) of the macro rules folder. Sub-folders such as GoodRules/
 * and InstanceMacroRules/ are left out, since the names go straight to the rule reader.
 */
public class FileFilter implements FilenameFilter {

	private static final String EXTENSION = ".txt";

	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(EXTENSION) && new File(dir, name).isFile();
	}
}
