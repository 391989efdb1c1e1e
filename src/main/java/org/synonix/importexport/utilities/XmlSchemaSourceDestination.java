/*
 * Pairs one XML schema file with a list of instance files; the list is stored and returned by
 * reference, not copied.
 */
package org.synonix.importexport.utilities;

import java.io.File;
import java.util.List;

public class XmlSchemaSourceDestination {
	
	private File schema; 
	private List<File> instance;
	
	public XmlSchemaSourceDestination(File schema, List<File> instance) {
		super();
		this.schema = schema;
		this.instance = instance;
	}

	public List<File> getInstance() {
		return instance;
	}

	public File getSchema() {
		return schema;
	}

}
