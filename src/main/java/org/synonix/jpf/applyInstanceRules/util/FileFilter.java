package org.synonix.jpf.applyInstanceRules.util;

import java.io.File;

/**
 * Filter for file.
 */
public class FileFilter extends javax.swing.filechooser.FileFilter {

	/**
	 * Extension managed
	 */
	public static final String CMP = ".cmp";

	/**
	 * Extension description.
	 */
	public static final String DESCRIPTION_CMP = "Complex Rules";
	
	/**
	 * instance of this class
	 */
	private static FileFilter instance;

	/**
	 * Description of the managed file
	 */
	private String description;

	/**
	 * Extension  of the file to manage.
	 */
	private String extension;

	/**
	 * Private contructor
	 */
	private FileFilter() {

	}

	/**
	 * This method retrive the instance of this class
	 * @return instance of this class
	 */
	public static FileFilter getInstance() {
		// Every caller shares this one filter, so the last setExstension call applies to all of
		// them.
		if (instance == null) {
			instance = new FileFilter();
		}
		return instance;
	}

	/**
	 * This method modifys the manage file.
	 * @param extension extension of the file to set.
	 * @param description description of the file to set.
	 */
	public void setExstension(String extension, String description) {
		// The extension must include its leading dot, as in ".cmp"; accept checks for that dot.
		this.extension = extension;
		this.description = description;
	}

	/**
	 * This method retrive the description of file.
	 * @return the description of file.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * This method verify the file
	 * @param f file to verify
	 * @return true if the file is accecpted, false otherwise.
	 */
	public boolean accept(File f) {
		// Directories are always accepted so the chooser can still browse into them.
		if (f.isDirectory()) {
			return true;
		}

		String path = f.getAbsolutePath();
		// Every pass runs the same test. extension must be set first, or this throws
		// NullPointerException.
		for (int i = 0; i < extension.length(); i++) {
			// For "/r/a.cmp" (length 8) and ".cmp", charAt(8 - 4) is '.', so it matches. endsWith
			// is case-sensitive, so "A.CMP" is rejected.
			if (path.endsWith(extension)
					&& path.charAt(path.length() - extension.length()) == '.')
				return true;
		}
		return false;
	}
}
