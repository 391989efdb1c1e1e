/*
 * Loads the generalizations configuration from the XML file named by
 * POLYHANDLER_CONFIGURATION_FILE, resolved against the working directory, and exposes it through
 * one lazily created shared instance. Reads and writes go straight to the loaded Configuration,
 * and saveConfiguration writes it back through the same file handler used for loading.
 */
package org.synonix.polyhandler;

import java.io.File;

import org.jconfig.Configuration;
import org.jconfig.ConfigurationManager;
import org.jconfig.ConfigurationManagerException;
import org.jconfig.handler.XMLFileHandler;

public class PolyHandlerConfigurationManager {

    private static PolyHandlerConfigurationManager instance;

    /**
     * Name of the configuration file.
     */
    public static final String POLYHANDLER_CONFIGURATION_FILE = "generalizations_config.xml";

    /**
     * handler and cm must stay declared before configuration: field initializers run in textual
     * order, so loadConfiguration finds them set, while moved below it they would still be null.
     */
    private XMLFileHandler handler = new XMLFileHandler();
    private ConfigurationManager cm = ConfigurationManager.getInstance();

    private Configuration configuration = loadConfiguration();

    private PolyHandlerConfigurationManager() {
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Synchronized so concurrent first calls create one instance, and with it only one load of the
     * file.
     */
    public static synchronized PolyHandlerConfigurationManager getInstance() {
        if (instance == null) {
            instance = new PolyHandlerConfigurationManager();
        }
        return instance;
    }

    public String getProperty(String key) {
        return configuration.getProperty(key);
    }

    public String getProperty(String key, String defaultValue, String categoryName) {
        return configuration.getProperty(key, defaultValue, categoryName);
    }

    public void setProperty(String name, String value, String categoryName) {
        configuration.setProperty(name, value, categoryName);
    }

    public void saveConfiguration() {
        // Errors while saving are rethrown unchecked, so callers can tell that a save failed.
        if (configuration != null && handler != null) {
            try {
                cm.save(handler, configuration);
            } catch (ConfigurationManagerException e) {
                throw new IllegalStateException("Could not save configuration", e);
            }
        }
    }

    /**
     * A failed load is only printed; the method still returns whatever ConfigurationManager holds
     * under the name "generalizations".
     */
    private Configuration loadConfiguration() {
        String configPATH = POLYHANDLER_CONFIGURATION_FILE;
        File file = new File(configPATH);
        handler.setFile(file);
        try {
            cm.load(handler, "generalizations");
        } catch (ConfigurationManagerException e) {
            e.printStackTrace();
        }
        return ConfigurationManager.getConfiguration("generalizations");
    }
}
