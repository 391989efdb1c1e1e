/*
 * Starts the server through the facade, then reads the super-model schemes through a caching proxy
 * over a real database handler. It prints one chosen scheme's name, OID and abstract constructs,
 * then for each construct its properties as Construct.Property followed by the property value. The
 * server is started before any handler is created and is stopped once printing ends.
 */
package org.synonix.jpf.signatureApplication.test;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.database.CacheProxyDBHandler;
import org.synonix.commons.persistence.database.RealDBHandler;
import org.synonix.facade.GeneralManagementFacade;

public class TestSchemDatabaseSignature {

	public static void main(String[] args) throws PersistenceException,
	ClassNotFoundException, SQLException {
		GeneralManagementFacade.getInstance().startServer();
		RealDBHandler db = new RealDBHandler();
		CacheProxyDBHandler proxyHandler = new CacheProxyDBHandler(db);
		System.out.println(proxyHandler);
		System.out.println();
		Collection<Scheme> modelli = proxyHandler.getSuperModelSchemes();
		List<Scheme> models = new ArrayList<Scheme>();
		models.addAll(modelli);
		Scheme modello = models.get(5);
		System.out.println("MODELLO 4");
		System.out.println("NOME:" + modello.getName());
		System.out.println("OID: " + modello.getOID());
		// The raw cast assumes the returned collection is a List at runtime, and the loop below
		// assumes each meta information is a Construct.
		List<SchemeObject> objs = (List) modello.getAbstractConstructs();
		System.out.println("CONSTRUCTS:\n " + objs);
		System.out.println();
		for (SchemeObject obj: objs){
			System.out.println(((Construct) obj.getMetaInfo()).getName());

			Collection<SchemeObjectProperty> properties = obj.getProperties();
			System.out.println(properties);
			for(SchemeObjectProperty prop : properties){
				System.out.println(((Construct) obj.getMetaInfo()).getName() + "." + ((Property) prop.getMetaInfo()).getName());
				System.out.println(prop.getValue());
			}
			System.out.println();
		}

		GeneralManagementFacade.getInstance().stopServer();
	}
}
