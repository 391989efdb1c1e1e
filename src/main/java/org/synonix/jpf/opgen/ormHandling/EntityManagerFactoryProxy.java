package org.synonix.jpf.opgen.ormHandling;

import javax.persistence.EntityManagerFactory;

/**
 * Proxy class for an EntityManagerFactory object.
 * All the calls to interested methods of interested objects 
 *  are redirected to EntityManagerFactoryProxy
 *  
 *  It provides proxies for:
 *  	- EntityManager
 *  
 */
public class EntityManagerFactoryProxy extends Switcher
{
	/* EntityManager Factory of java Persistence */
	private EntityManagerFactory emf;

	/**
	 * Proxy of an EntityManagerFactory object.
	 * In the construction of a EntityManagerFactoryProxy object, it is necessary to pass 
	 * 	an EntityManagerFactory object and the ClassLoader to switch back to.
	 * 
	 * @param emf, EntityManagerFactory object
	 * @param threadLoader, ClassLoader object
	 */
	public EntityManagerFactoryProxy(EntityManagerFactory emf,ClassLoader threadLoader)
	{
	    super(threadLoader);
	    this.emf = emf;
	}
	
	
	/**
	 * Switch-based creation of an EntityManagerProxy.
	 * 
	 * @return, EntityManagerProxy object
	 * @throws SwitchingException 
	 */
	public EntityManagerProxy createEntityManagerProxy() throws SwitchingException
	{
		// The first switch puts the plugin class loader on the thread, so the persistence provider
		// can load the entity classes while creating the EntityManager.
		switchClassLoader();
		
		EntityManagerProxy emp = null;
		try{
			// Passing threadLoader on means the new proxy switches back to the same loader this
			// one does.
			emp = new EntityManagerProxy(emf.createEntityManager(),threadLoader);
		}catch (Exception ex)
        {
        	System.out.println("OpGen: Exception occurred during ClassLoader switching");
        	System.out.println("Message: "+ex.getMessage());        	
        	throw new SwitchingException();
        }finally
        {
        	// Runs on success and on failure, so the thread's loader is always switched back; this
        	// pairs with the switch above.
        	switchClassLoader();
        }
        return emp;	
	}

	
}
