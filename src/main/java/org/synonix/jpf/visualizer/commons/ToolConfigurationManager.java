package org.synonix.jpf.visualizer.commons;

import java.io.File;

import javax.swing.ImageIcon;

import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.visualizer.DSPlugin;

public class ToolConfigurationManager {

	/**
	 * The only instance, because the constructor is private.
	 */
	public static ToolConfigurationManager sharedInstance = new ToolConfigurationManager();

	private ToolConfigurationManager() {
		super();
	}

	/**
	 * The icon is looked up relative to this class; callers check the result for null.
	 */
	public ImageIcon getIcon(String identifier) {
		ImageIcon icon = ResourceFunctions.openImageIcon(this.getClass(),
				identifier);
		return icon;
	}

	/**
	 * Identifies the directory where to find the layouts of the
	 * tool
	 */
	public static final String LAYOUTS_PATH = "layouts";

	/**
	 * Identifies the directory where this tool puts its rules
	 */
	public static final String RULES_PATH = "rules";

	/**
	 * Identifies the directory where this tool put the clone of database
	 */
	public static final String DATABASE_CLONE_PATH = "databaseClone";

	public File getLayoutsPath() {
		return getPath(LAYOUTS_PATH);
	}

	public File getRulesPath() {
		return getPath(RULES_PATH);
	}

	public File getDatabaseClonePath() {
		return getPath(DATABASE_CLONE_PATH);
	}

	/**
	 * Every path getter goes through here, so the directory is created if it is missing, keyed by
	 * DSPlugin.PLUGIN_ID.
	 */
	private File getPath(String dir) {
		return ResourceFunctions.createDirIfNotExist(this.getClass(), dir,
				DSPlugin.PLUGIN_ID);
	}

}
