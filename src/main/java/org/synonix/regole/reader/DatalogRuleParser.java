package org.synonix.regole.reader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.synonix.regole.Argomento;
import org.synonix.regole.ArgomentoComposto;
import org.synonix.regole.ArgomentoEtichettato;
import org.synonix.regole.CostanteDatalog;
import org.synonix.regole.Letterale;
import org.synonix.regole.LetteraleNegato;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.Manipolabile;
import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.ValueFunction;
import org.synonix.regole.VariabileDatalog;
import org.synonix.regole.Exception.ConditionCreationException;

/**
 * The one parser of Datalog translation rules, shared by {@link DatalogRulesReader},
 * {@link ParametricDatalogRulesReader} and the polymorphic readers of
 * {@code org.synonix.polyhandler}. It reads the syntax that {@link RegolaDatalog#toString()} and
 * its parts print:
 *
 * <pre>
 * rule      := literal ("&lt;-" | "&lt;*-") item ("," item)* ";"     ("&lt;*-": SELECT DISTINCT)
 * item      := ["!"] literal | condition
 * literal   := PREDICATE ["[" ROLE "]"] "(" [attr ("," attr)*] ")"
 * ROLE      := SOURCE | DEST | SOURCE_n | DEST_n   (any case; default DEST in the head, SOURCE in the body)
 * attr      := NAME ":" term
 * term      := "#" NAME ["*"] "(" [simple ("," simple)*] ")"      skolem functor, "*" = target
 *            | "@fn" "(" [VAR ("," VAR)*] ")"                    value function (instance rules)
 *            | simple ("+" simple)*                              one value, or a concatenation
 * simple    := VAR | constant
 * constant  := "\"'text'\"" | "\"text\"" | "'text'" | "\"true\"" | true | false | number
 * condition := operand OP operand      OP: = &lt;&gt; != &lt; &lt;= &gt; &gt;=   (written as such in the SQL)
 * </pre>
 *
 * Comments: {@code // ...} to the end of the line and {@code /* ... *}{@code /}.
 * <p>
 * What is built: a body literal is a {@link Letterale} ({@link LetteraleNegato} after "!") added
 * with {@link RegolaDatalog#addElementoCorpo}; a predicate starting with {@code i_} is an instance
 * literal; the head OID functor is a target functor even without "*"; a literal with a functor
 * argument has its skolem flag set; variables inside functors, concatenations and {@code @fn} are
 * registered as functor occurrences (they do not bind the literal); conditions are added after
 * the literals, so their variables are known.
 * <p>
 * In strict mode (the Datalog readers) every variable must be bound by a positive body literal,
 * except the plain arguments of negated literals; otherwise the translation would fail later with
 * a less clear error, or produce SQL with {@code null} in it. The polymorphic readers are lenient,
 * since their templates are completed by text replacement.
 */
public class DatalogRuleParser {

	/** Name used in messages for a rule that does not come from a file. */
	public static final String RULE_TEXT = "rule text";

	private static final Pattern ROLE = Pattern.compile("(SOURCE|DEST)(_[1-9][0-9]*)?", Pattern.CASE_INSENSITIVE);

	private enum Kind {
		IDENT("a name"), NUMBER("a number"), DSTRING("a \"constant\""), SSTRING("a 'constant'"),
		HASH("'#'"), STAR("'*'"), AT("'@'"), LBRACK("'['"), RBRACK("']'"), LPAREN("'('"), RPAREN("')'"),
		COMMA("','"), COLON("':'"), SEMI("';'"), PLUS("'+'"), BANG("'!'"), ARROW("'<-'"),
		ARROW_DISTINCT("'<*-'"), OP("a comparison operator"), EOF("the end of the text");

		final String description;

		Kind(String description) {
			this.description = description;
		}
	}

	private static final class Token {
		final Kind kind;
		final String text;
		final int line;
		final int column;

		Token(Kind kind, String text, int line, int column) {
			this.kind = kind;
			this.text = text;
			this.line = line;
			this.column = column;
		}

		String show() {
			switch (kind) {
			case EOF:
				return "the end of the text";
			case DSTRING:
				return "\"" + text + "\"";
			case SSTRING:
				return "'" + text + "'";
			default:
				return "'" + text + "'";
			}
		}
	}

	/** A condition read in the body, added to the rule once all literals are known. */
	private static final class PendingCondition {
		final Token left;
		final String op;
		final Token right;

		PendingCondition(Token left, String op, Token right) {
			this.left = left;
			this.op = op;
			this.right = right;
		}
	}

	/** A variable occurrence that must be bound by a positive body literal (strict mode). */
	private static final class Use {
		final String name;
		final Token where;

		Use(String name, Token where) {
			this.name = name;
			this.where = where;
		}
	}

	private final String source;
	private final FunctorFactory functors;
	private final boolean strict;
	private final List<Token> tokens;
	private int pos;
	/** Names of the variables met in the literals of the rule being read. */
	private final Set<String> variables = new HashSet<String>();

	/**
	 * @param text the rule text
	 * @param source the file name (or {@link #RULE_TEXT}) for messages
	 * @param functors how skolem functors are built
	 * @param strict whether every variable must be bound (see the class comment)
	 */
	public DatalogRuleParser(String text, String source, FunctorFactory functors, boolean strict) {
		if (text == null)
			throw new DatalogSyntaxException("no rule text given");
		this.source = source;
		this.functors = functors;
		this.strict = strict;
		this.tokens = new Lexer(text).tokens();
	}

	/* ================= entry points ================= */

	/** Parses one rule file. */
	public static RegolaDatalog parseFile(String path, FunctorFactory functors, boolean strict) {
		return new DatalogRuleParser(readText(path, null), path, functors, strict).parseSingleRule();
	}

	/** Parses a text holding exactly one rule. */
	public static RegolaDatalog parseText(String text, FunctorFactory functors, boolean strict) {
		return new DatalogRuleParser(text, RULE_TEXT, functors, strict).parseSingleRule();
	}

	/**
	 * Reads a macro rule file: one entry per line, {@code [!!]<path>();}, where the path is relative
	 * to {@code simpleRulesDir} (joined by plain concatenation, like every configured path) unless
	 * it is absolute, and {@code !!} marks a rule to iterate until it adds nothing. Blank lines and
	 * lines starting with {@code //} are skipped. The rules are added in file order.
	 */
	public static MacroRegola parseMacroFile(String macroPath, String simpleRulesDir, FunctorFactory functors,
			boolean strict) {
		String text = readText(macroPath, null);
		MacroRegola macro = new MacroRegola();
		String[] lines = text.split("\r\n|\r|\n", -1);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (line.trim().startsWith("//"))
				continue;
			int column = 1;
			for (String entry : line.split(";", -1)) {
				String e = entry.trim();
				if (!e.isEmpty()) {
					int col = column + entry.indexOf(e);
					RegolaDatalog rule = parseMacroEntry(e, macroPath, i + 1, col, simpleRulesDir, functors, strict);
					macro.addRegola(rule);
				}
				column += entry.length() + 1;
			}
		}
		return macro;
	}

	private static RegolaDatalog parseMacroEntry(String entry, String macroPath, int line, int column,
			String simpleRulesDir, FunctorFactory functors, boolean strict) {
		boolean iterate = false;
		String e = entry;
		if (e.startsWith("!!")) {
			iterate = true;
			e = e.substring(2).trim();
		}
		String path = e;
		int open = e.indexOf('(');
		if (open >= 0) {
			int close = e.indexOf(')', open);
			if (close < 0)
				throw new DatalogSyntaxException("missing ')' in the entry '" + entry + "'", macroPath, line, column);
			if (!e.substring(open + 1, close).trim().isEmpty())
				throw new DatalogSyntaxException("rule parameters are not supported: '" + entry
						+ "' (write an entry as [!!]<rule file>();)", macroPath, line, column);
			if (!e.substring(close + 1).trim().isEmpty())
				throw new DatalogSyntaxException("unexpected text after ')' in the entry '" + entry
						+ "' (is a ';' missing?)", macroPath, line, column);
			path = e.substring(0, open).trim();
		}
		if (path.isEmpty())
			throw new DatalogSyntaxException("entry without a rule file name: '" + entry + "'", macroPath, line,
					column);
		String rulePath = new File(path).isAbsolute() || simpleRulesDir == null ? path : simpleRulesDir + path;
		String text = readText(rulePath, macroPath + ":" + line);
		RegolaDatalog rule;
		try {
			rule = new DatalogRuleParser(text, rulePath, functors, strict).parseSingleRule();
		} catch (DatalogSyntaxException ex) {
			throw new DatalogSyntaxException("in the rule " + path + " listed here: " + ex.getMessage(), macroPath,
					line, column, ex);
		}
		rule.setMustIterate(iterate);
		return rule;
	}

	private static String readText(String path, String listedAt) {
		if (path == null)
			throw new DatalogSyntaxException("no rule file given");
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			String where = listedAt == null ? "" : " (listed at " + listedAt + ")";
			throw new DatalogSyntaxException("cannot read the rule file " + path + where + ": " + ex, ex);
		}
	}

	/** Parses the whole text as exactly one rule. */
	public RegolaDatalog parseSingleRule() {
		if (peek().kind == Kind.EOF)
			throw error(peek(), "the text holds no rule");
		RegolaDatalog rule = parseRule();
		if (peek().kind != Kind.EOF)
			throw error(peek(), "unexpected " + peek().show() + " after the end of the rule (one rule per file)");
		return rule;
	}

	/* ================= grammar ================= */

	private RegolaDatalog parseRule() {
		RegolaDatalog rule = new RegolaDatalog();
		List<Use> uses = new LinkedList<Use>();

		if (peek().kind == Kind.BANG)
			throw error(peek(), "the head of a rule cannot be negated");
		Letterale head = parseLiteral(rule, true, false, uses);
		rule.setTesta(head);

		Token arrow = next();
		if (arrow.kind == Kind.ARROW_DISTINCT)
			rule.setIsApplyDistinct(true);
		else if (arrow.kind != Kind.ARROW)
			throw expected(arrow, "'<-' (or '<*-') after the head");

		if (peek().kind == Kind.SEMI || peek().kind == Kind.EOF)
			throw error(peek(), "the rule has no body");

		List<PendingCondition> conditions = new ArrayList<PendingCondition>();
		while (true) {
			parseItem(rule, conditions, uses);
			Token t = next();
			if (t.kind == Kind.SEMI)
				break;
			if (t.kind != Kind.COMMA)
				throw expected(t, "',' or ';'");
		}

		if (strict)
			checkBound(rule, conditions, uses);
		for (PendingCondition c : conditions) {
			try {
				rule.aggiungiCondizione(operandText(c.left), operandText(c.right), c.op);
			} catch (ConditionCreationException ex) {
				Token bad = c.left.kind == Kind.IDENT && !variables.contains(c.left.text) ? c.left : c.right;
				throw error(bad, "the condition uses " + c.left.show() + " " + c.op + " " + c.right.show()
						+ ", but a variable there appears in no literal of the rule");
			}
		}
		return rule;
	}

	private void parseItem(RegolaDatalog rule, List<PendingCondition> conditions, List<Use> uses) {
		Token t = peek();
		if (t.kind == Kind.BANG) {
			next();
			if (peek().kind != Kind.IDENT)
				throw expected(peek(), "a predicate after '!'");
			rule.addElementoCorpo(parseLiteral(rule, false, true, uses));
			return;
		}
		if (t.kind == Kind.IDENT && (peek(1).kind == Kind.LPAREN || peek(1).kind == Kind.LBRACK)) {
			rule.addElementoCorpo(parseLiteral(rule, false, false, uses));
			return;
		}
		if (isOperand(t.kind)) {
			Token left = next();
			Token op = next();
			if (op.kind != Kind.OP)
				throw expected(op, left.kind == Kind.IDENT ? "'(' of a literal, or a comparison operator"
						: "a comparison operator");
			Token right = next();
			if (!isOperand(right.kind))
				throw expected(right, "a variable or a constant after '" + op.text + "'");
			conditions.add(new PendingCondition(left, op.text, right));
			return;
		}
		throw expected(t, "a literal or a condition");
	}

	private static boolean isOperand(Kind k) {
		return k == Kind.IDENT || k == Kind.DSTRING || k == Kind.SSTRING || k == Kind.NUMBER;
	}

	private Letterale parseLiteral(RegolaDatalog rule, boolean isHead, boolean negated, List<Use> uses) {
		Token name = next();
		if (name.kind != Kind.IDENT)
			throw expected(name, isHead ? "the head predicate" : "a predicate");
		String role = isHead ? RegolaDatalog.DEST : RegolaDatalog.SOURCE;
		if (peek().kind == Kind.LBRACK) {
			next();
			Token r = next();
			if (r.kind != Kind.IDENT || !ROLE.matcher(r.text).matches())
				throw error(r, "unknown role " + r.show() + " (roles: SOURCE, DEST, SOURCE_n, DEST_n)");
			Token close = next();
			if (close.kind != Kind.RBRACK)
				throw expected(close, "']' after the role");
			role = "[" + r.text.toUpperCase(Locale.ROOT) + "]";
		}
		Letterale literal = negated ? new LetteraleNegato(name.text, role) : new Letterale(name.text, role);
		if (isHead)
			literal.setIsInTesta(true);
		if (name.text.startsWith(Letterale.INSTANCE_PREFIX))
			literal.setIsInstance(true);

		Token open = next();
		if (open.kind != Kind.LPAREN)
			throw expected(open, "'(' after " + name.show());
		Set<String> attributes = new HashSet<String>();
		if (peek().kind != Kind.RPAREN) {
			while (true) {
				parseArgument(rule, literal, isHead, negated, attributes, uses);
				Token t = next();
				if (t.kind == Kind.RPAREN)
					break;
				if (t.kind != Kind.COMMA)
					throw expected(t, "',' or ')' in the literal " + name.text);
			}
		} else {
			next();
		}
		return literal;
	}

	private void parseArgument(RegolaDatalog rule, Letterale literal, boolean isHead, boolean negated,
			Set<String> attributes, List<Use> uses) {
		Token attr = next();
		if (attr.kind != Kind.IDENT)
			throw expected(attr, "an attribute name");
		if (!attributes.add(attr.text))
			throw error(attr, "the attribute " + attr.text + " is given twice in " + literal.getPredicateName());
		Token colon = next();
		if (colon.kind != Kind.COLON)
			throw expected(colon, "':' after the attribute " + attr.text);

		Token start = peek();
		Argomento argument;
		if (start.kind == Kind.HASH) {
			argument = parseFunctor(rule, literal, isHead && attr.text.equalsIgnoreCase(Letterale.OID), uses);
			literal.setHasSkolem(true);
		} else if (start.kind == Kind.AT) {
			argument = parseValueFunction(rule, literal, uses);
		} else {
			Token first = next();
			if (!isOperand(first.kind))
				throw expected(first, "a variable, a constant, '#' or '@fn' as value of " + attr.text);
			if (peek().kind == Kind.PLUS) {
				ArgomentoComposto composite = new ArgomentoComposto();
				composite.addMembro(simple(rule, literal, first, true, uses));
				while (peek().kind == Kind.PLUS) {
					next();
					Token member = next();
					if (!isOperand(member.kind))
						throw expected(member, "a variable or a constant after '+'");
					composite.addMembro(simple(rule, literal, member, true, uses));
				}
				argument = composite;
			} else if (first.kind == Kind.IDENT && !isBooleanWord(first.text)) {
				// A plain variable: in a positive body literal it binds the literal's column.
				argument = variable(rule, first.text, literal, false);
				if (isHead)
					uses.add(new Use(first.text, first));
			} else {
				argument = constant(first);
			}
		}
		literal.inserisciArgomentoEtichettato(attr.text, argument);
	}

	private Argomento parseFunctor(RegolaDatalog rule, Letterale literal, boolean headOID, List<Use> uses) {
		next(); // '#'
		Token name = next();
		if (name.kind != Kind.IDENT)
			throw expected(name, "a skolem function name after '#'");
		boolean star = false;
		if (peek().kind == Kind.STAR) {
			next();
			star = true;
		}
		Token open = next();
		if (open.kind != Kind.LPAREN)
			throw expected(open, "'(' after #" + name.text);
		List<Manipolabile> args = new LinkedList<Manipolabile>();
		if (peek().kind != Kind.RPAREN) {
			while (true) {
				Token a = next();
				if (!isOperand(a.kind))
					throw expected(a, "a variable or a constant as argument of #" + name.text);
				args.add(simple(rule, literal, a, true, uses));
				Token t = next();
				if (t.kind == Kind.RPAREN)
					break;
				if (t.kind != Kind.COMMA)
					throw expected(t, "',' or ')' in #" + name.text + "(...)");
			}
		} else {
			next();
		}
		try {
			return functors.create(name.text, star || headOID, args);
		} catch (DatalogSyntaxException ex) {
			throw error(name, ex.getMessage());
		}
	}

	private Argomento parseValueFunction(RegolaDatalog rule, Letterale literal, List<Use> uses) {
		next(); // '@'
		Token name = next();
		if (name.kind != Kind.IDENT || !ValueFunction.FUNCTION_NAME.equals("@" + name.text))
			throw error(name, "unknown function @" + name.text + " (the only one is " + ValueFunction.FUNCTION_NAME
					+ ")");
		Token open = next();
		if (open.kind != Kind.LPAREN)
			throw expected(open, "'(' after " + ValueFunction.FUNCTION_NAME);
		ValueFunction vf = new ValueFunction();
		if (peek().kind != Kind.RPAREN) {
			while (true) {
				Token v = next();
				if (v.kind != Kind.IDENT || isBooleanWord(v.text))
					throw expected(v, "a variable as argument of " + ValueFunction.FUNCTION_NAME);
				vf.addVariabile(variable(rule, v.text, literal, true));
				uses.add(new Use(v.text, v));
				Token t = next();
				if (t.kind == Kind.RPAREN)
					break;
				if (t.kind != Kind.COMMA)
					throw expected(t, "',' or ')' in " + ValueFunction.FUNCTION_NAME + "(...)");
			}
		} else {
			next();
		}
		return vf;
	}

	/**
	 * A variable or constant inside a functor or a concatenation: a variable there is registered
	 * as a functor occurrence, so it does not make the literal one of its binders.
	 */
	private Manipolabile simple(RegolaDatalog rule, Letterale literal, Token t, boolean inFunctor, List<Use> uses) {
		if (t.kind == Kind.IDENT && !isBooleanWord(t.text)) {
			uses.add(new Use(t.text, t));
			return variable(rule, t.text, literal, inFunctor);
		}
		return constant(t);
	}

	private VariabileDatalog variable(RegolaDatalog rule, String name, Letterale literal, boolean inFunctor) {
		variables.add(name);
		return rule.getVariabile(name, literal, inFunctor);
	}

	private CostanteDatalog constant(Token t) {
		switch (t.kind) {
		case DSTRING:
			String s = t.text;
			if (s.startsWith("'") && (s.length() < 2 || !s.endsWith("'")))
				throw error(t, "unbalanced quote in the constant " + t.show());
			return new CostanteDatalog(s);
		case SSTRING:
			return new CostanteDatalog("'" + t.text + "'");
		case NUMBER:
		case IDENT: // true / false
			return new CostanteDatalog(t.text);
		default:
			throw expected(t, "a constant");
		}
	}

	/** The operand as RegolaDatalog.aggiungiCondizione wants it: a variable name, 'text', true or false. */
	private String operandText(Token t) {
		switch (t.kind) {
		case IDENT:
			return t.text;
		case SSTRING:
			return "'" + t.text + "'";
		case NUMBER:
			return "'" + t.text + "'";
		case DSTRING:
			String s = t.text;
			if (s.startsWith("'") && s.length() >= 2 && s.endsWith("'"))
				return s;
			if (isBooleanWord(s))
				return s;
			return "'" + s + "'";
		default:
			throw expected(t, "a variable or a constant");
		}
	}

	private static boolean isBooleanWord(String s) {
		return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false");
	}

	/**
	 * Strict mode: every variable of the head, of a functor, of a concatenation, of {@code @fn}
	 * and of a condition must be a plain argument of some positive body literal.
	 */
	private void checkBound(RegolaDatalog rule, List<PendingCondition> conditions, List<Use> uses) {
		Set<String> bound = new HashSet<String>();
		for (Letterale l : rule.getBody()) {
			if (l.getIsNegato())
				continue;
			for (ArgomentoEtichettato ae : l.getListaArgomentiEtichettati())
				if (ae.getArgomento() instanceof VariabileDatalog)
					bound.add(ae.getArgomento().getNome());
		}
		for (PendingCondition c : conditions) {
			if (c.left.kind == Kind.IDENT && !isBooleanWord(c.left.text))
				uses.add(new Use(c.left.text, c.left));
			if (c.right.kind == Kind.IDENT && !isBooleanWord(c.right.text))
				uses.add(new Use(c.right.text, c.right));
		}
		for (Use u : uses)
			if (!bound.contains(u.name))
				throw error(u.where, "the variable " + u.name
						+ " is not bound: it must be a plain argument of a body literal that is not negated");
	}

	/* ================= tokens ================= */

	private Token peek() {
		return tokens.get(pos);
	}

	private Token peek(int ahead) {
		int i = Math.min(pos + ahead, tokens.size() - 1);
		return tokens.get(i);
	}

	private Token next() {
		Token t = tokens.get(pos);
		if (t.kind != Kind.EOF)
			pos++;
		return t;
	}

	private DatalogSyntaxException error(Token t, String message) {
		return new DatalogSyntaxException(message, source, t.line, t.column);
	}

	private DatalogSyntaxException expected(Token t, String what) {
		return error(t, "expected " + what + " but found " + t.show());
	}

	private final class Lexer {
		private final String text;
		private int i = 0;
		private int line = 1;
		private int column = 1;
		private final List<Token> out = new ArrayList<Token>();

		Lexer(String text) {
			this.text = text;
		}

		List<Token> tokens() {
			while (true) {
				skipBlanksAndComments();
				if (i >= text.length()) {
					out.add(new Token(Kind.EOF, "", line, column));
					return out;
				}
				int l = line, c = column;
				char ch = text.charAt(i);
				if (Character.isLetter(ch) || ch == '_') {
					int start = i;
					while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_'))
						advance();
					out.add(new Token(Kind.IDENT, text.substring(start, i), l, c));
				} else if (Character.isDigit(ch) || (ch == '-' && i + 1 < text.length()
						&& Character.isDigit(text.charAt(i + 1)))) {
					int start = i;
					advance();
					while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.'))
						advance();
					if (i < text.length() && (Character.isLetter(text.charAt(i)) || text.charAt(i) == '_'))
						throw new DatalogSyntaxException("a name cannot start with a digit", source, l, c);
					out.add(new Token(Kind.NUMBER, text.substring(start, i), l, c));
				} else if (ch == '"' || ch == '\'') {
					advance();
					int start = i;
					while (i < text.length() && text.charAt(i) != ch && text.charAt(i) != '\n')
						advance();
					if (i >= text.length() || text.charAt(i) != ch)
						throw new DatalogSyntaxException("unterminated constant (missing closing " + ch + ")", source,
								l, c);
					String body = text.substring(start, i);
					advance();
					out.add(new Token(ch == '"' ? Kind.DSTRING : Kind.SSTRING, body, l, c));
				} else {
					single(ch, l, c);
				}
			}
		}

		private void single(char ch, int l, int c) {
			char n1 = i + 1 < text.length() ? text.charAt(i + 1) : '\0';
			char n2 = i + 2 < text.length() ? text.charAt(i + 2) : '\0';
			switch (ch) {
			case '#': emit(Kind.HASH, "#", 1, l, c); return;
			case '*': emit(Kind.STAR, "*", 1, l, c); return;
			case '@': emit(Kind.AT, "@", 1, l, c); return;
			case '[': emit(Kind.LBRACK, "[", 1, l, c); return;
			case ']': emit(Kind.RBRACK, "]", 1, l, c); return;
			case '(': emit(Kind.LPAREN, "(", 1, l, c); return;
			case ')': emit(Kind.RPAREN, ")", 1, l, c); return;
			case ',': emit(Kind.COMMA, ",", 1, l, c); return;
			case ':': emit(Kind.COLON, ":", 1, l, c); return;
			case ';': emit(Kind.SEMI, ";", 1, l, c); return;
			case '+': emit(Kind.PLUS, "+", 1, l, c); return;
			case '!':
				if (n1 == '=') emit(Kind.OP, "!=", 2, l, c);
				else emit(Kind.BANG, "!", 1, l, c);
				return;
			case '<':
				if (n1 == '-') emit(Kind.ARROW, "<-", 2, l, c);
				else if (n1 == '*' && n2 == '-') emit(Kind.ARROW_DISTINCT, "<*-", 3, l, c);
				else if (n1 == '=') emit(Kind.OP, "<=", 2, l, c);
				else if (n1 == '>') emit(Kind.OP, "<>", 2, l, c);
				else emit(Kind.OP, "<", 1, l, c);
				return;
			case '>':
				if (n1 == '=') emit(Kind.OP, ">=", 2, l, c);
				else emit(Kind.OP, ">", 1, l, c);
				return;
			case '=':
				emit(Kind.OP, "=", n1 == '=' ? 2 : 1, l, c);
				return;
			default:
				throw new DatalogSyntaxException("unexpected character '" + ch + "'", source, l, c);
			}
		}

		private void emit(Kind kind, String t, int length, int l, int c) {
			for (int k = 0; k < length; k++)
				advance();
			out.add(new Token(kind, t, l, c));
		}

		private void skipBlanksAndComments() {
			while (i < text.length()) {
				char ch = text.charAt(i);
				if (Character.isWhitespace(ch) || ch == '\uFEFF') {
					advance();
				} else if (ch == '/' && i + 1 < text.length() && text.charAt(i + 1) == '/') {
					while (i < text.length() && text.charAt(i) != '\n')
						advance();
				} else if (ch == '/' && i + 1 < text.length() && text.charAt(i + 1) == '*') {
					int l = line, c = column;
					advance();
					advance();
					while (i < text.length() && !(text.charAt(i) == '*' && i + 1 < text.length()
							&& text.charAt(i + 1) == '/'))
						advance();
					if (i >= text.length())
						throw new DatalogSyntaxException("unterminated comment", source, l, c);
					advance();
					advance();
				} else {
					return;
				}
			}
		}

		private void advance() {
			if (text.charAt(i) == '\n') {
				line++;
				column = 1;
			} else {
				column++;
			}
			i++;
		}
	}
}
