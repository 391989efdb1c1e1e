/*
 * Filters file chooser entries by extension through one shared instance from getInstance.
 * setExstension must set the extension before accept sees a non-directory file. Every directory
 * passes, so browsing stays possible.
 */
package org.synonix.jpf.applyRules.util;

import java.io.File;

public class FileFilter extends javax.swing.filechooser.FileFilter {

	public static final String CMP = ".cmp";
	public static final String DESCRIPTION_CMP = "Complex Rules";

	private static FileFilter instance;

	private String description;
	private String extension;

	private FileFilter() {
	}

	public static FileFilter getInstance() {
		if (instance == null) {
			instance = new FileFilter();
		}

		return instance;
	}

	public void setExstension(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		
		String path = f.getAbsolutePath();
		for (int i = 0; i < extension.length(); i++) {
			// With extension ".cmp", the path "/r/a.cmp" has length 8, so index 8 minus 4 = 4
			// holds the '.' and the file passes.
			if (path.endsWith(extension)
					&& (path.charAt(path.length() - extension.length()) == '.')) {
				return true;
			}
		}
		return false;
	}
}
