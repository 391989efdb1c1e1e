/*
 * Contract for importers building a model T from a source wrapping E: checkSource validates the
 * source, importSchema builds the model, and importInstance fills that model with the source's
 * data.
 */
package org.synonix.importexport.Import;

import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.PersistenceException;

public interface Importer<T, E>{
	public boolean checkSource(Source<E> source) throws PersistenceException, ImportExportException;
	
	public T importSchema(Source<E> source) throws PersistenceException, ImportExportException;
	
	public T importInstance(T schema, Source<E> source) throws PersistenceException, ImportExportException;
}
