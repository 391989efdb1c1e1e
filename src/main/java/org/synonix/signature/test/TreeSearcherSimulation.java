/*
 * Simulates a tree search. It loads every reduction rule into a static list, builds a hand-made
 * ERbin signature as the starting family, and derives the target from the bodies of rule
 * 21.00.ER2Rel.txt. It then prints the file names of the reductions TreeSearcher returns.
 * initReductions must run before the search, since reductions starts null.
 */
package org.synonix.signature.test;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.ConstructSignature;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.loader.RulesLoader;
import org.synonix.signature.application.treeSearcher.TreeSearcher;

public class TreeSearcherSimulation {

    private static List<MacroRuleSignature> reductions = null;

    public static void main(String[] args) throws IOException {
        initReductions();

        TreeSearcher searcher = new TreeSearcher();

        // getFamily and getTarget build new signatures on every call, so the printed pair and the
        // pair passed to the search are separate objects built the same way. getTarget also
        // repeats its facade lookup each time.
        System.out.println(getFamily());
        System.out.println(getTarget());

        List<MacroRuleSignature> reduction = searcher.getReductionFromFamilyToModel(getFamily(), getTarget(), reductions);
        System.out.println("reduction:\n");
        for (MacroRuleSignature macro: reduction) {
            System.out.println(macro.getFileName());
        }
        
    }

    private static void initReductions() throws IOException {
        reductions = new LinkedList<MacroRuleSignature>();

        // Keeps the loader's order, so the search receives reductions in the order their names
        // were listed.
        List<String> redNames = RulesLoader.getInstance().loadReductions();
        for (String reduction : redNames) {
            reductions.add(GeneralManagementFacade.getInstance().getMacroRegolaByfileName(reduction));
        }
    }

    public static ModelSignature getFamily() {
        String name = "ERbin";
        ModelSignature schema = new ModelSignature(name);

        ConstructSignature cons = new ConstructSignature("Abstract");
        schema.insert(cons);

        cons = new ConstructSignature("Lexical");
        schema.insert(cons);

        cons = new ConstructSignature("Generalization");
        schema.insert(cons);

        cons = new ConstructSignature("ChildOfGeneralization");
        schema.insert(cons);

        cons = new ConstructSignature("BinaryAggregationOfAbstracts");
        // Only the binary aggregation carries a condition; it holds whenever isFunctional1 is true
        // or isFunctional2 is false.
        String formula = "(BinaryAggregationOfAbstracts.isFunctional1 OR (NOT BinaryAggregationOfAbstracts.isFunctional2))";
        cons.setFormula(formula);
        schema.insert(cons);

        return schema;
    }

    public static ModelSignature getTarget() {
        MacroRuleSignature mrSign = GeneralManagementFacade.getInstance().getMacroRegolaByfileName("21.00.ER2Rel.txt");
        ModelSignature model = mrSign.getModelSignatureFromBodies();
        return model;
    }

}
