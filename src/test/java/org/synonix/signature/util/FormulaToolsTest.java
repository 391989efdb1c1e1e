/*
 * Checks string-level formula helpers: stripping outer parentheses, the negated branch a rule
 * ignores, when the disjunctive normal form collapses to "true", and that a literal ending in R is
 * not split as an OR.
 */
package org.synonix.signature.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class FormulaToolsTest {

	@Test
	public void removesEveryLayerOfOuterParentheses() {
		assertEquals("A.x", ToolFormuleAsStringhe.removeOuterParenthesis("((A.x))"));
		// Only the pair that encloses the whole formula is removed; the inner groups stay.
		assertEquals("(A.x) AND (A.y)", ToolFormuleAsStringhe.removeOuterParenthesis("((A.x) AND (A.y))"));
	}

	@Test
	public void ignoredLiteralsNegateTheRuleBranch() {
		// a rule copying only the A.x AND A.y objects ignores those with A.x AND NOT A.y
		assertEquals("(A.x AND (NOT A.y))", new ToolTableaux("A.x").ignoredLiteral("(A.x AND A.y)"));
	}

	@Test
	public void onlyALiteralAndItsNegationMakeATautology() {
		assertEquals("true", new ToolTableaux("(A.x) OR (NOT A.x)").formaNormDisgiuntiva());
		assertNotEquals("true", new ToolTableaux("A.x OR ((NOT A.x) AND A.y)").formaNormDisgiuntiva());
		assertNotEquals("true", new ToolTableaux("(A.x AND A.y) OR ((NOT A.x) AND (NOT A.y))").formaNormDisgiuntiva());
	}

	@Test
	public void lastLetterOfALiteralIsNoOperator() {
		// The literal A.fooR stays whole; the output only adds outer parentheses.
		assertEquals("(A.x OR A.fooR)", new ToolTableaux("A.x OR A.fooR").formaNormDisgiuntiva());
	}
}
