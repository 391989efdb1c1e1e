/*
 * STAND-IN for IBM's DB2 JDBC driver com.ibm.db2.jcc.DB2Driver (db2jcc.jar), which cannot be had
 * here, and for a DB2 server, which cannot run here.
 *
 * It serves the URLs jdbc:db2://host:port/database from an HSQLDB 1.8 server on that host and
 * port, database "database" kept in the files db2/<database>.* of the working directory (the
 * system property db2.standin.path changes the prefix "file:db2/", e.g. "mem:" for tests):
 * - if nothing listens on host:port, the driver starts that server in this JVM (it opens every
 *   database asked for, on demand);
 * - the same server can be started on its own, to create and fill a database before the
 *   program runs:  java -cp "lib/*" com.ibm.db2.jcc.DB2Driver 50000
 *   and any JDBC client reaches it with this driver and the same URL.
 * DB2 authentication is not emulated: user and password are ignored, the session is HSQLDB's
 * SA. Statements go to HSQLDB as written, with one DB2 spelling adapted: "CREATE SCHEMA s"
 * becomes "CREATE SCHEMA s AUTHORIZATION DBA" (HSQLDB 1.8 needs the owner). DB2's catalog
 * (SYSCAT.*) and object-relational SQL (typed tables, REF, structured types) are not emulated:
 * such statements fail with HSQLDB's error.
 */
package com.ibm.db2.jcc;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hsqldb.Server;
import org.hsqldb.ServerConstants;

public class DB2Driver implements Driver {

	private static final Pattern URL = Pattern.compile("jdbc:db2://([^:/]+):(\\d+)/([^:;/]+).*");

	private static final Pattern CREATE_SCHEMA = Pattern.compile("(?is)\\s*CREATE\\s+SCHEMA\\s+\\S+\\s*");

	/** folder of the served databases, under the working directory */
	private static final String DATA = "db2";

	/** HSQLDB path of a served database, less its name */
	private static final String PATH = System.getProperty("db2.standin.path", "file:" + DATA + "/");

	/** the servers this JVM started, by port */
	private static final Map<Integer, Server> servers = new HashMap<Integer, Server>();

	static {
		try {
			DriverManager.registerDriver(new DB2Driver());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the stand-in server on the given port (default 50000) and leaves it running. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 50000;
		startServer(null, port);
		System.out.println("DB2 stand-in: HSQLDB server on port " + port + ", databases in "
				+ new File(DATA).getAbsolutePath());
	}

	public boolean acceptsURL(String url) {
		return url != null && URL.matcher(url).matches();
	}

	public Connection connect(String url, Properties info) throws SQLException {
		Matcher m = URL.matcher(url);
		if (!m.matches())
			return null;
		String host = m.group(1);
		int port = Integer.parseInt(m.group(2));
		String db = m.group(3);
		// the server lower-cases the whole URL, so the path is relative to its working directory
		String hsqlUrl = "jdbc:hsqldb:hsql://" + host + ":" + port + "/" + db + ";filepath=" + PATH + db;
		Properties sa = new Properties();
		sa.setProperty("user", "sa");
		sa.setProperty("password", "");
		Connection con;
		try {
			con = new org.hsqldb.jdbcDriver().connect(hsqlUrl, sa);
		} catch (SQLException e) {
			// nothing listens on host:port yet: the server starts here
			if (servers.containsKey(port))
				throw e;
			try {
				startServer(host, port);
			} catch (SQLException busy) {
				throw e;
			}
			con = new org.hsqldb.jdbcDriver().connect(hsqlUrl, sa);
		}
		return (Connection) adapter(Connection.class, con);
	}

	private static synchronized void startServer(String host, int port) throws SQLException {
		if (servers.containsKey(port))
			return;
		Server server = new Server();
		org.hsqldb.persist.HsqlProperties props = new org.hsqldb.persist.HsqlProperties();
		if (host != null)
			props.setProperty(ServerConstants.SC_KEY_ADDRESS, host);
		props.setProperty(ServerConstants.SC_KEY_PORT, port);
		props.setProperty(ServerConstants.SC_KEY_NO_SYSTEM_EXIT, true);
		props.setProperty(ServerConstants.SC_KEY_SILENT, true);
		// every database is opened by the first connection that names it (URL ;filepath=)
		props.setProperty(ServerConstants.SC_KEY_REMOTE_OPEN_DB, true);
		try {
			server.setProperties(props);
		} catch (Exception e) {
			throw new SQLException("DB2 stand-in: cannot configure the server: " + e);
		}
		server.setLogWriter(null);
		server.start();
		for (int i = 0; i < 100 && server.getState() != ServerConstants.SERVER_STATE_ONLINE; i++) {
			if (server.getState() == ServerConstants.SERVER_STATE_SHUTDOWN)
				break;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		if (server.getState() != ServerConstants.SERVER_STATE_ONLINE)
			throw new SQLException("DB2 stand-in: cannot start the server on port " + port + ": "
					+ server.getServerError());
		servers.put(port, server);
	}

	/** HSQLDB's spelling of the one DB2 statement that differs. */
	static String adapt(String sql) {
		if (sql != null && CREATE_SCHEMA.matcher(sql).matches())
			return sql.trim() + " AUTHORIZATION DBA";
		return sql;
	}

	/**
	 * Wraps a Connection or Statement: SQL passed to it goes through adapt, statements it creates
	 * are wrapped the same way.
	 */
	private static Object adapter(final Class<?> type, final Object target) {
		return Proxy.newProxyInstance(DB2Driver.class.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (args != null && args.length > 0 && args[0] instanceof String
								&& (method.getName().startsWith("execute") || method.getName().equals("addBatch")
										|| method.getName().startsWith("prepare")))
							args[0] = adapt((String) args[0]);
						try {
							Object result = method.invoke(target, args);
							if (method.getName().equals("createStatement"))
								return adapter(Statement.class, result);
							return result;
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 9;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
