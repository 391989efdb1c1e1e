/*
 * Opens a database handler wrapped in a caching proxy and loads the model with id 3. For each
 * abstract construct it prints the construct's name and the name of its meta info, then the same
 * pair for each of the construct's references. Each meta info is cast to Construct or Reference,
 * so any other type fails with ClassCastException.
 */
package org.synonix.jpf.signatureApplication.test;

import java.sql.SQLException;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.database.CacheProxyDBHandler;
import org.synonix.commons.persistence.database.RealDBHandler;

public class TestModelReference {

	/**
	 * Database and persistence failures are not handled and propagate out of main.
	 */
	public static void main(String[] args) throws ClassNotFoundException,
			SQLException, PersistenceException {
		RealDBHandler db = new RealDBHandler();
		CacheProxyDBHandler proxyHandler = new CacheProxyDBHandler(db);
		
		Model modello = proxyHandler.getModel(3);
		
		System.out.println("###Modello: " + modello.getName());
		
		for (Construct c: modello.getAbstractConstructs()) {
			System.out.println();
			System.out.println("##_Construct");
			System.out.println(c.getName());
			System.out.println("SM: " + ((Construct) c.getMetaInfo()).getName());
			for (Reference r: c.getReferences()) {
				System.out.println();
				System.out.println("\t##_Reference");
				System.out.println("\t" + r.getName());
				System.out.println("\tSM: " + ((Reference) r.getMetaInfo()).getName());
				
			}
		}
		
		
		
	}

}
