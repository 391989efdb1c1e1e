/*
 * Loads two macro rule signatures by key from the SignatureApplicationUtility map and applies them
 * one after the other: the first to the getModelErBin model signature, the second to the model
 * signature the first produced, printing each result. Between loading and applying it prints the
 * rule signature at index 9 of the first macro rule.
 */
package org.synonix.jpf.signatureApplication.test;

import java.util.List;
import java.util.Map;

import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.RuleSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;
import org.synonix.signature.application.ruleapplication.ApplicateRuleSignature;

public class TestCreateModelSignature {

    private static MacroRuleSignature regole1;
    private static MacroRuleSignature regole2;

    private static ModelSignature scheme;    
    
    public static void main(String[] args) {
        
        init();
        
        System.out.println(regole1.getRulesSignatures().size());
        System.out.println(regole1.getRulesSignatures());
        System.out.println(scheme);
        
        System.out.println("LEXICALS");
        
        List<RuleSignature> rules = regole1.getRulesSignatures();
        // Needs at least ten rule signatures in regole1, otherwise get throws
        // IndexOutOfBoundsException.
        RuleSignature regola = rules.get(9);
        System.out.println(regola);
        System.out.println();
        
        ApplicateRuleSignature appl = new ApplicateRuleSignature();
        ModelSignature ms = 
                appl.createModelSignature(regole1, scheme);
        System.out.println("APPLICAZIONE");
        System.out.println(ms);
        
        System.out.println();
        System.out.println(regole2.getRulesSignatures());
        // Chained: the input here is the output of the first application, not scheme.
        ms = appl.createModelSignature(regole2, ms);
        System.out.println("APPLICAZIONE");
        System.out.println(ms);
        System.out.println(ms.getName());     
    }
    
    private static void init() {
        Map<String, MacroRuleSignature> allMacro =
                SignatureApplicationUtility.getInstance().getMapMacroRegole();
        // Map.get returns null for a missing key, which would fail at the first getRulesSignatures
        // call in main.
        regole1 = allMacro.get("elimFKOfTypTab.txt");
        regole2 = allMacro.get("tab4TypTab.txt");
        scheme = ModelSignaturPredefinite.getModelErBin();
    }
}
