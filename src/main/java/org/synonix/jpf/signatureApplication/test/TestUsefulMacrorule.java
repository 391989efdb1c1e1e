/*
 * Prints a predefined source signature and the number of macro rules that
 * SignatureApplicationUtility reports as useful for it. For the rule at index 1 it prints the rule
 * signatures and the model signature that ApplicateRuleSignature creates from that rule and the
 * source.
 */
package org.synonix.jpf.signatureApplication.test;

import java.util.List;

import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;
import org.synonix.signature.application.ruleapplication.ApplicateRuleSignature;

public class TestUsefulMacrorule {

	public static void main(String[] args) {
		ModelSignature source = ModelSignaturPredefinite.getModelErBin();
		System.out.println(source);
		SignatureApplicationUtility appl = new SignatureApplicationUtility();
		List<MacroRuleSignature> applicabili = appl.usefulMacroRules(source);
		System.out.println(applicabili.size());
		// Index 1 is the second rule, so at least two useful rules are needed or get throws
		// IndexOutOfBoundsException.
		MacroRuleSignature uno = applicabili.get(1);
		System.out.println(uno.getRulesSignatures());
		ApplicateRuleSignature applicator = new ApplicateRuleSignature();
		System.out.println(applicator.createModelSignature(uno, source));


	}

}
