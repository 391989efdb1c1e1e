/*
 * JUnit 3 tests for ConditionSet's redundancy filter. They check which equalities are rejected as
 * implied by equalities added before them, and that equalities against a "?"-prefixed value are
 * kept.
 */
package org.synonix.regole;

import java.util.LinkedHashSet;
import java.util.Set;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class ConditionSetTest extends TestCase {
	public static void main(String[] args) {
		TestRunner.run(ConditionSetTest.class);
	}

	public void testAddSet() {
		CondizioneSemplice c1 = new CondizioneSemplice("var2.OID", "var3.aggregationOfAbstractsOID", "=");
		CondizioneSemplice c2 = new CondizioneSemplice("var1.OID", "var2.OID", "=");
		CondizioneSemplice c3 = new CondizioneSemplice("var1.OID", "var3.aggregationOfAbstractsOID", "=");
		CondizioneSemplice c4 = new CondizioneSemplice("var1.schemeOID", "?2", "=");
		CondizioneSemplice c5 = new CondizioneSemplice("var2.schemeOID", "?2", "=");
		CondizioneSemplice c6 = new CondizioneSemplice("var3.schemeOID", "?2", "=");
		CondizioneSemplice c7 = new CondizioneSemplice("b", "a", "=");
		CondizioneSemplice c8 = new CondizioneSemplice("c", "a", "=");
		CondizioneSemplice c9 = new CondizioneSemplice("b", "c", "=");

		ConditionSet cs = new ConditionSet();

		assertTrue(c4.getOperando2().startsWith("?"));

		assertTrue(cs.add(c1));
		assertTrue(cs.add(c2));
		// Rejected: var1.OID = var2.OID and var2.OID = var3.aggregationOfAbstractsOID chain to
		// exactly this equality.
		assertFalse(cs.add(c3));
		// The three "?2" equalities share a right side but are not inference sources, so each one
		// is added.
		assertTrue(cs.add(c4));
		assertTrue(cs.add(c5));
		assertTrue(cs.add(c6));
		assertTrue(cs.add(c7));
		assertTrue(cs.add(c8));
		// Rejected: b = a and c = a share a right side, which gives b = c.
		assertFalse(cs.add(c9));
	}

	public void testAddAllSet() {
		CondizioneSemplice c1 = new CondizioneSemplice("var2.OID", "var3.aggregationOfAbstractsOID", "=");
		CondizioneSemplice c2 = new CondizioneSemplice("var1.OID", "var2.OID", "=");
		CondizioneSemplice c3 = new CondizioneSemplice("var1.OID", "var3.aggregationOfAbstractsOID", "=");
		CondizioneSemplice c4 = new CondizioneSemplice("var1.schemeOID", "?2", "=");
		CondizioneSemplice c5 = new CondizioneSemplice("var2.schemeOID", "?2", "=");
		CondizioneSemplice c6 = new CondizioneSemplice("var3.schemeOID", "?2", "=");

		ConditionSet cs = new ConditionSet();
		// A LinkedHashSet keeps c3 after c1 and c2, so the inference already exists when c3
		// reaches add; in any order, the last of these three is the one rejected.
		Set<CondizioneSemplice> set = new LinkedHashSet<CondizioneSemplice>();
		set.add(c4);
		set.add(c5);
		set.add(c6);
		set.add(c1);
		set.add(c2);
		set.add(c3);
		cs.addAll(set);

		// c3 is dropped even though addAll reports that other elements were added.
		assertFalse(cs.contains(c3));
	}
}
