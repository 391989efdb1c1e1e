/*
 * Builds a DbConnection for a database code; only the DB2 code creates a connection, while ORACLE
 * or any other value matches no case and the method returns null.
 */
package org.synonix.importexport.persistence;

import org.synonix.importexport.utilities.PersistenceException;

public class ConnectionFactory
{
    public final static int DB2 = 1;
	public final static int ORACLE = 2;
	
	public static DbConnection getConnection(int db, String dbName, String server,
			int port, String username, String password, String schema)
			throws PersistenceException
	{
		DbConnection con = null;

		switch (db)
		{
			case DB2:
				con = new DB2Connection(dbName, server, port, username,
						password, schema);
				break;
		}

		return con;
	}

}
