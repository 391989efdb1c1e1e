/*
 * Serves as the JPF application plugin that starts the tool. doStart sets the system look and
 * feel, gives each tool plugin its own log file and sets the data folder. initApplication may
 * start the database server, depending on the manual_server option, and returns this object as the
 * Application. startApplication builds the tool box frame on the Swing event thread, and closing
 * that frame stops the application and exits the JVM. doStop stops the database server and saves
 * the configuration.
 */
package org.synonix.jpf.core;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.PropertyConfigurator;
import org.java.plugin.PluginManager;
import org.java.plugin.boot.Application;
import org.java.plugin.boot.ApplicationPlugin;
import org.java.plugin.boot.Boot;
import org.java.plugin.registry.Extension;
import org.java.plugin.registry.ExtensionPoint;
import org.java.plugin.registry.PluginDescriptor;
import org.java.plugin.util.ExtendedProperties;
import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.jpf.core.actions.StartDbServerAction;
import org.synonix.jpf.core.actions.StopDbServerAction;

/**
 * Plugin main class.
 */
public final class CorePlugin extends ApplicationPlugin implements Application {
  /**
   * Plugin ID.
   */
  public static final String PLUGIN_ID = "org.synonix";

  /**
   * Path to data folder.
   */
  private File dataFolder;

  /**
   * Tool box frame.
   */
  private ToolBoxFrame toolBox;

  /**
   * Map containing application objects.
   */
  private Map<String, Object> applObjects = new HashMap<String, Object>();

  /**
   * Set in initApplication from the "manual_server" option in the "options" section.
   */
  private boolean manual_server;

  /**
   * {@inheritDoc}
   */
  @Override
  protected void doStart() throws Exception {
    // If the system look and feel cannot be set, only a note goes to stderr and Swing keeps its
    // default.
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception cause) {
      System.err.println("Couldn't use system look and feel.");
    }

    configurePluginsLog();
    // A relative path, so "data" is resolved against the working directory; per-plugin folders
    // hang below it.
    dataFolder = new File("data");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void doStop() throws Exception {
    // Runs whatever manual_server was set to, so the stop is attempted even when this plugin did
    // not start the server.
    StopDbServerAction.getIstance().performsAction();
    ModelgenConfigurationManager.getIstance().saveConfiguration();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Application initApplication(ExtendedProperties config, String[] args) throws Exception {
    // Only the exact, case-sensitive value "true" starts the server here; any other value skips
    // it.
    manual_server = ModelgenConfigurationManager.getIstance().getProperty("manual_server", "", "options").equals("true");
    if (manual_server) {
      StartDbServerAction.getIstance().performsAction();
    }
    // The plugin is its own Application, so startApplication below is called on this object.
    return this;
  }

  /**
   * {@inheritDoc}
   */
  public void startApplication() {
    // Swing components must be built on the event dispatch thread, so the frame is created there
    // and not on the boot thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        createAndShowGUI();
      }
    });
  }

  /**
   * Configure plug-in logs.
   */
  private void configurePluginsLog() {
    // The manager is found through ToolBoxFrame's class, and the plugins handled are those
    // connected to this plugin's "Tool" extension point.
    PluginManager pm = PluginManager.lookup(ToolBoxFrame.class);
    ExtensionPoint toolExtPoint = pm.getRegistry().getExtensionPoint(PLUGIN_ID, "Tool");
    Collection<Extension> extensions = toolExtPoint.getConnectedExtensions();
    if (extensions == null) {
      return;
    }
    // For each tool, the logger named after its declaring plugin id sends all levels to
    // ./logs/plugins/<plugin id>.log, so plugin "a.b" writes ./logs/plugins/a.b.log. With append
    // false, the file is overwritten on each run.
    for (Extension ext : extensions) {
      String plugin_id = ext.getDeclaringPluginDescriptor().getId();
      String appender_id =  ext.getId();
      Properties props = new Properties();
      props.setProperty("log4j.logger." + plugin_id, "ALL," + appender_id);
      props.setProperty("log4j.appender." + appender_id, "org.apache.log4j.FileAppender");
      props.setProperty("log4j.appender." + appender_id + ".file", "./logs/plugins/" + plugin_id + ".log");
      props.setProperty("log4j.appender." + appender_id + ".layout", "org.apache.log4j.PatternLayout");
      props.setProperty("log4j.appender." + appender_id + ".layout.conversionPattern", "%d [%t] %-5p %c %m%n");
      props.setProperty("log4j.appender." + appender_id + ".append", "false");
      PropertyConfigurator.configure(props);
    }
  }

  /**
   * Creates GUI.
   */
  private void createAndShowGUI() {
    // The frame gets the shared applObjects map and this plugin as its owner.
    toolBox = new ToolBoxFrame(applObjects, this);
    toolBox.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        // A failure while disposing the dialog root frame or stopping the application is ignored,
        // so System.exit is always reached.
        try {
          JOptionPane.getRootFrame().dispose();
          Boot.stopApplication(CorePlugin.this);
        } catch (Exception cause) {
          // ignored, the application exits anyway
        }
        System.gc();
        System.exit(0);
      }
    });
  }

  /**
   * Returns the data folder of a plugin.
   * @param descr plugin descriptor.
   * @return the data folder of the plugin.
   */
  public File getDataFolder(PluginDescriptor descr) {
    // Builds data/<plugin id>, for example data/org.synonix; the folder is not created here.
    File result = new File(dataFolder, descr.getId());
    return result;
  }
}
