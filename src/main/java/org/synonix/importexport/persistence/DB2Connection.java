/*
 * Opens a DB2 JDBC connection. It loads the IBM driver class, builds a URL from server, port and
 * database name, and asks DriverManager for a connection with the given credentials. It then
 * stores that connection and the schema name in the inherited fields. A missing driver class or an
 * SQL failure is turned into a PersistenceException.
 */
package org.synonix.importexport.persistence;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.synonix.importexport.utilities.PersistenceException;

public class DB2Connection extends DbConnection
{
    public DB2Connection(String dbName, String server, int port, String username,
			String password,String schema) throws PersistenceException
	{

	    try
		{
		  Class.forName("com.ibm.db2.jcc.DB2Driver");
		  String db2URL = new StringBuilder("jdbc:db2://")
			.append(server).append(":").append(port)
			.append("/").append(dbName).toString();
		  
		  Connection con=DriverManager.getConnection(db2URL,
		          username, //user
		          password); //password
		  this.con=con;
		  this.schema = schema;  
		}
	    catch (ClassNotFoundException e)
		{
			throw new PersistenceException(
					"Non trovata la classe del driver JDBC di DB2");
		}
		catch (SQLException e)
		{
			// Only the driver's message text is carried over, placed after a newline.
			throw new PersistenceException("Errore SQL nella creazione "
						                    + "della connessione a DB\n"
						                    + e.getMessage());

		}
	}

}
