/*
 * Checked exception with a text reason, thrown by the XPath parser when a key cannot be resolved.
 */
package org.synonix.importexport.utilities;

public class ImportExportException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public ImportExportException(String reason){
		super(reason);
	}
}
