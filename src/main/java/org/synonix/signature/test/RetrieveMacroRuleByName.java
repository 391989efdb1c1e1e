/*
 * Starts the server, fetches the macro rule signature stored under one file name, prints it and
 * stops the server.
 */
package org.synonix.signature.test;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.MacroRuleSignature;

public class RetrieveMacroRuleByName {

    public static void main(String[] args) {
        GeneralManagementFacade.getInstance().startServer();
        
        String name = "32.00.elimAbsLeavesOfGen.txt"; 
        MacroRuleSignature mrSign = GeneralManagementFacade.getInstance().getMacroRegolaByfileName(name);
        // println(Object) prints "null" rather than throwing if the lookup yields null.
        System.out.println(mrSign);

        
        GeneralManagementFacade.getInstance().stopServer();
    }

}
