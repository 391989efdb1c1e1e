/*
 * Writes a small rule file to a temporary file, reads it through SimpleRuleReader.read and checks
 * the two statements that result. A leading NOROLLBACK becomes a flag and is dropped from the
 * statement text, and the block and line comments before each statement are not part of its text.
 */
package org.synonix.applyrule.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Test;
import org.synonix.applyrule.SimpleRule;
import org.synonix.applyrule.Statement;

public class SimpleRuleReaderTest {

	@Test
	public void readsOneStatementPerSemicolon() throws Exception {
		File f = File.createTempFile("rule", ".sql");
		FileWriter w = new FileWriter(f);
		// The second statement spans lines and its semicolon sits alone after a newline and tab.
		// The expected text below shows that the whitespace before the semicolon is dropped, while
		// the inner newline and tab stay.
		w.write("/* drop it first */\nNOROLLBACK DROP TABLE T;\n// the copy\nINSERT INTO T\n\tSELECT ?1, name FROM S WHERE schemeOID = ?2\n\t;\n");
		w.close();

		SimpleRule rule = SimpleRuleReader.read(f.getPath());

		List<Statement> statements = rule.getStatements();
		assertEquals(f.getPath(), rule.getFilename());
		assertEquals(2, statements.size());
		assertTrue(statements.get(0).isNoRollback());
		assertEquals("DROP TABLE T", statements.get(0).getPseudoSQL());
		assertFalse(statements.get(1).isNoRollback());
		assertEquals("INSERT INTO T\n\tSELECT ?1, name FROM S WHERE schemeOID = ?2", statements.get(1).getPseudoSQL());
	}
}
