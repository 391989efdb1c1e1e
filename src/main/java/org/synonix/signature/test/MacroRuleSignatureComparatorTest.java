/*
 * Loads macro rule signatures by file name into two static fields and prints the result of
 * MacroRuleSignatureComparator for two pairs: first two different rules, then the same rule
 * fetched twice. init or init2 must run before any printing, since p1 and p2 start as null.
 */
package org.synonix.signature.test;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.MacroRuleSignatureComparator;

public class MacroRuleSignatureComparatorTest {

    private static MacroRuleSignature p1;
    private static MacroRuleSignature p2;

    public static void init() {
        p1 = GeneralManagementFacade.getInstance().getMacroRegolaByfileName("20.00.ER2OO.txt");
        p2 = GeneralManagementFacade.getInstance().getMacroRegolaByfileName("21.00.ER2Rel.txt");
    }
    
    /**
     * Both fields come from separate lookups of the same name rather than one being assigned to
     * the other.
     */
    public static void init2() {
        p1 = GeneralManagementFacade.getInstance().getMacroRegolaByfileName("20.00.ER2OO.txt");
        p2 = GeneralManagementFacade.getInstance().getMacroRegolaByfileName("20.00.ER2OO.txt");
    }
    
    
    public static void main(String[] args) {

        init();
        System.out.println("---------------------------");
        System.out.println("------ HEADS P1 -----------");
        System.out.println(p1.getUnionHeads());
        System.out.println("------ BODIES P2 ----------");
        System.out.println(p2.getUnionBodies());
        System.out.println("---------------------------");
        MacroRuleSignatureComparator cmp = new MacroRuleSignatureComparator();
        // The -1 and 0 prefixes are fixed text printed beside the actual result; nothing here
        // checks that they agree.
        System.out.println("-1 "+cmp.compare(p1, p2));
        
        init2();
        System.out.println("---------------------------");
        System.out.println("------ HEADS P1 -----------");
        System.out.println(p1.getUnionHeads());
        System.out.println("------ BODIES P2 ----------");
        System.out.println(p2.getUnionBodies());
        System.out.println("---------------------------");
        System.out.println("0 "+cmp.compare(p1, p2));
        
    }

}
