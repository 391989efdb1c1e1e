/*
 * Creates entity manager factories for a named persistence unit, with the JDBC connection taken
 * from the configuration. The single ORMProxy records the thread's context class loader at first
 * use. createEntityManagerFactoryProxy switches the context loader, builds the factory and
 * switches back in finally. It passes the recorded loader to EntityManagerFactoryProxy, so the
 * managers it creates restore that same loader.
 */
package org.synonix.jpf.opgen.ormHandling;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Persistence;

import org.synonix.commons.utils.ModelgenConfigurationManager;

public class ORMProxy extends Switcher
{
	 private static ORMProxy instance = null;
 
	 /* Constructor */
	 private ORMProxy()
	 {
	   // Whichever loader is current on the thread that first calls getInstance becomes the
	   // restore target for every later call.
	   super(Thread.currentThread().getContextClassLoader());
	 }

	 /* Getting ORMProxy Instance */
	 public static ORMProxy getInstance() 
	 {
	   if (instance == null) instance = new ORMProxy();
	   return instance;
	 }

	 /* Switch-based creation of an EntityManagerFactoryProxy */
	 public EntityManagerFactoryProxy createEntityManagerFactoryProxy(String pu) throws SwitchingException {
		
		/* switch to plugin class loader */
		switchClassLoader();
		
		EntityManagerFactoryProxy emfp = null;
		try{
			emfp = new EntityManagerFactoryProxy(Persistence.createEntityManagerFactory(pu, getJdbcProperties()),threadLoader);			
	  }catch (Exception ex)
       {
        System.out.println("OpGen: Exception occurred during ClassLoader switching");
        System.out.println("Message: "+ex.getMessage());        	
        // Any exception from building the factory reaches callers only as a SwitchingException
        // without a cause; the original message goes only to standard output.
        throw new SwitchingException();
       }finally
       {
	       /* switch to global class loader */
	       switchClassLoader();
       }
	   return emfp;
	 }

	 /* The connection of modelgen_config.xml (category jdbc), over the defaults of persistence.xml */
	 private static Map<String, String> getJdbcProperties() {
		 ModelgenConfigurationManager conf = ModelgenConfigurationManager.getIstance();
		 Map<String, String> props = new HashMap<String, String>();
		 props.put("toplink.jdbc.driver", conf.getProperty("driver", "", "jdbc"));
		 props.put("toplink.jdbc.url", conf.getProperty("url", "", "jdbc"));
		 props.put("toplink.jdbc.user", conf.getProperty("username", "", "jdbc"));
		 props.put("toplink.jdbc.password", conf.getProperty("password", "", "jdbc"));
		 return props;
	 }


}
