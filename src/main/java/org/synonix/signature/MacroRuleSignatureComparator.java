package org.synonix.signature;

import java.util.Comparator;
import java.util.Set;

public class MacroRuleSignatureComparator implements Comparator<MacroRuleSignature> {

	@Override
	public int compare(MacroRuleSignature sign1, MacroRuleSignature sign2) {
		Set<String> heads1 = sign1.getUnionHeads();
		Set<String> bodies2 = sign2.getUnionBodies();

		int oldHeads1Size = heads1.size();
		heads1.removeAll(bodies2);
		if(heads1.size()<oldHeads1Size)
			return -1;
		else if((heads1.size()==0)&&(bodies2.size()==oldHeads1Size))
			return 0;
		else
			return 1;
	}
}
