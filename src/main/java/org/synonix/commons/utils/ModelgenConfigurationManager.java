/*
 * Holds one jconfig Configuration named "modelgen", loaded from modelgen_config.xml when the
 * singleton is first built. Reads and writes go to that in-memory configuration, and only
 * saveConfiguration writes them back through the same file handler.
 */
package org.synonix.commons.utils;

import java.io.File;

import org.jconfig.Configuration;
import org.jconfig.ConfigurationManager;
import org.jconfig.ConfigurationManagerException;
import org.jconfig.handler.XMLFileHandler;

public class ModelgenConfigurationManager {
    
    private static ModelgenConfigurationManager istance;
    public static final String MODELGEN_CONFIGURATION_FILE = "modelgen_config.xml";
    private XMLFileHandler handler;
    private ConfigurationManager cm;
    private Configuration configuration;
    
    /**
     * Loading happens here, so the file is read once for the life of the singleton.
     */
    private ModelgenConfigurationManager() {
        handler = new XMLFileHandler();
        cm = ConfigurationManager.getInstance();
        configuration = loadConfiguration();
    }
    
    /**
     * Singleton pattern
     */
    public synchronized static ModelgenConfigurationManager getIstance() {
        // Synchronized, so concurrent first calls build only one instance and load the file once.
        if(istance == null) {
            istance = new ModelgenConfigurationManager();            
        }
        return istance;
    }
    
    public String getProperty(String key){
        return configuration.getProperty(key);
    }
    /**
     * Looks up the key within the named category, returning defaultValue when it is absent.
     */
    public String getProperty(String key, String defaultValue, String categoryName){
        return configuration.getProperty(key, defaultValue, categoryName);
    }
    public void setProperty(String name, String value, String categoryName){
        // Changes stay in memory until saveConfiguration is called.
        configuration.setProperty(name, value, categoryName);
    }
    
    public void saveConfiguration(){
        if (configuration != null && handler != null) {
            try {
                cm.save(handler, configuration);
            } catch (ConfigurationManagerException e) {
                // Save failures are printed, not thrown, so callers cannot tell whether the write
                // succeeded.
                e.printStackTrace();
            }
        }
        
    }

    private Configuration loadConfiguration(){
        
        String configPATH=MODELGEN_CONFIGURATION_FILE;
        // A relative name, resolved against the process working directory.
        File file = new File(configPATH);
        handler.setFile(file);
        try {
            cm.load(handler, "modelgen");
        } catch (ConfigurationManagerException e) {
            e.printStackTrace();
        }
        // The configuration is fetched by name even when load failed above.
        return ConfigurationManager.getConfiguration("modelgen");
    }
    
}
