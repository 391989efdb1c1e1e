/*
 * Applies one macro rule, loaded by file name, to a hand-built model signature and prints the
 * generated signature. main starts the server, fills the two static fields through initMacroRule
 * and initModel, and only then hands them to ApplicateRuleSignature. Calling createModelSignature
 * earlier would pass nulls.
 */
package org.synonix.signature.test;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.ConstructSignature;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.ruleapplication.ApplicateRuleSignature;

/**
 * Classe di test di <code>ApplicateRuleSignature</code>.
 * 
 */
public class MacroRuleApplicationTest {

    /**
     * Both fields stay null until initMacroRule and initModel assign them.
     */
    private static MacroRuleSignature regola;
    private static ModelSignature schema;

    public static void main(String[] args) {

        GeneralManagementFacade.getInstance().startServer();
        initMacroRule();
        initModel();
        
        ApplicateRuleSignature applicator = new ApplicateRuleSignature();
        ModelSignature schemaGenerato = applicator.createModelSignature(regola, schema);
        System.out.println(schemaGenerato);
        System.out.println();
        
        GeneralManagementFacade.getInstance().stopServer();
    }

    private static void initMacroRule() {

        regola = GeneralManagementFacade.getInstance().getMacroRegolaByfileName("16.00.elimM2NBinAggOfAbs.txt");
        System.out.println(regola);
        System.out.println();

    }

    /**
     * Builds the source signature ERbin from five constructs; only the binary aggregation carries
     * a condition.
     */
    private static void initModel() {
        String name = "ERbin";
        schema = new ModelSignature(name);

        ConstructSignature cons = new ConstructSignature("Abstract");
        schema.insert(cons);

        cons = new ConstructSignature("Lexical");
        schema.insert(cons);

        cons = new ConstructSignature("Generalization");
        schema.insert(cons);

        cons = new ConstructSignature("ChildOfGeneralization");
        schema.insert(cons);

        cons = new ConstructSignature("BinaryAggregationOfAbstracts");
        // The condition admits any aggregation whose isFunctional1 is true or whose isFunctional2
        // is false; the one combination it rejects is isFunctional1 false with isFunctional2 true.
        String formula = "(BinaryAggregationOfAbstracts.isFunctional1 OR (NOT BinaryAggregationOfAbstracts.isFunctional2))";
        cons.setFormula(formula);
        schema.insert(cons);

        System.out.println(schema);
        System.out.println();
    }

}
