package org.synonix.jpf.defineScheme.utility;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro dei file xml per i JFileChooser di import/export. Singleton.
 */
public class XMLFileFilter extends FileFilter {

	private static XMLFileFilter instance;

	private XMLFileFilter() {
	}

	public static XMLFileFilter getInstance() {
		if (instance == null)
			instance = new XMLFileFilter();
		return instance;
	}

	/**
	 * @return the extension of the path, without the dot, or null when it has none
	 */
	public String getExtension(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		if (dot <= 0 || dot == name.length() - 1)
			return null;
		return name.substring(dot + 1);
	}

	@Override
	public boolean accept(File f) {
		// Directories are accepted so the chooser can move through them.
		return f.isDirectory() || "xml".equals(getExtension(f.getName()));
	}

	@Override
	public String getDescription() {
		return "XML files (*.xml)";
	}
}
