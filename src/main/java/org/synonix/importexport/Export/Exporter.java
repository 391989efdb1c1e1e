/*
 * Contract for writing a schema of type T, then its instances, to a destination E; checkModel
 * reports whether a given model number can be exported.
 */
package org.synonix.importexport.Export;

import org.synonix.importexport.utilities.ImportExportException;

public interface Exporter<T, E> {
	public boolean checkModel(int model) throws ImportExportException;
	public void exportSchema(T schema, E destination) throws ImportExportException;
	public void exportInstance(T schema, E destination) throws ImportExportException;
}
