/*
 * On plugin start, obtains importExport.config through ResourceFunctions and aborts startup with
 * FileNotFoundException when the returned file is absent; stopping does nothing.
 */
package org.synonix.importexport;

import java.io.File;
import java.io.FileNotFoundException;

import org.java.plugin.Plugin;
import org.synonix.facade.ResourceFunctions;

public class ImportExportPlugin extends Plugin {
	
	/**
	 * Plugin id passed along when the configuration file is obtained.
	 */
	public static final String PLUGIN_ID = "org.synonix.importexport";
	
	protected void doStart() throws Exception {
		File f = ResourceFunctions.createFileIfNotExist(getClass(),
				"importExport.config", PLUGIN_ID);
	    if (!f.exists())
	      throw new FileNotFoundException("Il file con le propriet\ufffd per l'ImportExport non\ufffd nella locazione giusta");
	}

	protected void doStop() throws Exception {
		
	}

}
