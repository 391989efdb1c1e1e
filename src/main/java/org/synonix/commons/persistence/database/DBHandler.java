/*
 * Gives database-backed persistence handlers their own type without adding any methods to
 * PersistenceHandler.
 */
package org.synonix.commons.persistence.database;

import org.synonix.commons.persistence.PersistenceHandler;

public interface DBHandler extends PersistenceHandler {
}
