/*
 * Command-line entry point that loads a macrorule from the configured rules directory and runs its
 * SQL against a JDBC database in one transaction. main resolves the file and turns the remaining
 * arguments into parameters. applyRule then opens the connection with auto-commit off and walks
 * the macro's items, committing at the end or rolling back and rethrowing on failure. Blocks
 * repeat until a full pass updates no rows, and simple rules may repeat their own statements the
 * same way; each statement has its ?n placeholders replaced by parameters first. The connection
 * lives in a static field shared by every method, so prepareConnection must run before any rule is
 * applied.
 */
package org.synonix.applyrule;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;
import org.synonix.applyrule.reader.MacroRuleReader;
import org.synonix.commons.utils.ModelgenConfigurationManager;

public class RuleApplicator {

	private static Logger log = Logger.getLogger(RuleApplicator.class);
	private static Connection con = null;

	public static void main(String[] args){
		if ((args.length >= 1)){
			File fMacroRule = new File(args[0]);
			String macroRuleFilename = null;
			// Absolute paths are rejected because the name is always prefixed with the configured
			// root node and macrorules directory.
			if (fMacroRule.isAbsolute()){
				printUsage();
				log.fatal("the macrorule file name must be relative to the central node ('" + ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths") + "').");
				return;
			} else {
				// Plain concatenation, so the configured paths must carry their own trailing
				// separators; for example, /data/ plus rules/ plus x.sql gives /data/rules/x.sql.
				macroRuleFilename = ModelgenConfigurationManager.getIstance().getProperty("rootnode", "", "paths") + ModelgenConfigurationManager.getIstance().getProperty("macrorules", "", "paths") + args[0];
			}
			// Every argument after the first becomes a parameter, so parameters[0] fills ?1; with
			// only a file name the array is empty rather than null.
			String[] parameters = new String[args.length - 1];
			for (int i=0; i<parameters.length; i++){
				parameters[i] = args[i+1];
			}
			try {
				MacroRule macroRule = MacroRuleReader.read(macroRuleFilename);
				log.debug("calling applyRule().");
				applyRule(macroRule, parameters);
				log.debug("returned from applyRule()");
			} catch (Exception e) {
				log.fatal(e);
			}
		} else {
			printUsage();
		}
	}
	
	private static void printUsage() {
		log.fatal("Usage: java -jar applyrule.jar <MacroRuleFilename> [parameter [{, parameter]}]");
	}

	public static void applyRule(MacroRule macroRule, String[] parameters) throws Exception{
		try {
			prepareConnection();
		} catch (Exception e1) {
			// A driver or connection failure is printed and ends the call without an exception and
			// without applying any rule.
			e1.printStackTrace();
			return;
		}
		try {
			applyMacroRule(macroRule, parameters);
			log.debug("applyMacroRule reported success, committing changes.");
			// The commit is reached only after every item succeeded, so all statements of the
			// macrorule form a single transaction.
			con.commit();
		} catch (Exception e2) {
			log.fatal(e2.getLocalizedMessage());
			log.fatal("Due to unrecoverable errors, we're going to rollback any change made to the db.");
			try {
				// Rollback errors are ignored so that the connection still gets closed and the
				// original exception is rethrown.
				con.rollback();
			} catch (SQLException e) {
			}
			closeConnection();
			throw e2;
		}
		closeConnection();
	}

	private static void applyMacroRule(MacroRule macroRule, String[] parameters) throws Exception {
		LinkedList<Rule> items = macroRule.getItems();
		Iterator<Rule> i_r = items.iterator();
		Rule rule = null;
		while (i_r.hasNext()) {
			log.debug("looping on the items of a macrorule...");
			try {
				rule = i_r.next();
				// Items of any other Rule type are skipped.
				if (rule instanceof SimpleRule) {
					applySimpleRule((SimpleRule) rule, parameters);
				} else if (rule instanceof BlockOfRules) {
					// The block's change flag is not used here; at macro level each item runs
					// exactly once.
					applyBlockOfRules((BlockOfRules) rule, parameters);
				}
			} catch (Exception e) {
				throw new Exception(e);
			}
		}
	}

	/**
	 * Runs every item in one pass and starts another pass whenever any item reported updated rows,
	 * recursing into nested blocks.
	 */
	private static boolean applyBlockOfRules(BlockOfRules block,
			String[] parameters) throws Exception {
		LinkedList<Rule> items = block.getItems();
		boolean thereWereChanges = false;
		Rule rule = null;
		int iNumberOfIterations = 0;
		do {
			thereWereChanges = false;
			Iterator<Rule> i_r = items.iterator();
			while (i_r.hasNext()) {
				rule = i_r.next();
				if (rule instanceof BlockOfRules) {
					if (applyBlockOfRules((BlockOfRules) rule, parameters)) {
						thereWereChanges = true;
					} 
				} else if (rule instanceof SimpleRule) {
					if (applySimpleRule((SimpleRule) rule, parameters)) {
						thereWereChanges = true;
					}
				}
			}
			iNumberOfIterations++;
		} while (thereWereChanges);
		// More than one pass means the first pass changed something. For example, passes that
		// change, change, then don't give 3 iterations and true, while a single unchanged pass
		// gives false.
		if (iNumberOfIterations > 1) {
			return true; // the block must be iterated !
		} else {
			return false; // the block must not be iterated !
		}
	}

	private static boolean applySimpleRule(SimpleRule rule, String[] parameters) throws Exception {
		int iNumberOfIterations = 0;
		boolean thereWereChanges = false;
		LinkedList<Statement> statements = rule.getStatements();
		Statement s = null;
		// One JDBC statement object is reused for every SQL string in every pass; it is closed at
		// the end or before rethrowing.
		java.sql.Statement st = con.createStatement();
		String realSQL = null;
		boolean bResult = false;
		int iUpdateCount = 0;
		log.debug("going to apply a SimpleRule.");
		// result stays true once any pass updated rows, while thereWereChanges is reset each pass
		// and only decides whether to repeat.
		boolean result = false;
		do {
			log.debug("applying a SimpleRule w/ " + statements.size() + " statements.");
			thereWereChanges = false;
			Iterator<Statement> i_s = statements.iterator();
			while (i_s.hasNext()) {
				s = i_s.next();
				log.debug("preparing (norollback = " + s.isNoRollback() + ") statement:\n" + s.getPseudoSQL());
				realSQL = applyParameters(s.getPseudoSQL(), parameters);
				log.debug("going to execute statement:\n" + realSQL);
				try {
					bResult = st.execute(realSQL);
					log.debug("executed statement:\n" + realSQL);
					// execute returns false for updates, and getUpdateCount then gives the row
					// count. Only a positive count marks a change, so a statement affecting 0 rows
					// does not trigger another pass.
					if (!bResult) {
						iUpdateCount = st.getUpdateCount();
						if (iUpdateCount > 0) {
							thereWereChanges = true; // changes were made!
							result = true;
						}
					} else {
						log.warn("'SELECT' statement found. Executed harmlessly and moving on to the next statement.");
						continue;
					}
				} catch (SQLException sqle) {
					log.error("failed execution of (norollback = " + s.isNoRollback() + ") statement found in file '" + rule.getFilename() + "':\n" + realSQL + "\nException: " + sqle);
					// A statement flagged noRollback only logs its error and lets the next
					// statement run. Any other failure closes the JDBC statement and throws, which
					// makes applyRule roll back everything.
					if (!s.isNoRollback()) {
						st.close();
						throw new Exception(sqle); // will cause a rollback
					} else {
						continue; // will cause the rule application to resume to the next statement
					}
				}
			}
			iNumberOfIterations++;
		} while (rule.isMustBeIterated() && thereWereChanges);
		log.debug("completed execution of a SimpleRule (iterations: " + iNumberOfIterations + ").");
		st.close();
		return result;
	}

	private static String applyParameters(String statement,
			String[] parameters) {
		// A null array leaves the text unchanged.
		if (parameters == null)
			return statement;
		// Replacement runs from the highest index down so that ?1 does not eat the front of ?10;
		// with parameters a and b, ?2 becomes b before ?1 becomes a. quoteReplacement keeps $ and
		// backslashes in values literal.
		for (int i = parameters.length - 1; i >= 0; i--) {
			statement = statement.replaceAll("[?]" + (i + 1), Matcher.quoteReplacement(parameters[i]));
		}
		return statement;
	}

	private static void prepareConnection() throws ClassNotFoundException, SQLException {
		// Loading the configured driver class lets DriverManager find it, and the url, username
		// and password then come from the jdbc section.
		Class.forName(ModelgenConfigurationManager.getIstance().getProperty("driver", null, "jdbc"));
		con = DriverManager.getConnection(ModelgenConfigurationManager.getIstance().getProperty("url", null, "jdbc"), ModelgenConfigurationManager.getIstance().getProperty("username", null, "jdbc"), ModelgenConfigurationManager.getIstance().getProperty("password", null, "jdbc"));
		// With auto-commit off, every statement joins one transaction that applyRule ends with a
		// commit or a rollback.
		con.setAutoCommit(false);
	}
	
	private static void closeConnection() {
		try {
			// Close errors are only printed, so they never hide an exception being rethrown.
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
