package org.synonix.jpf.visualizer.debugger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

import org.hsqldb.Server;
import org.hsqldb.util.ShutdownServer;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.persistence.database.DBHandler;
import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;

/**
 * This class is used to clone the current DB.<br />
 * The current implementation supports only the hsql database type.
 * 
 */
class DatabaseClone {

	/**
	 * The url of the cloned db
	 */
	private String newServerUrl;

	/**
	 * The url of the oryginal db
	 */
	private String oldServerUrl;

	/**
	 * The original persistence handler
	 */
	private DBHandler oldPersistenceHandler;
	

	/**
	 * Constructs a new DatabaseClone object
	 * 
	 * @throws Exception
	 *             Cannot create the clone or clean the cloned db.
	 */
	public DatabaseClone() throws Exception {
		// Order matters: the original server is stopped before its files are copied, old clone
		// files are removed before the copy, and the handler is reloaded only once the clone
		// server runs.
		try {
			oldPersistenceHandler = (DBHandler)PersistenceHandlerFactory.getPersistenceHandler();
			oldServerUrl = ModelgenConfigurationManager.getIstance().getProperty("serverUrl", "", "jdbc");
			
			// shutdown the original server to free db resources
			ShutdownServer.main(new String[] { "-database", oldServerUrl });

			// initialize the new server url
			File basePathFile = ToolConfigurationManager.sharedInstance.getDatabaseClonePath();
			// With no configured clone path the clone goes to the working directory as "./clone",
			// and HSQLDB keeps its files there as clone.properties, clone.script and so on.
			final String basePath;
			if (basePathFile != null) {
				basePath = basePathFile.getAbsolutePath();
			}
			else {
				basePath = ".";
			}
			newServerUrl = basePath + File.separator + "clone";

			// clean the cloned db
			deleteDataBase(newServerUrl);

			// copy the database
			copyDatabase(oldServerUrl, newServerUrl);

			// start the clone server
			Server.main(new String[] { "-database", newServerUrl, "-no_system_exit", "true" });

			// enable the clone, also for the listeners holding the old handler (the facade)
			PersistenceHandlerFactory.reload2();
		}
		// a generic clone error occurs. we have to restore the original
		// situation
		catch (Exception e) {
			// On any failure the original server and handler are brought back before the same
			// exception is passed on.
			resetOriginalDatabase();
			throw e;
		}
	}

	/**
	 * Delete the given location
	 * 
	 * @param serverUrl
	 *            The location to delete
	 */
	public void deleteDataBase(String serverUrl) {
		System.out.println("********");
		File dataBase = new File(serverUrl).getParentFile();
		String prefix = new File(serverUrl).getName();
		// The trailing dot keeps a database named "clone" from also matching files of another one,
		// such as "clone2.script".
		prefix += ".";

		for (String file : dataBase.list()) {
			if (file.startsWith(prefix)) {
				System.out.println(" - " + file + " deleted [" + new File(dataBase, file).delete() + "]");
			}
		}
		System.out.println("********");
	}

	/**
	 * Copy the old server's files to a new location
	 * 
	 * @param serverUrl
	 *            The oryginal location
	 * @param newServerUrl
	 *            The new server location
	 * @throws IOException
	 *             File system problem
	 */
	private void copyDatabase(String serverUrl, String newServerUrl) throws IOException {
		File oldDatabase = new File(serverUrl).getParentFile();
		String prefix = new File(serverUrl).getName();
		prefix += ".";
		for (String file : oldDatabase.list()) {
			if (file.startsWith(prefix)) {
				// Example: "db.script" under prefix "db." gives extension "script", which is
				// copied to newServerUrl + ".script".
				String extension = file.substring(prefix.length());
				String copyPath = newServerUrl + "." + extension;
				String sourcePath = oldDatabase + File.separator + file;
				File targetFile = new File(copyPath);
				File sourceFile = new File(sourcePath);
				copyFile(sourceFile, targetFile);
				System.out.println(" - " + sourcePath + " copied in " + copyPath);
			}
		}
	}

	/**
	 * Copy the given file to the given location
	 * 
	 * @param in
	 *            The input file
	 * @param out
	 *            The output file
	 * @throws IOException
	 *             File system problem
	 */
	public void copyFile(File in, File out) throws IOException {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(in);
			// An existing target file is truncated and overwritten.
			fos = new FileOutputStream(out);
			byte[] buf = new byte[1024];
			int i = 0;
			while ((i = fis.read(buf)) != -1) {
				// The last read may fill only part of the buffer, so only i bytes are written.
				fos.write(buf, 0, i);
			}
		}
		catch (IOException e) {
			throw e;
		}
		finally {
			if (fis != null)
				fis.close();
			if (fos != null)
				fos.close();
		}
	}

	/**
	 * Reset the original situation
	 * 
	 * @throws SQLException
	 *             DB communication problem
	 * @throws ClassNotFoundException
	 *             The class not found
	 */
	public void resetOriginalDatabase() throws ClassNotFoundException, SQLException {
		ShutdownServer.main(new String[] { "-database", newServerUrl });
		// With -no_system_exit the HSQLDB server does not end the JVM when it is later shut down.
		Server.main(new String[] { "-database", oldServerUrl, "-no_system_exit", "true" });
		// Puts back the handler captured before cloning, so later persistence calls use the
		// original database again.
		PersistenceHandlerFactory.resetDBHandler(oldPersistenceHandler);
	}

	public PersistenceHandler getPersistenceHandler() throws ClassNotFoundException, Exception {
		return PersistenceHandlerFactory.getPersistenceHandler();
	}

}
