/*
 * Builds a map from two transformation file names to one shared list of three reduction signatures
 * and prints it, then creates and prints an OrderedReductionsWriter. main starts the server before
 * init, so the facade lookups run after startServer.
 */
package org.synonix.signature.test;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.application.treeSearcher.OrderedReductionsWriter;

public class OrderedReductionWriterTest {

    /**
     * Public and static, and null until init assigns a fresh HashMap.
     */
    public static Map<String, List<MacroRuleSignature>> transformationToReductions;
    
    public static void init() {
        transformationToReductions = new HashMap<String, List<MacroRuleSignature>>();
        // LinkedList keeps the insertion order of the three reductions.
        List<MacroRuleSignature> reductions = new LinkedList<MacroRuleSignature>();
        reductions.add(GeneralManagementFacade.getInstance().getMacroRegolaByfileName("15.00.elimLexOfOne2XBinAggOfAbs.txt"));
        reductions.add(GeneralManagementFacade.getInstance().getMacroRegolaByfileName("24.00.lexOfAbs4StructOfAttNestedInAbs.txt"));
        reductions.add(GeneralManagementFacade.getInstance().getMacroRegolaByfileName("26.00.lexOfAgg4StructOfAttNestedInAgg.txt"));
        // Both keys map to the same list object, so a change made through one key also shows under
        // the other.
        transformationToReductions.put("28.00.rel2ER.txt", reductions);
        transformationToReductions.put("29.00.rel2ER.txt", reductions);
    }
    
    public static void main(String[] args) throws IOException {

        GeneralManagementFacade.getInstance().startServer();

        init();
        System.out.println(transformationToReductions);
        OrderedReductionsWriter out = new OrderedReductionsWriter();
        System.out.println(out);

        GeneralManagementFacade.getInstance().stopServer();
        
    }

}
