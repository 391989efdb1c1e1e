/*
 * Starts the server, prints what OrderedReductionsReader reads for the family name
 * EntityRelationship, and stops the server.
 */
package org.synonix.signature.test;

import java.io.IOException;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.signature.application.treeSearcher.OrderedReductionsReader;

public class OrderedReductionReaderTest {

    public static void main(String[] args) throws IOException {
        
        GeneralManagementFacade.getInstance().startServer();
        
        OrderedReductionsReader in = new OrderedReductionsReader();
        // The returned value is printed through its own toString; an IOException here skips
        // stopServer.
        System.out.println(in.readFamilyReportingSignature("EntityRelationship"));
        
        GeneralManagementFacade.getInstance().stopServer();
    }
    
}
