/*
 * Loads a supermodel schema signature through GeneralManagementFacade, picks one macro rule that
 * SignatureApplicationUtility reports as useful for it, applies that rule to get the resulting
 * model signature, and builds a DiffContainer from the schema, the result and the rule. Of the
 * container, only getIgnorate is printed. init must run first because main reads the static scheme
 * and regola it sets.
 */
package org.synonix.jpf.signatureApplication.test;

import java.util.List;

import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.DiffContainer;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;
import org.synonix.signature.application.ruleapplication.ApplicateRuleSignature;

public class TestDiffContainer {

    private static ModelSignature scheme;
    
    private static MacroRuleSignature regola;
    
    public static void main(String[] args) {
        
        // carica lo schema e una macroregola applicabile,
        // poi ottieni l'applicazione per la regola
        init();
        
        System.out.println();
        System.out.println("schema: " + scheme);
        System.out.println();
        System.out.println("regola: " + regola.getRulesSignatures());
        System.out.println();
        
        ApplicateRuleSignature applicator = new ApplicateRuleSignature();
        
        ModelSignature arrivo = applicator.createModelSignature(regola, scheme);
        
        // Takes the starting signature, the signature after application and the macro rule that
        // links them.
        DiffContainer container = new DiffContainer(scheme, arrivo, regola);
        
        System.out.println(container.getIgnorate());
        
        
    }

    private static void init() {
        System.out.println("carico lo schema");
        try {
			// On PersistenceException the stack trace is printed and loading stops with an
			// unchecked exception.
			scheme = GeneralManagementFacade.getInstance().getSignatureSuperModelSchema(3);
		} catch (PersistenceException e) {
			
			e.printStackTrace();
			throw new IllegalStateException("schema non caricato", e);
		}
        System.out.println("carico le macroregole");
        
        // All macro rules are loaded first, then narrowed to those usefulMacroRules returns for
        // this schema.
        List<MacroRuleSignature> regole = SignatureApplicationUtility.getInstance().getMacroRegole();
        
        System.out.println("caricate");
        List<MacroRuleSignature> applicabili =
                SignatureApplicationUtility.getInstance().usefulMacroRules(regole, scheme);
        // Takes the second useful rule, so at least two must be found or get throws
        // IndexOutOfBoundsException.
        regola = applicabili.get(1);
    }
}
