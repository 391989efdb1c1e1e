package org.synonix.jpf.applyInstanceRules.load;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the macro rule files (.txt) of the instance macro rules folder (they keep the name of the
 * schema macro rule they come from). Sub-folders are left out.
 */
public class FileFilter implements FilenameFilter {

	private static final String EXTENSION = ".txt";

	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(EXTENSION) && new File(dir, name).isFile();
	}
}
