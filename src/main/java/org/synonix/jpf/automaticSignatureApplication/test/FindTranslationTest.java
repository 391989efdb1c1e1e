/*
 * Manually runs the translation search: it starts the server, loads the scheme with oid 4 and the
 * model named "Relational", prints both signatures and then prints the rule list that
 * FindTranslationFacade finds.
 */
package org.synonix.jpf.automaticSignatureApplication.test;

import java.io.IOException;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.automaticSignatureApplication.facade.FindTranslationFacade;

public class FindTranslationTest {

	public static void main(String[] args) throws PersistenceException, IOException {
		// main declares the exceptions instead of catching them, so if any call below throws,
		// stopServer at the end is never reached.
		GeneralManagementFacade.getInstance().startServer();
		Scheme schema = GeneralManagementFacade.getInstance().getSuperModelSchema(4);
		Model model = GeneralManagementFacade.getInstance().getModelForName("Relational");
		System.out.println(model.getModelSignature());
		System.out.println(schema.getModelSignature());
		
		System.out.println("\n");
		
		System.out.println("+++++++++++++++++++++++++++++++");
		// The first getInstance call builds the facade, which loads the rule cache if it is empty
		// and reads the reductions. The banners mark off any output from that step.
		FindTranslationFacade find = FindTranslationFacade.getInstance();
		System.out.println("+++++++++++++++++++++++++++++++");
		
		// Prints null when no translation is found.
		System.out.println(find.translate(schema, model));
		GeneralManagementFacade.getInstance().stopServer();
	}
}
