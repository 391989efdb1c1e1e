/*
 * Uses its own SignatureApplicationUtility instance to time usefulMacroRules for the
 * getModelErNoMtN model signature. It then inspects the useful macro rule at index 19: its rule
 * signatures, whether isApplicableMacroRule accepts it, and the model signature that
 * createModelSignature produces from it.
 */
package org.synonix.jpf.signatureApplication.test;

import java.util.Date;
import java.util.List;

import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;
import org.synonix.signature.application.ruleapplication.ApplicateRuleSignature;

public class TestGetMacroRegole2 {

    private static ModelSignature schema;
    
    public static void main(String[] args) {
        
        SignatureApplicationUtility appl = new SignatureApplicationUtility();
        ApplicateRuleSignature applicator = new ApplicateRuleSignature();
        
        // Must precede usefulMacroRules, which reads the static schema set here.
        init();
        Date t = new Date();
        System.out.println(t);
        List<MacroRuleSignature> regole = appl.usefulMacroRules(schema);
        t = new Date();
        System.out.println(t);
        System.out.println(regole.size());
        System.out.println();
        
        // Needs at least twenty useful macro rules, otherwise get throws
        // IndexOutOfBoundsException.
        MacroRuleSignature r = regole.get(19);
        System.out.println(r.getRulesSignatures().size());
        System.out.println(r.getRulesSignatures());
        System.out.println(appl.isApplicableMacroRule(r, schema));
        System.out.println(applicator.createModelSignature(r, schema));
    
    }
    
    private static void init() {
        ModelSignature scheme = ModelSignaturPredefinite.getModelErNoMtN();
        System.out.println(scheme);
        
        schema = scheme;
    }
}
