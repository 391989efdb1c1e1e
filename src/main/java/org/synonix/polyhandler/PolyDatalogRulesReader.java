package org.synonix.polyhandler;

import org.synonix.regole.RegolaDatalog;
import org.synonix.regole.reader.DatalogRuleParser;

/**
 * Reads one polymorphic rule, from a file or from the text PolyHandlerMain builds. The syntax is
 * the one of {@link DatalogRuleParser}; skolem functors become name-only
 * {@link PolySkolemFunctor}s, and variables need not be bound (templates are completed by text
 * replacement). Literals written without a role are [DEST] in the head and [SOURCE] in the body.
 */
public class PolyDatalogRulesReader {

	private PolyDatalogRulesReader() {
	}

	/**
	 * @throws org.synonix.regole.reader.DatalogSyntaxException (unchecked) if the file cannot be
	 *         read or is not valid
	 */
	public static RegolaDatalog read(String path) {
		return DatalogRuleParser.parseFile(path, new PolySkolemFunctors(), false);
	}

	/**
	 * @throws org.synonix.regole.reader.DatalogSyntaxException (unchecked) if the text is not one
	 *         valid rule
	 */
	public static RegolaDatalog readString(String ruleText) {
		return DatalogRuleParser.parseText(ruleText, new PolySkolemFunctors(), false);
	}
}
