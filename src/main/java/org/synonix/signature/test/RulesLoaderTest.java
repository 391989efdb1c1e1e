/*
 * Starts the server and prints the reduction and transformation name lists from RulesLoader. It
 * then fetches three macro rule signatures by file name, prints each under the same Italian
 * heading, and stops the server.
 */
package org.synonix.signature.test;

import java.io.IOException;
import java.util.List;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.application.loader.RulesLoader;

/**
 * Classe di test di <code>RulesLoader</code>.
 * 
 */
public class RulesLoaderTest {

    public static void main(String[] args) throws IOException  {
        
        GeneralManagementFacade.getInstance().startServer();
        // An IOException from either loader call leaves main before stopServer runs.
        List<String> lista = RulesLoader.getInstance().loadReductions();
        System.out.println(lista);
        System.out.println();
        
        // The same variable is reused, so only the transformation list is held after this line.
        lista = RulesLoader.getInstance().loadTransformations();
        System.out.println(lista);
        System.out.println();
        
        System.out.println("Visualizzo una macroregola, dato il suo nome");
        // mrdp is reassigned for each of the three names, and each println follows its own lookup.
        MacroRuleSignature mrdp = GeneralManagementFacade.getInstance().getMacroRegolaByfileName("16.00.elimM2NBinAggOfAbs.txt");
        System.out.println(mrdp);
        System.out.println();
        
        System.out.println("Visualizzo una macroregola, dato il suo nome");
        mrdp = GeneralManagementFacade.getInstance().getMacroRegolaByfileName("20.00.ER2OO.txt");
        System.out.println(mrdp);
        System.out.println();
        
        System.out.println("Visualizzo una macroregola, dato il suo nome");
        mrdp = GeneralManagementFacade.getInstance().getMacroRegolaByfileName("12.00.binAggOfAbs4Gen.txt");
        System.out.println(mrdp);
        
        GeneralManagementFacade.getInstance().stopServer();
    }

}
