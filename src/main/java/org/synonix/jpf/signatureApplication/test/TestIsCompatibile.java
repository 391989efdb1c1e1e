/*
 * Prints SignatureApplicationUtility.isCompatibile for four pairs of model signatures held in the
 * static trg and cur, each init replacing both before the calls that follow it. The first two
 * pairs are hand-built, share one construct name and differ in formula. The third compares two
 * predefined model signatures in both argument orders, and the fourth pairs a predefined signature
 * with one holding only a Lexical construct.
 */
package org.synonix.jpf.signatureApplication.test;

import org.synonix.signature.ConstructSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;

/**
Testa il funzionamento di isCompatibile
 */
public class TestIsCompatibile {
	
	private static ModelSignature trg;
	
	private static ModelSignature cur;
	
	public static void main(String[] args) {
		init();
		
                System.out.println(SignatureApplicationUtility.getInstance().isCompatibile(trg, cur));
	
                init2();
                
                System.out.println(SignatureApplicationUtility.getInstance().isCompatibile(trg, cur));
                
                init3();
                
                System.out.println(SignatureApplicationUtility.getInstance().isCompatibile(trg, cur));
                // Same pair with the arguments swapped, to show whether the result depends on
                // their order.
                System.out.println(SignatureApplicationUtility.getInstance().isCompatibile(cur, trg));
                
                init4();
                System.out.println(SignatureApplicationUtility.getInstance().isCompatibile(trg, cur));
	}
	
        private static void init() {
		
		trg = new ModelSignature("trg");
		cur = new ModelSignature("cur");
		ConstructSignature a = new ConstructSignature("a");
		// stesso nome di a, non rilavante
		ConstructSignature a2 = new ConstructSignature("a");
		ConstructSignature b = new ConstructSignature("b");
		
		// formulaA holds when F1, NOT F2 and O1 hold, or when F1 and O2 hold.
		String formulaA = "(((F1 AND (NOT F2)) AND O1) OR (F1 AND O2))";
		a.setFormula(formulaA);
		
                // This conjunction sets F1, O1 and O2 true and F2 false, which satisfies both
                // disjuncts of formulaA.
                String formulaA2 = "(((F1 AND O1) AND (NOT F2)) AND O2)";
                a2.setFormula(formulaA2);
		
		// Only trg contains b; cur holds just the construct named a.
		trg.insert(a);
		trg.insert(b);
		
		cur.insert(a2);
	}
        
        private static void init2() {
		
		trg = new ModelSignature("trg");
		cur = new ModelSignature("cur");
		ConstructSignature a = new ConstructSignature("a");
		// stesso nome di a, non rilavante
		ConstructSignature a2 = new ConstructSignature("a");
		ConstructSignature b = new ConstructSignature("b");
		
		String formulaA = "(((F1 AND (NOT F2)) AND O1) OR (F1 AND O2))";
		a.setFormula(formulaA);
		
                // Here O2 alone satisfies formulaA2: with O2 true and F1 false, formulaA2 holds
                // while formulaA does not.
                String formulaA2 = "((F1 AND O1) OR O2)";
                a2.setFormula(formulaA2);
		
		trg.insert(a);
		trg.insert(b);
		
		cur.insert(a2);
	}
        
        // ER - bin Model
        private static void init3() {
          cur = ModelSignaturPredefinite.getModelErBin();
          trg = ModelSignaturPredefinite.getModelErNoMtN();
        }
        
        private static void init4() {
            trg = ModelSignaturPredefinite.getModelRel();
            cur = new ModelSignature("Ex");
            // No formula is set on this construct.
            ConstructSignature cons = new ConstructSignature("Lexical");
            cur.insert(cons);
        }
}
