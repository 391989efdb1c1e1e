/*
 * Loads the scheme with identifier 1 through a caching proxy over a real database handler and
 * prints it as a tree. Each abstract construct appears with its name and the name of its Construct
 * meta information. Each of the construct's references follows, tab-indented, with the name of its
 * Reference meta information.
 */
package org.synonix.jpf.signatureApplication.test;

import java.sql.SQLException;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectReference;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.database.CacheProxyDBHandler;
import org.synonix.commons.persistence.database.RealDBHandler;

public class TestSchemeReference {

	public static void main(String[] args) throws ClassNotFoundException, SQLException, PersistenceException {
		RealDBHandler db = new RealDBHandler();
		CacheProxyDBHandler proxyHandler = new CacheProxyDBHandler(db);
		Scheme schema = proxyHandler.getScheme(1);
		System.out.println("###Schema: " +schema.getName());
		for (SchemeObject c: schema.getAbstractConstructs()){
			System.out.println();
			System.out.println("##_Construct");
			System.out.println(c.getName());
			// The casts here and below expect a Construct for each construct and a Reference for
			// each reference, or a ClassCastException is thrown.
			System.out.println("SM: " +((Construct) c.getMetaInfo()).getName());
			for (SchemeObjectReference r: c.getReferences()){
				System.out.println();
				System.out.println("\t##_Reference");
				System.out.println("\t"+r.getName());
				System.out.println("\tSM: " +((Reference) r.getMetaInfo()).getName());
			}
		}
	}

}
