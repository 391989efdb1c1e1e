/*
 * Starts the server and prints the family ancestor model for one id field by field, and the one
 * for another id as a whole. It then prints the list of all families and stops the server.
 */
package org.synonix.signature.test;

import java.util.List;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;

public class FamilyRetrieveTest {
    
    public static void main(String[] args) throws PersistenceException {
        GeneralManagementFacade.getInstance().startServer();
        Model m = GeneralManagementFacade.getInstance().getFamilyAncestor(1);
        System.out.println(m.getName());
        System.out.println("OID: "+m.getOID());
        System.out.println("familyOID: "+m.getFamilyOid());
        System.out.println("isAncestor: "+m.isAncestor());
        System.out.println("Family: "+m.getFamily());
        System.out.println();
        
        // Printed through println(Object) rather than field by field, so a null result shows as
        // "null" instead of throwing.
        m = GeneralManagementFacade.getInstance().getFamilyAncestor(0);
        System.out.println(m);
        System.out.println();
        System.out.println("**********************");
        System.out.println();
        
        List<Model> models = GeneralManagementFacade.getInstance().getAllFamilies();
        System.out.println(models);
        System.out.println();
        
        GeneralManagementFacade.getInstance().stopServer();
    }
    
}
