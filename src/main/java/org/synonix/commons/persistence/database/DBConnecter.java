package org.synonix.commons.persistence.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.synonix.commons.utils.ModelgenConfigurationManager;

/**
 * This class reads jConfig's configuration from modelgen_config.xml
 * and is responsible in making a Connection to the database
 */
public class DBConnecter {

	private Connection con = null;
	private Logger log = Logger.getLogger(DBConnecter.class);
	/**
	 * Each property is read once per instance. Defaults contain "not found", which
	 * createConnection looks for.
	 */
	private String driver = ModelgenConfigurationManager.getIstance().getProperty(
			"driver", "[driver not found in config file]", "jdbc");
	private String url = ModelgenConfigurationManager.getIstance().getProperty(
			"url", "[url not found in config file]", "jdbc");
	private String username = ModelgenConfigurationManager.getIstance()
			.getProperty("username", "[username not found in config file]", "jdbc");
	private String password = ModelgenConfigurationManager.getIstance().getProperty(
			"password", "[password not found in config file]", "jdbc");

	/**
	 * Returns the Connection to the database.
	 * If its not made yet, createConnection is called.
	 * @return con is the Java Connection
	 * @throws ClassNotFoundException 
	 * @throws SQLException 
	 */
	public synchronized Connection getConnection() throws ClassNotFoundException, SQLException {
		// One connection is shared by every caller until closeConnection.
		if (con == null)
			con = createConnection();
		return con;
	}

	/**
	 * Closes the Connection.
	 * @throws SQLException
	 */
	public void closeConnection() throws SQLException {
		// Throws NullPointerException if no connection has been opened. Setting null lets the next
		// getConnection open a new one.
		con.close();
		con = null;
	}

	/**
	 * Creates the Connection.
	 * @return con is the Java Connection
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	private synchronized Connection createConnection() throws ClassNotFoundException, SQLException {
		if (con == null) {
			// A missing url is only logged; the connection attempt still goes ahead.
			if (url.indexOf("not found") != -1) 
				log.fatal("jConfig could not load modelgen_config.xml.");
			// Loading the class lets the JDBC driver register itself with DriverManager before
			// connecting.
			Class.forName(driver);
			con = DriverManager.getConnection(url, username, password);
		}
		return con;
	}

}
