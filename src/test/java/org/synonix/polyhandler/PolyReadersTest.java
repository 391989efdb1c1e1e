/*
 * Parses polymorphic rule text with PolyDatalogRulesReader, which needs no repository, and checks
 * what PolyHandlerMain's helpers read from the result. It also checks how CombinationGenerator
 * builds sets of joined combinations and splits them again.
 */
package org.synonix.polyhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.synonix.regole.Letterale;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.reader.DatalogSyntaxException;

/**
 * The polymorphic readers (placeholders, no database, literals without a role) and
 * CombinationGenerator.
 */
public class PolyReadersTest {

	/**
	 * The head OID functor is starred and its name is not a known function. The reader still
	 * accepts it as a PolySkolemFunctor, which needs no lookup.
	 */
	static final String POLY = "SM_constructResult [DEST] (\n"
			+ "    OID: #skolemForConstruct*(cOID),\n"
			+ "    constructResultOID: #skolemForConstruct1(rOID1),\n"
			+ "    Name: n\n)\n<-\n"
			+ "SM_Lexical [SOURCE] (\n    OID: cOID,\n    constructOriginOID: rOID1,\n    Name: n\n),\n"
			+ "SM_constructOrigin1 [SOURCE] (\n    OID: rOID1\n);";

	@Test
	public void readsPlaceholdersWithoutDatabase() {
		RegolaDatalog r = PolyDatalogRulesReader.readString(POLY);
		assertTrue(PolyHandlerMain.isPolymorphic(r.getTesta()));
		assertTrue(PolyHandlerMain.isPolymorphic(r.getBody().get(0)));
		Object oid = r.getTesta().getListaArgomentiEtichettati().get(0).getArgomento();
		assertTrue(oid instanceof PolySkolemFunctor);
		assertTrue(((PolySkolemFunctor) oid).getIsTargetSkolem());
		// The star and the argument list are removed, leaving only the functor name.
		assertEquals("skolemForConstruct", PolyHandlerMain.getSkolemWithoutArgsForOIDFromLetterale(r.getTesta()));
		assertEquals("cOID", PolyHandlerMain.getOIDvalueFromLetterale(r.getBody().get(0)));
		// The arguments come back as variable names, here the single cOID.
		assertEquals(Arrays.asList("cOID"), PolyHandlerMain.getSkolemArguments(PolyHandlerMain.getSkolemForOIDFromLetterale(r.getTesta())));
		// the printed rule reads back the same
		assertEquals(r.toString(), PolyDatalogRulesReader.readString(r.toString()).toString());
	}

	@Test
	public void rulesWithoutRolesAsGenerateRuleWithoutRefsWritesThem() {
		// No role is written on any literal, so the assertions below show the defaults the reader
		// fills in.
		String text = "SM_Lexical (\n    OID: #lexOID_1(cOID),\n    Name: n\n)\n<-\n"
				+ "SM_Lexical (\n    OID: cOID,\n    Name: n,\n    AbstractOID: rOID1\n),\n"
				+ "!SM_Abstract (\n    OID: rOID1\n);";
		RegolaDatalog r = PolyDatalogRulesReader.readString(text);
		assertEquals("[DEST]", r.getTesta().getRuolo());
		assertEquals("[SOURCE]", r.getBody().get(0).getRuolo());
		Letterale neg = r.getBody().get(1);
		assertTrue(neg.getIsNegato());
		// Lexical, the construct of the head and of the first body literal, counts as main.
		// Abstract, which appears only in the negated literal, does not.
		assertTrue(PolyHandlerMain.isMainConstruct(r, "Lexical"));
		assertFalse(PolyHandlerMain.isMainConstruct(r, "Abstract"));
	}

	@Test
	public void unboundVariablesAreAllowedInTemplates() {
		// The functor variable x appears in no body literal, yet the template is read without
		// error.
		RegolaDatalog r = PolyDatalogRulesReader.readString("SM_X ( OID: #sk(x), Name: n ) <- SM_Y ( OID: y );");
		assertEquals(1, r.getBody().size());
	}

	@Test
	public void malformedTextIsAnError() {
		try {
			// The OID attribute is never closed before "<-", so the reader stops at the arrow.
			PolyDatalogRulesReader.readString("SM_X ( OID: x <- SM_Y ( OID: x );");
			fail();
		} catch (DatalogSyntaxException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("expected ',' or ')'"));
		}
	}

	@Test
	public void combinations() {
		// Each of the three values appears twice, and the assertions below show the duplicates do
		// not add combinations.
		String[] doubled = { "A-0", "A-1", "B-0", "A-0", "A-1", "B-0" };
		Set<String> one = CombinationGenerator.generateCombinations(doubled, 1, "_");
		assertEquals(new LinkedHashSet<String>(Arrays.asList("A-0", "A-1", "B-0")), one);
		Set<String> two = CombinationGenerator.generateCombinations(doubled, 2, "_");
		// every ordered pair, repeats included: 3 x 3
		assertEquals(9, two.size());
		assertTrue(two.contains("A-0_A-0"));
		assertTrue(two.contains("B-0_A-1"));
		assertTrue(two.contains("A-1_B-0"));
		// A length of zero gives an empty set.
		assertTrue(CombinationGenerator.generateCombinations(doubled, 0, "_").isEmpty());
		// A single entry asked for pairs gives an empty set, although the same entry may repeat
		// inside a pair when there are more entries.
		assertTrue(CombinationGenerator.generateCombinations(new String[] { "A-0" }, 2, "_").isEmpty());
		assertEquals(Arrays.asList("A-0", "B-1"), CombinationGenerator.splitCombination("A-0_B-1", "_"));
		assertEquals(Arrays.asList("A-0"), CombinationGenerator.splitCombination("A-0", "_"));
		// The separator is taken literally, so "." splits only at the dot, not at every character
		// as a regex would.
		assertEquals(Arrays.asList("a", "b"), CombinationGenerator.splitCombination("a.b", "."));
	}
}
