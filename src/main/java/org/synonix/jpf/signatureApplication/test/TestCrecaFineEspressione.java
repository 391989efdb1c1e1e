package org.synonix.jpf.signatureApplication.test;

import org.synonix.signature.util.ToolFormuleAsStringhe;

/**
 * Testa se il corretto funzionamento della funzionalità di
 * calcolo della posizione del carattere della fine di un espressione
 * in una formulta logica
 *
 */
public class TestCrecaFineEspressione {
    
    /**
     * 
     * @param args argomenti del main
     */
    public static void main(String[] args) {
        
        // ogni riga stampa "inizio->fine attesa: " seguito dalla fine calcolata
        String formula = "(A.a AND (NOT A.b)) OR (B.c AND B.a)";
        System.out.println(formula);

        // Positions are 0-based character indices into formula. For example, start 0 is the
        // opening parenthesis and the expected 18 is its matching closing parenthesis, just before
        // " OR".
        int endExpression = ToolFormuleAsStringhe.findEndExpression(formula, 0);
        System.out.println("0->18: " + endExpression);
        endExpression = ToolFormuleAsStringhe.findEndExpression(formula, 1);
        System.out.println("1->7: " + endExpression);
        endExpression = ToolFormuleAsStringhe.findEndExpression(formula, 2);
        System.out.println("2->7: " + endExpression);
        endExpression = ToolFormuleAsStringhe.findEndExpression(formula, 15);
        System.out.println("15->16: " + endExpression);
        endExpression = ToolFormuleAsStringhe.findEndExpression(formula, 19);
        System.out.println("19->21: " + endExpression);
        endExpression = ToolFormuleAsStringhe.findEndExpression(formula, 21);
        System.out.println("21->21: " + endExpression);
        endExpression = ToolFormuleAsStringhe.findEndExpression(formula, 33);
        System.out.println("33->34: " + endExpression);
        endExpression = ToolFormuleAsStringhe.findEndExpression(formula, 34);
        System.out.println("34->34: " + endExpression);

        // If findEndExpression throws on a null formula, main stops before the
        // removeNotParenthesis check below.
        endExpression = ToolFormuleAsStringhe.findEndExpression(null, 17);
        System.out.println("25: " + endExpression);
        // The formula is printed before and after removeNotParenthesis so the two outputs can be
        // compared.
        formula = ToolFormuleAsStringhe.removeNotParenthesis(formula);
        System.out.println(formula);
    }
}
