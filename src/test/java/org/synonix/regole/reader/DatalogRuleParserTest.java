/*
 * Parses single rules with DatalogRuleParser against three skolem functions held in a map and
 * checks the parsed tree, both SQL translations and the error messages. Every test goes through
 * parse. sqlB first builds the SQL-A rule that sqlA prints and then translates that rule, so a
 * change to the first step shows in both. Output passes through flat before substring checks.
 */
package org.synonix.regole.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.synonix.regole.ArgomentoComposto;
import org.synonix.regole.ArgomentoEtichettato;
import org.synonix.regole.CostanteDatalog;
import org.synonix.regole.Letterale;
import org.synonix.regole.LetteraleNegato;
import org.synonix.regole.Regola;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.SkolemFunction;
import org.synonix.regole.SkolemFunctor;
import org.synonix.regole.ValueFunction;
import org.synonix.regole.VariabileDatalog;

/**
 * The rule parser: one parse, translate to SQL-A and SQL-B case per construct of the syntax, the
 * round trip through toString, and the error paths. Skolem functions are given in memory, so no
 * database is needed.
 */
public class DatalogRuleParserTest {

	/**
	 * Keys are functor names. Each function's argument name becomes a column of its _SK table:
	 * absOID gives INSERT INTO SM_Abstract_SK(absOID,schemeOID). absConst is a second SM_Abstract
	 * functor, with the argument label, used for the constant-only case.
	 */
	static Map<String, SkolemFunction> functions() {
		Map<String, SkolemFunction> m = new HashMap<String, SkolemFunction>();
		SkolemFunction abs = new SkolemFunction("SM_Abstract", "OID", "absOID_0");
		abs.addArgumentName("absOID");
		m.put("absOID_0", abs);
		SkolemFunction lex = new SkolemFunction("SM_Lexical", "OID", "lexOID_0");
		lex.addArgumentName("lexOID");
		m.put("lexOID_0", lex);
		SkolemFunction konst = new SkolemFunction("SM_Abstract", "OID", "absConst");
		konst.addArgumentName("label");
		m.put("absConst", konst);
		return m;
	}

	static RegolaDatalog parse(String text) {
		return DatalogRuleParser.parseText(text, new RepositorySkolemFunctors(functions()), true);
	}

	static String sqlA(RegolaDatalog r) throws Exception {
		return flat(r.traduciInSQLAlto().toString());
	}

	static String sqlB(RegolaDatalog r) throws Exception {
		// The low-level SQL is produced from the Regola returned by traduciInSQLAlto, never from
		// the Datalog rule directly.
		Regola a = r.traduciInSQLAlto();
		return flat(a.traduciSqlBasso().toString());
	}

	/** Whitespace runs to one blank, so the checks do not depend on the printers' layout. */
	static String flat(String s) {
		return s.replaceAll("\\s+", " ");
	}

	/**
	 * The failure message carries the whole text, so the printed SQL is visible when a part is
	 * missing.
	 */
	static void assertContains(String text, String part) {
		assertTrue("expected <" + part + "> in:\n" + text, text.contains(part));
	}

	/**
	 * Copy rule whose head OID comes from the starred functor absOID_0 applied to the source OID.
	 */
	static final String COPY = "SM_Abstract [DEST] ( OID: #absOID_0*(oid), Name: n )\n<-\n"
			+ "SM_Abstract [SOURCE] ( OID: oid, Name: n );";

	@Test
	public void copyRuleWithTargetFunctor() throws Exception {
		RegolaDatalog r = parse(COPY);
		Letterale head = r.getTesta();
		assertEquals("SM_Abstract", head.getPredicateName());
		assertEquals("[DEST]", head.getRuolo());
		assertTrue(head.getIsInTesta());
		assertTrue(head.getHasSkolem());
		SkolemFunctor f = (SkolemFunctor) head.getListaArgomentiEtichettati().get(0).getArgomento();
		assertTrue(f.getIsTargetSkolem());
		assertTrue(f.haAlmenoUnaVariabile());
		assertEquals(1, r.getBody().size());

		// The first INSERT fills SM_Abstract_SK with one row per source OID, using ?1 for the
		// destination scheme and ?2 for the source. The second INSERT takes the new OID from the
		// SK alias newVar1, joined on newVar1.absOID = var1.OID.
		String b = sqlB(r);
		assertContains(b, "INSERT INTO SM_Abstract_SK(absOID,schemeOID) SELECT DISTINCT var1.OID, ?1 as schemeOID FROM SM_Abstract var1");
		assertContains(b, "var1.schemeOID = ?2");
		assertContains(b, "INSERT INTO SM_Abstract(OID,Name,schemeOID) SELECT newVar1.OID, var1.Name, ?1 as schemeOID");
		assertContains(b, "newVar1.absOID = var1.OID");
		// a functor variable is not a column of the head: no "null" in the SQL
		assertFalse(b, b.contains("null"));
	}

	@Test
	public void headOidFunctorIsTargetWithoutStar() throws Exception {
		// The star is optional on the head OID, where the functor is a target functor in either
		// form.
		RegolaDatalog r = parse(COPY.replace("#absOID_0*(", "#absOID_0("));
		SkolemFunctor f = (SkolemFunctor) r.getTesta().getListaArgomentiEtichettati().get(0).getArgomento();
		assertTrue(f.getIsTargetSkolem());
		assertContains(sqlB(r), "INSERT INTO SM_Abstract_SK");
	}

	@Test
	public void defaultRolesAndNumberedRoles() throws Exception {
		RegolaDatalog r = parse("SM_Abstract ( OID: #absOID_0(o), Name: n ) <- SM_Abstract ( OID: o, Name: n );");
		assertEquals("[DEST]", r.getTesta().getRuolo());
		assertEquals("[SOURCE]", r.getBody().get(0).getRuolo());

		// Role names are read case-insensitively and stored in upper case. With two destination
		// and two source schemes set, [DEST_2] uses parameter ?2 and [SOURCE_2] uses ?4.
		r = parse("SM_Abstract [dest_2] ( OID: #absOID_0(o), Name: n ) <- SM_Abstract [Source_2] ( OID: o, Name: n );");
		assertEquals("[DEST_2]", r.getTesta().getRuolo());
		r.setDestNumber(2);
		r.setSourceNumber(2);
		String a = sqlA(r);
		assertContains(a, "?2 as schemeOID");
		assertContains(a, "var1.schemeOID = ?4");
	}

	@Test
	public void negatedLiteralBecomesNotExists() throws Exception {
		// The negated literal becomes a NOT EXISTS subquery aliased varNotExist. Its shared
		// variable o maps to var1.OID, and the constant "true" appears in SQL unquoted.
		RegolaDatalog r = parse("SM_Abstract ( OID: #absOID_0(o), Name: n ) <- SM_Abstract ( OID: o, Name: n ),\n"
				+ "!SM_Lexical ( abstractOID: o, isIdentifier: \"true\" );");
		assertTrue(r.getBody().get(1) instanceof LetteraleNegato);
		assertTrue(r.getBody().get(1).getIsNegato());
		String a = sqlA(r);
		assertContains(a, "NOT EXISTS ( SELECT * FROM SM_Lexical varNotExist WHERE");
		assertContains(a, "varNotExist.abstractOID = var1.OID");
		assertContains(a, "varNotExist.isIdentifier = true");
	}

	@Test
	public void conditionsWithConstantsAndVariables() throws Exception {
		// Each condition variable maps to the column of the literal that binds it, so n becomes
		// var1.Name and ln becomes var2.Name. The operators <>, != and = pass through unchanged,
		// and "baz" in double quotes becomes 'baz'.
		RegolaDatalog r = parse("SM_Abstract ( OID: #absOID_0(o), Name: n ) <- SM_Abstract ( OID: o, Name: n ),\n"
				+ "SM_Lexical ( OID: l, abstractOID: o, Name: ln ),\n"
				+ "n <> \"'foo'\", ln != 'bar', n = ln, ln <> \"baz\";");
		assertTrue(r.haCondizioni());
		String a = sqlA(r);
		assertContains(a, "var1.Name <> 'foo'");
		assertContains(a, "var2.Name != 'bar'");
		assertContains(a, "var1.Name = var2.Name");
		assertContains(a, "var2.Name <> 'baz'");
	}

	@Test
	public void constantArguments() throws Exception {
		// Constant forms: "'id'" keeps its single quotes, true stays bare, and the bare number 3
		// becomes '3' in the SELECT list.
		RegolaDatalog r = parse("SM_Lexical ( OID: #lexOID_0(l), Name: \"'id'\", isIdentifier: true, type: 3 )\n"
				+ "<- SM_Lexical ( OID: l, isIdentifier: \"false\", Name: 'x' );");
		for (ArgomentoEtichettato ae : r.getTesta().getListaArgomentiEtichettati())
			if (!ae.getAttributo().equals("OID"))
				assertTrue(ae.getArgomento() instanceof CostanteDatalog);
		String a = sqlA(r);
		assertContains(a, "'id', true, '3', ?1 as schemeOID");
		assertContains(a, "var1.isIdentifier = false");
		assertContains(a, "var1.Name = 'x'");
	}

	@Test
	public void concatenation() throws Exception {
		// "+" builds an ArgomentoComposto, which is printed as a concatenation without spaces.
		RegolaDatalog r = parse("SM_Abstract ( OID: #absOID_0(o), Name: n + \"'_copy'\" + m ) <- SM_Abstract ( OID: o, Name: n, type: m );");
		assertTrue(r.getTesta().getListaArgomentiEtichettati().get(1).getArgomento() instanceof ArgomentoComposto);
		assertContains(sqlA(r), "var1.Name+'_copy'+var1.type");
	}

	@Test
	public void distinctArrow() throws Exception {
		// The arrow <*- sets the distinct flag, and the translation then selects with SELECT
		// DISTINCT.
		RegolaDatalog r = parse(COPY.replace("<-", "<*-"));
		assertTrue(r.getIsApplyDistinct());
		assertContains(sqlA(r), "SELECT DISTINCT");
		// the printed form reads back
		assertEquals(r.toString(), parse(r.toString()).toString());
	}

	@Test
	public void referenceFunctorInHeadAndBody() throws Exception {
		// The head abstractOID uses absOID_0 as a reference, not a target. In the body, the same
		// functor is the value of a [DEST] literal's attribute.
		RegolaDatalog r = parse("SM_Lexical ( OID: #lexOID_0(l), abstractOID: #absOID_0(a) )\n"
				+ "<- SM_Lexical ( OID: l, abstractOID: a ), SM_Abstract [DEST] ( OID: d, Name: #absOID_0(a) );");
		SkolemFunctor ref = (SkolemFunctor) r.getTesta().getListaArgomentiEtichettati().get(1).getArgomento();
		assertFalse(ref.getIsTargetSkolem());
		String b = sqlB(r);
		// body functor: joined with the SK table of the destination scheme
		assertContains(b, "newVar1.schemeOID = ?1");
		assertContains(b, "newVar1.OID = var2.Name AND newVar1.absOID = var1.abstractOID");
		// head reference: selected from another alias of the SK table
		assertContains(b, "SELECT newVar2.OID, newVar3.OID, ?1 as schemeOID FROM SM_Abstract_SK newVar3");
		assertContains(b, "newVar3.absOID = var1.abstractOID");
	}

	@Test
	public void functorWithOnlyConstantsIsAValuesRow() throws Exception {
		// Without any variable there is nothing to select from, so the SK row is written with
		// VALUES ('Root', ?1).
		RegolaDatalog r = parse("SM_Abstract ( OID: #absConst(\"'Root'\"), Name: \"'Root'\" ) <- SM_Abstract ( OID: o );");
		SkolemFunctor f = (SkolemFunctor) r.getTesta().getListaArgomentiEtichettati().get(0).getArgomento();
		assertFalse(f.haAlmenoUnaVariabile());
		assertContains(sqlB(r), "INSERT INTO SM_Abstract_SK(label,schemeOID) VALUES ('Root', ?1)");
	}

	@Test
	public void instanceRule() throws Exception {
		// The i_ prefix marks instance literals and functors. The instance functor writes
		// i_SM_Abstract_SK with an instanceOID column, and the value function @fn becomes the
		// concatenation var1.Value + var2.Name + ''.
		RegolaDatalog r = parse("i_SM_Abstract [DEST] ( OID: #i_absOID_0*(i_oid), AbstractOID: #absOID_0(oid), Value: @fn(value2, n) )\n"
				+ "<- i_SM_Abstract [SOURCE] ( OID: i_oid, AbstractOID: oid, Value: value2 ),\n"
				+ "SM_Abstract [SOURCE] ( OID: oid, Name: n );");
		Letterale head = r.getTesta();
		assertTrue(head.isInstance());
		assertTrue(r.getBody().get(0).isInstance());
		assertFalse(r.getBody().get(1).isInstance());
		SkolemFunctor f = (SkolemFunctor) head.getListaArgomentiEtichettati().get(0).getArgomento();
		assertTrue(f.isInstance());
		assertEquals("i_absOID_0", f.getNome());
		assertEquals("i_SM_Abstract_SK", f.getTargetTable());
		assertTrue(head.getListaArgomentiEtichettati().get(2).getArgomento() instanceof ValueFunction);
		String b = sqlB(r);
		assertContains(b, "INSERT INTO i_SM_Abstract_SK(absOID,instanceOID)");
		assertContains(b, "var1.instanceOID = ?4");
		assertContains(b, "var1.Value + var2.Name + ''");
		assertContains(b, "?3 as instanceOID");
		assertEquals(r.toString(), parse(r.toString()).toString());
	}

	@Test
	public void commentsAndLayout() throws Exception {
		// Line and block comments are skipped, and no blanks are needed between tokens.
		RegolaDatalog r = parse("// copy\n/* the abstracts\n of the source */SM_Abstract(OID:#absOID_0(o),Name:n)<-SM_Abstract(OID:o,Name:n);// end");
		assertEquals(1, r.getBody().size());
	}

	@Test
	public void roundTripOfPrintedRule() throws Exception {
		// Covers concatenation, a reference functor, a quoted constant, a numbered role on a
		// negated literal and a condition in one rule. Printing and reparsing must keep both the
		// text and the SQL-B.
		String text = "SM_Lexical ( OID: #lexOID_0(l), Name: n + \"'_x'\", abstractOID: #absOID_0(a), isIdentifier: \"true\" )\n"
				+ "<- SM_Lexical ( OID: l, Name: n, abstractOID: a ), !SM_Abstract [SOURCE_2] ( OID: a ), n <> \"'foo'\";";
		RegolaDatalog r = parse(text);
		RegolaDatalog again = parse(r.toString());
		assertEquals(r.toString(), again.toString());
		assertEquals(sqlB(r), sqlB(again));
	}

	@Test
	public void instanceTranslationKeepsConditionsOnConstants() throws Exception {
		// TMP literals need no super model, so the instance translation runs without a database
		RegolaDatalog r = parse("TMP_X ( OID: oid, Name: n ) <- TMP_Y ( OID: oid, Name: n ), n <> \"'foo'\", n <> \"true\";");
		// The instance translation keeps the constant conditions. In the translated rule, n is
		// bound by the second alias, var2.
		RegolaDatalog i = r.traduciPerIstanza();
		assertContains(flat(i.toString()), "n <> \"'foo'\"");
		String a = sqlA(i);
		assertContains(a, "var2.Name <> 'foo'");
		assertContains(a, "var2.Name <> true");
	}

	/* ---------- errors ---------- */

	static DatalogSyntaxException error(String text) {
		try {
			parse(text);
		} catch (DatalogSyntaxException ex) {
			return ex;
		}
		fail("no error for: " + text);
		return null;
	}

	@Test
	public void malformedRuleMissingSemicolon() {
		DatalogSyntaxException ex = error("SM_Abstract ( OID: #absOID_0(o) )\n<- SM_Abstract ( OID: o )");
		assertEquals(2, ex.getLine());
		assertContains(ex.getMessage(), "expected ',' or ';'");
		assertContains(ex.getMessage(), DatalogRuleParser.RULE_TEXT + ":2:");
	}

	@Test
	public void errorPaths() {
		// One rule text per check. Only source and destination roles are accepted, so TARGET is
		// unknown.
		assertContains(error("SM_A ( OID: o ) SM_B ( OID: o );").getMessage(), "expected '<-' (or '<*-') after the head");
		assertContains(error("SM_A [TARGET] ( OID: o ) <- SM_A ( OID: o );").getMessage(), "unknown role");
		assertContains(error("SM_A ( OID: #nope(o) ) <- SM_A ( OID: o );").getMessage(), "unknown skolem function #nope");
		// A head attribute variable must be bound in a positive body literal.
		assertContains(error("SM_A ( OID: o, Name: x ) <- SM_A ( OID: o );").getMessage(), "variable x is not bound");
		assertContains(error("SM_A ( OID: o ) <- SM_A ( OID: o ), x = \"'a'\";").getMessage(), "variable x is not bound");
		// A variable bound only inside a negated literal cannot be used in a condition.
		assertContains(error("SM_A ( OID: o ) <- SM_A ( OID: o ), !SM_B ( OID: p ), p <> o;").getMessage(), "variable p is not bound");
		assertContains(error("!SM_A ( OID: o ) <- SM_A ( OID: o );").getMessage(), "head of a rule cannot be negated");
		assertContains(error("SM_A ( OID: o ) <- SM_A ( Name: \"'abc );").getMessage(), "unterminated constant");
		assertContains(error("SM_A ( OID: o ) <- SM_A ( OID: o ); SM_A ( OID: o ) <- SM_A ( OID: o );").getMessage(), "one rule per file");
		assertContains(error("SM_A ( OID: o ) <- ;").getMessage(), "the rule has no body");
		// The same attribute may not appear twice in one literal.
		assertContains(error("SM_A ( OID: o, OID: p ) <- SM_A ( OID: o, Name: p );").getMessage(), "given twice");
		assertContains(error("SM_A ( OID: o ) <- SM_A ( OID: o ) $").getMessage(), "unexpected character '$'");
		assertContains(error("SM_A ( Value: @sum(o) ) <- SM_A ( OID: o );").getMessage(), "unknown function @sum");
		assertContains(error("   ").getMessage(), "holds no rule");
		assertContains(error("SM_A ( OID: o ) <- SM_A ( OID: o ), o;").getMessage(), "comparison operator");
	}

	@Test
	public void negatedLiteralMayHaveFreeVariables() throws Exception {
		// Unlike the head and conditions, a negated literal may name variables bound nowhere else.
		RegolaDatalog r = parse("SM_Abstract ( OID: #absOID_0(o) ) <- SM_Abstract ( OID: o ), !SM_Lexical ( abstractOID: o, Name: anything );");
		assertContains(sqlA(r), "NOT EXISTS");
	}

	@Test
	public void functorVariablesAreNotBinders() throws Exception {
		RegolaDatalog r = parse(COPY);
		// The functor argument in the head does not bind oid, so its binder is the body literal.
		VariabileDatalog oid = r.getVariabile("oid", null, true);
		// the only binder of oid is the body literal, not the head
		assertEquals(r.getBody().get(0), oid.getLetterale());
	}
}
