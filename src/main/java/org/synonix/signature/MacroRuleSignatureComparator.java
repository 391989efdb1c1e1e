/*
 * Orders macrorule signatures by dependency: one comes first when a head it produces is used in
 * the other's rule bodies.
 */
package org.synonix.signature;

import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

public class MacroRuleSignatureComparator implements Comparator<MacroRuleSignature> {

	@Override
	public int compare(MacroRuleSignature sign1, MacroRuleSignature sign2) {
		Set<String> heads1 = sign1.getUnionHeads();
		Set<String> bodies2 = sign2.getUnionBodies();

		Set<String> heads2 = sign2.getUnionHeads();
		Set<String> bodies1 = sign1.getUnionBodies();

		boolean oneFeedsTwo = !Collections.disjoint(heads1, bodies2);
		boolean twoFeedsOne = !Collections.disjoint(heads2, bodies1);
		// Returns -1 if only sign1 feeds sign2 and 1 if only sign2 feeds sign1. It returns 0 when
		// both or neither do; for example, heads {X} against bodies {X} counts as feeding.
		if(oneFeedsTwo && !twoFeedsOne)
			return -1;
		else if(twoFeedsOne && !oneFeedsTwo)
			return 1;
		else
			return 0;
	}
}
