package org.synonix.regole.reader;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.regole.MacroRegola;

/**
 * Reads a Datalog macro rule file: one simple rule per line, written {@code [!!]<path>();} with
 * the path relative to {@code rootnode + simplerules} (configuration category "paths"), as
 * GenerateInstanceRuleRepository, MacroSaver and PolyHandlerMain write them. {@code !!} marks a
 * rule that must be iterated. Each simple rule is read as {@link DatalogRulesReader} does, and
 * all the rules of one macro share one load of the skolem functions.
 */
public class ParametricDatalogRulesReader {

	private ParametricDatalogRulesReader() {
	}

	/**
	 * @param path the macro rule file
	 * @return the macro rule, with its rules in file order
	 * @throws DatalogSyntaxException (unchecked) if the macro, or a rule it lists, cannot be read
	 *         or is not valid
	 */
	public static MacroRegola read(String path) {
		return DatalogRuleParser.parseMacroFile(path, simpleRulesDir(), new RepositorySkolemFunctors(), true);
	}

	/** {@code rootnode + simplerules} from the configuration. */
	static String simpleRulesDir() {
		ModelgenConfigurationManager config = ModelgenConfigurationManager.getIstance();
		return config.getProperty("rootnode", "", "paths") + config.getProperty("simplerules", "", "paths");
	}
}
