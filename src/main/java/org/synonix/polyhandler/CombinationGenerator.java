package org.synonix.polyhandler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Combinations of the references found for the polymorphic positions of a rule.
 */
public class CombinationGenerator {

	private CombinationGenerator() {
	}

	/**
	 * Every selection of {@code size} items taken in array order (indexes strictly increasing),
	 * joined by {@code separator}, without repeats, in generation order. PolyHandlerMain passes
	 * its array twice over, so that for size 2 every ordered pair is produced, a pair of the same
	 * item included: {A,B,A,B} gives A_B, A_A, B_A, B_B.
	 *
	 * @return an empty set when size is not positive or larger than the array
	 */
	public static Set<String> generateCombinations(String[] items, int size, String separator) {
		Set<String> result = new LinkedHashSet<String>();
		if (items == null || size <= 0 || size > items.length)
			return result;
		collect(items, size, separator, 0, new ArrayList<String>(), result);
		return result;
	}

	private static void collect(String[] items, int size, String separator, int from, List<String> chosen,
			Set<String> result) {
		if (chosen.size() == size) {
			result.add(String.join(separator, chosen));
			return;
		}
		// Leave enough items after i to complete the selection.
		for (int i = from; i <= items.length - (size - chosen.size()); i++) {
			chosen.add(items[i]);
			collect(items, size, separator, i + 1, chosen, result);
			chosen.remove(chosen.size() - 1);
		}
	}

	/**
	 * The items of a combination, in order: {@code combination} split on {@code separator} (taken
	 * literally, not as a regular expression).
	 */
	public static List<String> splitCombination(String combination, String separator) {
		List<String> parts = new ArrayList<String>();
		for (String p : combination.split(Pattern.quote(separator), -1))
			parts.add(p);
		return parts;
	}
}
