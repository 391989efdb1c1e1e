/*
 * Resolves every transformation name from RulesLoader into a macro rule signature, then prints,
 * for each, the model signature built from its bodies. The first loop keeps the loader's order, so
 * the printed blocks follow the list of names. An IOException from the loader ends main before any
 * lookup.
 */
package org.synonix.signature.test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.loader.RulesLoader;

public class ModelSignatureFromBodies {
    
    public static void main(String[] args) throws IOException {
        List<String> transformations = RulesLoader.getInstance().loadTransformations();
        List<MacroRuleSignature> transSign = new ArrayList<MacroRuleSignature>();

        for (int i = 0; i < transformations.size(); i++) {
            MacroRuleSignature mrdp = GeneralManagementFacade.getInstance().getMacroRegolaByfileName(transformations.get(i));
            transSign.add(mrdp);
        }

        for (MacroRuleSignature sign: transSign) {
            ModelSignature model = sign.getModelSignatureFromBodies();
            System.out.println("-----------------------------------");
            // Each block is framed by dashed lines, with the model name above its full text.
            System.out.println(model.getName());
            System.out.println(model);
            System.out.println("-----------------------------------");
        }
    }

}
