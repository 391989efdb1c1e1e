/*
 * Times the loading of all macro rule signatures by printing the date before and after, prints how
 * many were loaded, then prints how many of them usefulMacroRules keeps for the getModelErNoMtN
 * model signature.
 */
package org.synonix.jpf.signatureApplication.test;

import java.util.Date;
import java.util.List;

import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;

public class TestGetMacroRegole {

    
    public static void main(String[] args) {
        Date t = new Date();
        System.out.println(t);
        List<MacroRuleSignature> regole = 
                SignatureApplicationUtility.getInstance().getMacroRegole();
        t = new Date();
        System.out.println(t);
        System.out.println(regole.size());
        
        System.out.println();
        ModelSignature schema = init();
        System.out.println(schema);

        // Filters the list already loaded instead of loading the rules again.
        List<MacroRuleSignature> applicabili =
                SignatureApplicationUtility.getInstance().usefulMacroRules(regole, schema);
        System.out.println(applicabili.size());
    }

    private static ModelSignature init() {
        ModelSignature schema = ModelSignaturPredefinite.getModelErNoMtN();
        
        return schema;
    }
    

}
