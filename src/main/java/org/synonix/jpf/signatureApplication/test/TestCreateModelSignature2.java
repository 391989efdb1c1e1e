/*
 * Same chaining as TestCreateModelSignature with a different pair of macro rules: the first is
 * applied to the getModelErBin model signature, the second to the signature that results, and both
 * results are printed along with the final signature's name.
 */
package org.synonix.jpf.signatureApplication.test;

import java.util.Map;

import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;
import org.synonix.signature.application.ruleapplication.ApplicateRuleSignature;

public class TestCreateModelSignature2 {

    private static MacroRuleSignature regole1;

    private static MacroRuleSignature regole2;

    private static ModelSignature scheme;    
    
    public static void main(String[] args) {
        
        init();
        
        System.out.println(regole1.getRulesSignatures().size());
        System.out.println(regole1.getRulesSignatures());
        System.out.println(scheme);
        System.out.println();
        
        ApplicateRuleSignature appl = new ApplicateRuleSignature();
        ModelSignature ms = 
                appl.createModelSignature(regole1, scheme);
        System.out.println("APPLICAZIONE");
        System.out.println(ms);
        
        System.out.println();
        System.out.println(regole2.getRulesSignatures());
        // Takes ms from the first application, so the order regole1 then regole2 matters.
        ms = appl.createModelSignature(regole2, ms);
        System.out.println("APPLICAZIONE");
        System.out.println(ms);
        System.out.println(ms.getName());   
    }
    
    private static void init() {
        Map<String, MacroRuleSignature> allMacro =
                SignatureApplicationUtility.getInstance().getMapMacroRegole();
        // Both keys must be present in the map; a null here fails in main at getRulesSignatures.
        regole1 = allMacro.get("ER2Rel.txt");
        regole2 = allMacro.get("absAndFK4StructOfAbs.txt");
        scheme = ModelSignaturPredefinite.getModelErBin();
    }
}
