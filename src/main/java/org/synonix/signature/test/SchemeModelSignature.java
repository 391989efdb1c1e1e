/*
 * Starts the server and fetches the supermodel scheme for id 1 and the scheme named ER. It prints
 * each name with its model signature, ER first, and stops the server.
 */
package org.synonix.signature.test;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;

public class SchemeModelSignature {
    
    public static void main(String[] args) throws PersistenceException {
        
        GeneralManagementFacade.getInstance().startServer();
        
        Scheme schemaSM = GeneralManagementFacade.getInstance().getSuperModelSchema(1);
        Scheme schemaMM = GeneralManagementFacade.getInstance().getSchemeByName("ER");  
        
        System.out.println(schemaMM.getName());
        System.out.println(schemaMM.getModelSignature());
        // println of "\n" writes two line breaks, leaving a blank line between the two blocks.
        System.out.println("\n");
        
        System.out.println(schemaSM.getName());
        System.out.println(schemaSM.getModelSignature());
        System.out.println("\n");
        
        GeneralManagementFacade.getInstance().stopServer();
    }

}
