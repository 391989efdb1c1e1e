package org.synonix.importexport.or.model;

import java.util.List;

/**
 * Lets a mixed list of classes and complex types be ordered so each comes after what it depends
 * on.
 */
public interface Insertable {
	/**
	 * 
	 * @param alreadyOrdered lista di oggetti ordinati
	 * @param schema schema
	 * @return true se l'oggetto può essere inserito dopo quelli già ordinati
	 */
	public boolean isInsertable(List<Insertable> alreadyOrdered, ORSchema schema);
}
