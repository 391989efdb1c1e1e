/*
 * Runs ToolTableaux on two formula strings. For each it prints the soddisfacilile result, the
 * branches from getRami as lists of strings, the formaNormDisgiuntiva string and the
 * negaFormulaToCNF string. A new ToolTableaux is built for the second formula, so every printed
 * result belongs to the formula passed to its constructor.
 */
package org.synonix.jpf.signatureApplication.test;

import java.util.List;

import org.synonix.signature.util.ToolTableaux;

public class TestTableaux {

	public static void main(String[] args) {
		System.out.println();
		String formula = "(NOT RELAZIONE.isfunct1 AND NOT RELAZIONE.isfunct2) AND NOT RELAZIONE.isopt1";
		System.out.println(formula);
		ToolTableaux t = new ToolTableaux(formula);
		System.out.println("formula soddisfacibile? " + t.soddisfacilile());
		List<List<String>> rami = t.getRami();
		System.out.println(rami);
		String fnd = t.formaNormDisgiuntiva();
		System.out.println(fnd);
		System.out.println();
		System.out.println("Negata:" +t.negaFormulaToCNF());



		System.out.println();
		formula = "((F1 OR ((((NOT O1) AND F1) AND I) AND (NOT F2))) OR ((((NOT O1) AND F1) AND I) AND (NOT F2)))";
		System.out.println(formula);
		t = new ToolTableaux(formula);
		System.out.println("formula soddisfacibile? " + t.soddisfacilile());
		rami = t.getRami();
		System.out.println(rami);
		fnd = t.formaNormDisgiuntiva();
		System.out.println(fnd);
		System.out.println();
		System.out.println("Negata:" + t.negaFormulaToCNF());
	}
}
