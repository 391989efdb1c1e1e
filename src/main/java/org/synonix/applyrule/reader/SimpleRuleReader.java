package org.synonix.applyrule.reader;

import java.io.File;
import java.io.FileNotFoundException;

import org.synonix.applyrule.SimpleRule;
import org.synonix.applyrule.Statement;

/**
 * Reads a simple rule file: one SQL statement per ';', comments removed.
 * A statement that starts with NOROLLBACK is not rolled back when it fails.
 * The ?1, ?2, ... placeholders are left for RuleApplicator.
 */
public class SimpleRuleReader {

	private static final String NOROLLBACK = "NOROLLBACK";

	public static SimpleRule read(String path) throws Exception {
		if (!new File(path).isFile())
			throw new FileNotFoundException(path + " (file not found)");
		String source = CommentRemover.readFile(path, true);
		SimpleRule rule = new SimpleRule();
		rule.setFilename(path);
		for (String sql : source.split(";")) {
			sql = sql.trim();
			if (sql.length() == 0)
				continue;
			boolean noRollback = sql.toUpperCase().startsWith(NOROLLBACK);
			if (noRollback)
				sql = sql.substring(NOROLLBACK.length()).trim();
			rule.addStatement(new Statement(sql, noRollback));
		}
		return rule;
	}
}
