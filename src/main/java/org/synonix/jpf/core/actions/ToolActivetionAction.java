/*
 * Menu action bound to one plugin extension; it opens that extension's tool as an internal frame
 * in the tool box. The first trigger activates the declaring plugin and loads the class named by
 * the extension's "class" parameter through the plugin's class loader. It then initialises the
 * tool with the shared application objects and adds it to the tool box; later triggers only bring
 * that frame to the front. A ToolAdapter on the frame clears the cached tool through setTool when
 * the frame closes, so the next trigger loads a new instance.
 */
package org.synonix.jpf.core.actions;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.java.plugin.PluginManager;
import org.java.plugin.registry.Extension;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.core.commons.Tool;

public class ToolActivetionAction extends AbstractAction {
  
  private static final long serialVersionUID = 2785901827864043218L;
  private Map<String, Object>  appObjs;
  private Extension ext;
  private Tool tool = null;
  
  public ToolActivetionAction(Map<String,Object> applicationObjects) {
    appObjs = applicationObjects;
    // The map must hold the extension under the key "extension"; it is read once here and also
    // passed to each tool's init.
    ext = (Extension) appObjs.get("extension");
  }
  public synchronized void actionPerformed(ActionEvent evt) {
    setEnabled(false);
    if (tool == null ) {
      tool = activateTool();
    } else {
      moveFrameToFront((JInternalFrame) tool); 
    }
    // The action is re-enabled even when loading failed, because activateTool catches its own
    // exceptions.
    setEnabled(true);
  }
  
  private Tool activateTool() {
    try {
      //Activate the requested plugin
      PluginManager manager = PluginManager.lookup(ToolActivetionAction.class);
      manager.activatePlugin(ext.getDeclaringPluginDescriptor().getId());
      
      //Create a new instance of the tool
      ClassLoader classLoader = 
        manager.getPluginClassLoader(ext.getDeclaringPluginDescriptor());
      Class<?> toolCls = classLoader
          .loadClass(ext.getParameter("class").valueAsString());
      // The loaded class must implement Tool and extend JInternalFrame; otherwise a cast throws,
      // the catch clears the field and a warning is shown.
      tool = (Tool) toolCls.newInstance();
      tool.init(appObjs);
      
      //Add the new instance to the tool box
      if (tool != null ) {
        JInternalFrame toolFrame = (JInternalFrame) tool;
        toolFrame.addInternalFrameListener(new ToolAdapter(this, tool));
        ToolBoxFrame toolBox = ToolBoxFrame.getIstance();
        toolBox.addTool(toolFrame);
        moveFrameToFront(toolFrame);
        System.out.println("*** Il tool " + ext.getParameter("name") +
        " e' stato correttamente attivato ***");
      }
    }
    catch (Exception e) {
      tool = null;
      JOptionPane.showMessageDialog(
                 ToolBoxFrame.getIstance(),
                 "Error loading tool",
                 "Error",
                 JOptionPane.WARNING_MESSAGE);
      
      System.err.println("----------------Error Loading Tool--------------------- \n");
      System.err.println("Causa: " + e.getCause());
      System.err.println("Message: " + e.getMessage());
      System.err.println("Trace: ");
      e.printStackTrace();
      System.err.println("------------------------------------------------------- ");
    }
    
    // The field is cleared on any failure, so the returned value is null unless loading
    // succeeded.
    return tool;
  }
  
  private void moveFrameToFront(JInternalFrame frame) {
    frame.moveToFront();
    try {
      frame.setSelected(true);
    } catch (PropertyVetoException ex) {
    }
  }
  
  public void setTool(Tool tool) {
    this.tool = tool;
  }
}
