package org.synonix.jpf.opgen.ormHandling;

import javax.persistence.Persistence;

public class ORMProxy extends Switcher
{
	 private static ORMProxy instance = null;
 
	 /* Constructor */
	 private ORMProxy()
	 {
	   // Captures the caller's context loader at first use; every proxy in the chain switches back
	   // to it.
	   super(Thread.currentThread().getContextClassLoader());
	 }

	 /* Getting ORMProxy Instance */
	 public static ORMProxy getInstance() 
	 {
	   // Lazily created on first call; later calls return the same instance.
	   if (instance == null) instance = new ORMProxy();
	   return instance;
	 }

	 /* Switch-based creation of an EntityManagerFactoryProxy */
	 public EntityManagerFactoryProxy createEntityManagerFactoryProxy(String pu) throws SwitchingException {
		
		/* switch to plugin class loader */
		switchClassLoader();
		
		EntityManagerFactoryProxy emfp = null;
		try{
			// Passing threadLoader on makes the factory proxy and its EntityManager proxies
			// restore the same loader.
			emfp = new EntityManagerFactoryProxy(Persistence.createEntityManagerFactory(pu),threadLoader);			
	  }catch (Exception ex)
       {
        System.out.println("OpGen: Exception occurred during ClassLoader switching");
        System.out.println("Message: "+ex.getMessage());        	
        throw new SwitchingException();
       }finally
       {
	       /* switch to global class loader */
	       switchClassLoader();
       }
	   return emfp;
	 }


}
