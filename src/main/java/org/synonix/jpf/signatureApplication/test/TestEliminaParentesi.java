/*
 * Prints the mantainsOnlyOrParenthesis result for six inputs, numbered 1 to 6 in the output.
 */
package org.synonix.jpf.signatureApplication.test;

import org.synonix.signature.util.ToolFormuleAsStringhe;

/**
 * Testa la funzionalità che mantiene solo le parentesi degli OR
 *
 */
public class TestEliminaParentesi {
    
    /**
     * Main
     * @param args argomenti del main non utilizzati
     */
    public static void main(String[] args) {
        // Cases 1 and 2 cover the empty string and null before any real formula.
        String formula ="";
        System.out.println("1:" + ToolFormuleAsStringhe.mantainsOnlyOrParenthesis(formula));
        formula = null;
        System.out.println("2:" + ToolFormuleAsStringhe.mantainsOnlyOrParenthesis(formula));
        formula = "A AND B AND NOT C OR D";
        System.out.println("3:" + ToolFormuleAsStringhe.mantainsOnlyOrParenthesis(formula));
        formula = "A AND B AND NOT C AND D";
        System.out.println("4:" + ToolFormuleAsStringhe.mantainsOnlyOrParenthesis(formula));
        // Same terms and operators as case 3 with every subexpression bracketed, so outputs 3 and
        // 5 can be compared.
        formula = "(((A AND B) AND (NOT C)) OR D)";
        System.out.println("5:" + ToolFormuleAsStringhe.mantainsOnlyOrParenthesis(formula));
        // Two ORs, with an AND following the last one.
        formula = "A AND B AND NOT C OR D OR H AND G";
        System.out.println("6:" + ToolFormuleAsStringhe.mantainsOnlyOrParenthesis(formula));
    }
}
