package org.synonix.jpf.opgen.ormHandling;

import javax.persistence.EntityManager;

public class EntityManagerProxy extends Switcher{
    /* EntityManager */
	private EntityManager em ;
	
	/**
	 * Proxy of an EntityManager object.
	 * In the construction of a EntityManagerProxy object, it is necessary to pass 
	 * 	an EntityManager object and the ClassLoader to switch back to.
	 * 
	 * @param em EntityManager object
	 * @param threadLoader ClassLoader object to switch back to
	 */
	public EntityManagerProxy(EntityManager em, ClassLoader threadLoader) {
	   super(threadLoader);
	   this.em = em;
	   
	}
	
	/**
	 * The find method allows retrieve an entity by passing an entity class and an id. 
	 * If the entity exists, then it is found and returned; otherwise null is returned.
	 * 
	 * @param <T>
	 * @param entityClass The class form the object to retrieve; This can not be null.
	 * @param primaryKey the id of the entity we will retrieve
	 * @return the found entity instance, or null if it does not exist
	 * 
	 * @throws SwitchingException 
	 */
	public <T> T find(Class<T> entityClass, Object primaryKey) throws SwitchingException {
		// Switch to the plugin class loader so the provider can resolve the entity class while
		// loading the row.
		switchClassLoader();
		T t =null;
	
		try{
			 // Null when no entity has this key; ORMHandler relies on that null to end its scan.
			 t = em.find(entityClass, primaryKey);
		}catch (Exception ex)
        {
	        System.out.println("OpGen: Exception occurred during ClassLoader switching");	    
	        System.out.println("Message: "+ex.getMessage());        	
	        throw new SwitchingException();
        }finally
        {
        	// Always switches back, even when find throws; the original exception reaches the
        	// caller only as a bare SwitchingException.
        	switchClassLoader();
        }		
        return t;
        	       
	}

	/**
	 * Closes the EntityManager, releasing its resources; the proxy is of no use afterwards.
	 */
	public void close() {
		em.close();
	}
}
