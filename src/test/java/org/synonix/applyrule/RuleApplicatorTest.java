/*
 * Checks the command-line rule applicator end to end. It builds an in-memory repository with the
 * relational tables, then seeds one SM scheme with an aggregation and two attributes through a
 * JDBC connection. It runs the copy macro rule and reads the target tables back through that same
 * connection.
 */
package org.synonix.applyrule;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.persistence.database.InMemoryRepository;

public class RuleApplicatorTest {

	/** The command line job: a copy rule (SM to RelaFULL) applied with ?1 = new scheme, ?2 = source scheme. */
	@Test
	public void appliesMacroRuleWithParameters() throws Exception {
		InMemoryRepository.create("ruleapplicator", "--relational");
		Connection con = PersistenceHandlerFactory.getPersistenceHandler().getConnection();
		con.createStatement().execute("INSERT INTO SchemeSM(OID, name, modelOID) VALUES(0, 'shop', 0)");
		con.createStatement().execute("INSERT INTO SM_AggregationOfLexicals(OID, schemeOID, name) VALUES(0, 0, 'Customer')");
		con.createStatement().execute("INSERT INTO SM_AttributeOfAggregationOfLexicals(OID, schemeOID, name, isNullable, isKey, aggregationOID)"
				+ " VALUES(0, 0, 'code', false, true, 0)");
		// This attribute has a null aggregationOID, but it is still expected to produce a column.
		con.createStatement().execute("INSERT INTO SM_AttributeOfAggregationOfLexicals(OID, schemeOID, name, isNullable, isKey, aggregationOID)"
				+ " VALUES(1, 0, 'note', true, false, null)");

		RuleApplicator.main(new String[] { "copyrules/copyrule_SM_to_RelaFULL.txt", "7", "0" });

		ResultSet rs = con.createStatement().executeQuery("SELECT name FROM Scheme WHERE OID = 7");
		rs.next();
		assertEquals("shop", rs.getString(1));
		// Both seeded attributes belong to scheme 0, the source scheme passed as the last
		// argument, so the copy yields 2 columns for scheme 7.
		rs = con.createStatement().executeQuery("SELECT count(*) FROM RelaFULL_Colonna WHERE schemeOID = 7");
		rs.next();
		assertEquals(2, rs.getInt(1));
	}
}
