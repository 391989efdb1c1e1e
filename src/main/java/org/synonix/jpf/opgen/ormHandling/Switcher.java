package org.synonix.jpf.opgen.ormHandling;

/**
 * Base class for the proxies that use the ORM from inside a plugin.
 * Entity classes are loaded by the plugin class loader, so around each ORM call
 * the thread context class loader is switched to the plugin class loader and
 * afterwards switched back to the saved class loader.
 */
public abstract class Switcher
{
	
	private final boolean DEBUG = false;
		
	/* ClassLoader object */	
    protected ClassLoader threadLoader = Thread.currentThread().getContextClassLoader();
        
    /**
     * Constructor
     * @param threadLoader is the class loader restored when switching back
     */
    public Switcher(ClassLoader threadLoader)
    {
    	this.threadLoader = threadLoader; 	
    }
    

    protected final void switchClassLoader()
    {
      /* Plugin class loader*/
      ClassLoader pluginLoader = this.getClass().getClassLoader();
      // Each call flips the loader, so calls must come in pairs. If the thread already holds the
      // plugin loader, the first call switches to threadLoader instead.
      if (!Thread.currentThread().getContextClassLoader().equals(pluginLoader)) {	
    	Thread.currentThread().setContextClassLoader(pluginLoader);
      } else {
        Thread.currentThread().setContextClassLoader(threadLoader);
      }
    } 
    
}
