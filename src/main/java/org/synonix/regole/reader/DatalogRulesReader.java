package org.synonix.regole.reader;

import org.synonix.regole.RegolaDatalog;

/**
 * Reads one Datalog translation rule (a {@code .dtr} file); the syntax is described in
 * {@link DatalogRuleParser}. Skolem functors are resolved on the functions of the repository
 * database, which is read only when the rule has a functor.
 */
public class DatalogRulesReader {

	private DatalogRulesReader() {
	}

	/**
	 * @param path the rule file
	 * @return the rule
	 * @throws DatalogSyntaxException if the file cannot be read or is not a valid rule (the
	 *         message gives the line and column)
	 */
	public static RegolaDatalog read(String path) {
		return DatalogRuleParser.parseFile(path, new RepositorySkolemFunctors(), true);
	}
}
