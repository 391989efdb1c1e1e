/*
 * Prints the current Date before and after getMacroRegole on the shared
 * SignatureApplicationUtility to time the call, then prints the number of macro rules and each
 * rule's file name.
 */
package org.synonix.jpf.signatureApplication.test;

import java.util.Date;
import java.util.List;

import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;

public class TestgetMacroregoleNames {

	public static void main(String[] args) {
		Date t = new Date();
		System.out.println(t);
		List<MacroRuleSignature> regole = SignatureApplicationUtility.getInstance().getMacroRegole();
		t = new Date();
		System.out.println(t);
		System.out.println(regole.size());
		for (MacroRuleSignature r: regole) {
			System.out.println(r.getFileName());
		}

	}

}
