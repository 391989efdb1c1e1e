package org.synonix.polyhandler;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.regole.MacroRegola;
import org.synonix.regole.reader.DatalogRuleParser;

/**
 * Reads a polymorphic macro rule: the macro syntax of
 * {@link org.synonix.regole.reader.ParametricDatalogRulesReader}, with rules read as
 * {@link PolyDatalogRulesReader} does (placeholder predicates and functors allowed, no database).
 */
public class PolyReader {

	private PolyReader() {
	}

	/**
	 * @param path the macro rule file
	 * @throws org.synonix.regole.reader.DatalogSyntaxException (unchecked) if a file cannot be read
	 *         or is not valid
	 */
	public static MacroRegola read(String path) {
		ModelgenConfigurationManager config = ModelgenConfigurationManager.getIstance();
		String simpleRules = config.getProperty("rootnode", "", "paths") + config.getProperty("simplerules", "", "paths");
		return DatalogRuleParser.parseMacroFile(path, simpleRules, new PolySkolemFunctors(), false);
	}
}
