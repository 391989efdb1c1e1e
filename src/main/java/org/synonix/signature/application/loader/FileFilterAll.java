package org.synonix.signature.application.loader;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the macro rule files (.txt) of the macro rules folder. Sub-folders such as GoodRules/
 * and InstanceMacroRules/ are left out, since every listed name reaches the rule reader.
 */
public class FileFilterAll implements FilenameFilter {

	private static final String EXTENSION = ".txt";

	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(EXTENSION) && new File(dir, name).isFile();
	}
}
