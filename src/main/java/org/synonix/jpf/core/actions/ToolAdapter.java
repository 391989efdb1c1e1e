/*
 * Internal frame listener that undoes a tool activation as the tool's frame is closing. It clears
 * the owning action's cached tool, deactivates the plugin that declared the tool's extension,
 * removes the frame from the tool box and asks for garbage collection.
 */
package org.synonix.jpf.core.actions;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.java.plugin.PluginManager;
import org.java.plugin.registry.Extension;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.core.commons.Tool;

public class ToolAdapter extends InternalFrameAdapter {
  
  private ToolActivetionAction activetion;
  private Tool tool;
  public ToolAdapter(ToolActivetionAction activetion, Tool tool) {
    super();
    this.activetion = activetion;
    this.tool = tool;
  }
  
  public void internalFrameClosing(InternalFrameEvent e) {
    super.internalFrameClosing(e);
    // Cleared first so that the action's next trigger loads a new instance instead of showing this
    // frame again.
    activetion.setTool(null);
    Extension ext = 
      (Extension) tool.getInfo().get("extension");
    PluginManager pm = PluginManager.lookup(ToolAdapter.class);
    pm.deactivatePlugin(ext.getDeclaringPluginDescriptor().getId());
    
    System.out.println("*** Il tool " + ext.getParameter("name") +
    " e' stato correttamente disattivato ***");
    
    JInternalFrame toolFrame = (JInternalFrame) tool; 
    ToolBoxFrame.getIstance().removeTool(toolFrame);
    System.gc();
  }
}
