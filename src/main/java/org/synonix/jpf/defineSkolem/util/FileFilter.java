package org.synonix.jpf.defineSkolem.util;

import java.io.File;

public class FileFilter extends javax.swing.filechooser.FileFilter{
	
	public static final String XML = ".xml";
	
	public static final String DESCRIPTION_XML = "eXstendible Markup Language";
		
	/**
	 * The only instance of this class
	 */
	private static FileFilter instance;
	
	/**
	 * The extension of the file admitted
	 */
	private String extension;
	
	/**
	 * It is the describing text of the extension to be showed by the <code>JFileChooser</code>
	 */
	private String description;
	
	/**
	 * It is the constructor of this class. It is declared <code>private</code>
	 */
	private FileFilter(){
		
	}
	
	/**
	 * This method creates a first instance (object), that is the only instance that
	 * can exist.
	 * @return
	 */
	public static FileFilter getInstance(){
		// Lazily created. Extension and description are shared state, so the last setExstension
		// call applies to every user of the filter.
		if(instance == null)
			instance = new FileFilter();
		return instance;
	}
	
	/**
	 * It sets {@link #extension} and {@link #description} for the filter
	 */
	public void setExstension(String extension, String description){
		// Must be called before accept, which reads extension. Pass it with its leading dot, as
		// XML does.
		this.extension = extension;
		this.description = description;
	}
	
	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean accept(File f) {
		// Directories are always accepted so the chooser can still navigate into them.
		if(f.isDirectory())	return true;
		String path = f.getAbsolutePath();
		// For "/a/b.xml" with ".xml": the length is 8, the extension length is 4, and charAt(4) is
		// the dot, so the file is accepted.
		for(int i= 0; i < this.extension.length(); i++)
			if(path.endsWith(this.extension) && (path.charAt(path.length() - this.extension.length()) == '.'))
				return true;
		return false;
	}



}
