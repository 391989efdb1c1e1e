/*
 * Builds and shows the main "ModelGen" window, with a Tools, Options and Help menu bar, a toolbar,
 * a desktop pane for tool windows and a status label. The constructor assembles the components,
 * styles them, sizes and shows the frame, then publishes itself through the static getIstance.
 * Database and option actions fill the Options menu and the start of the toolbar. Each extension
 * connected to the org.synonix Tool extension point, sorted by PluginNameComparator, gets one
 * action shared by a toolbar button and a Tools menu item. Tool windows are JInternalFrames added
 * to, removed from or closed on the desktop through the public methods.
 */
package org.synonix.jpf.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.plaf.basic.BasicBorders;

import org.java.plugin.PluginManager;
import org.java.plugin.registry.Extension;
import org.java.plugin.registry.ExtensionPoint;
import org.synonix.jpf.core.actions.ManageOptionsAction;
import org.synonix.jpf.core.actions.ReInitializeDataBaseAction;
import org.synonix.jpf.core.actions.StartDbServerAction;
import org.synonix.jpf.core.actions.StopDbServerAction;
import org.synonix.jpf.core.actions.ToolActivetionAction;

public class ToolBoxFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	private JMenuBar menuBar;
	private JMenu strumenti;
	private JMenu options;
	private JMenu help;
	private JToolBar toolBar;
	private JDesktopPane desktop;
	private JLabel statusBar;
	
	private Map<String, Object> applObjects;
	private final CorePlugin corePlugin;
	
	/**
	 * Null until a constructor finishes; each new ToolBoxFrame replaces it.
	 */
	private static ToolBoxFrame istance = null;
		  
	public static synchronized ToolBoxFrame getIstance() {
		return istance;
	}
	
	/**
	 * Order matters. setComponetsProperties dereferences toolBar and desktop, which
	 * defineStructure creates. setProperties makes the frame visible before istance is assigned,
	 * so getIstance still returns null during that call.
	 */
	protected ToolBoxFrame(Map<String, Object> applicationObjects, CorePlugin corePlugin) {
		super("ModelGen");
		applObjects = applicationObjects;
		this.corePlugin = corePlugin;
		
		defineStructure();
		setComponetsProperties();		
		setProperties();	
		
		istance = this;
	}
	
	private void defineStructure(){
		menuBar = new JMenuBar();
		strumenti = new JMenu("Tools");
		
		options = new JMenu("Options");
		// loadButtons below needs both toolBar and strumenti to exist already, since it adds each
		// tool to both of them.
		loadOptionItems();
				
		help = new JMenu("Help");
		toolBar = new JToolBar("ToolBar");
		loadButtons();
				
		menuBar.add(strumenti);		
		menuBar.add(options);
		menuBar.add(help);
		
		desktop = new JDesktopPane();	
		statusBar = new JLabel("<html><b>---</b>" +
				"<html><html><font color=#2F72FB><b>ModelGen ToolBox Application</b></html>"); 
		
		setJMenuBar(menuBar);		
		add(toolBar, BorderLayout.PAGE_START);
		add(desktop, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
	}
	
	private void loadOptionItems(){		
		options.add(StartDbServerAction.getIstance());
		options.add(StopDbServerAction.getIstance());
		options.addSeparator();		
		options.add(ReInitializeDataBaseAction.getIstance());
		options.addSeparator();		
		AbstractAction manageOptions = ManageOptionsAction.getIstance();
		JMenuItem preferences = new JMenuItem(manageOptions);
		preferences.setName("Name");
		options.add(preferences);
	}
	
	private void loadButtons(){				
		toolBar.add(ManageOptionsAction.getIstance());
		toolBar.add(StartDbServerAction.getIstance());
		toolBar.add(StopDbServerAction.getIstance());		
		
		// Dimension(35, 0) and Dimension(70, 0) are horizontal gaps in pixels between groups of
		// buttons.
		toolBar.addSeparator(new Dimension(35, 0));
		toolBar.add(ReInitializeDataBaseAction.getIstance());
		toolBar.addSeparator(new Dimension(70, 0));
		
		PluginManager pm = PluginManager.lookup(ToolBoxFrame.class);
		ExtensionPoint toolExtPoint = pm.getRegistry().getExtensionPoint("org.synonix", "Tool");
		// Raw Collection. It is copied into a LinkedList below because Collections.sort needs a
		// List, and the copy leaves the registry's collection unsorted.
		Collection extensions = toolExtPoint.getConnectedExtensions();
		
        // With no extensions the toolbar keeps only the fixed actions and the Tools menu stays
        // empty.
        if(extensions == null)
            return;
        
        List<Extension> extensionsSorted = new LinkedList<Extension>();
        extensionsSorted.addAll(extensions);
        Collections.sort(extensionsSorted, new PluginNameComparator());
        
        for(Extension ext : extensionsSorted){
			String name = ext.getParameter("name").valueAsString();
			String description = ext.getParameter("description").valueAsString();
			System.out.println("plugin description: " + description);			
			
			// Each tool gets its own copy of the shared map plus its "extension" entry, so that
			// entry never lands in applObjects or in another tool's map.
			Map<String, Object> appObjs = new HashMap<String, Object>();
			appObjs.putAll(applObjects);
			appObjs.put("extension", ext);
			
			// One action backs both the button and the menu item, so either one triggers the same
			// activation.
			AbstractAction action = new ToolActivetionAction(appObjs);
			JButton toolButton = new JButton(action);			
			toolButton.setName(name);
			toolButton.setToolTipText(description);
			ImageIcon icon = getImageIcon(ext, "icon");
			toolButton.setIcon(icon);
			
			
			JMenuItem toolItem = new JMenuItem(action);
			// setText replaces whatever text the item took from the action with the extension
			// name.
			toolItem.setText(name);
			toolItem.setToolTipText(description);
			ImageIcon itemIcon = getImageIcon(ext, "itemIcon");
			toolItem.setIcon(itemIcon);
			
			toolBar.add(toolButton);
			strumenti.add(toolItem);
		}		
	}
	
	/**
	 * Returns null when the extension lacks the parameter or the resource is not found, and
	 * setIcon(null) then shows no icon. The path is resolved by the declaring plugin's class
	 * loader, so it is relative to that plugin's classpath.
	 */
	private ImageIcon getImageIcon(Extension ext, String parameterName){
		Extension.Parameter iconParam = ext.getParameter(parameterName);
		URL iconUrl = null;
		if(iconParam != null)
			iconUrl = corePlugin.getManager().getPluginClassLoader(
					ext.getDeclaringPluginDescriptor()).getResource(iconParam.valueAsString());
		return iconUrl != null ? new ImageIcon(iconUrl) : null;
	}
	
	private void setComponetsProperties(){
		toolBar.setFloatable(false);
		toolBar.setBorder(BasicBorders.getMenuBarBorder());		
		desktop.setBackground(Color.WHITE);
	}
	
	private void setProperties(){
		Dimension dim = getToolkit().getScreenSize();
		// Full screen width with the height 30 pixels short: a 1920x1080 screen gives 1920x1050.
		Dimension frameDim = new Dimension((int)dim.getWidth(), (int)dim.getHeight()-30);
		setSize(frameDim);
		setMaximumSize(frameDim);
		// Closing this window exits the JVM.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setVisible(true);
	}
	
	public void addTool(JInternalFrame toolFrame){
		desktop.add(toolFrame);
		toolFrame.setVisible(true);
	}
	
	public void removeTool(JInternalFrame toolFrame){
		desktop.remove(toolFrame);
		// updateUI re-installs the look-and-feel delegate, which repaints the desktop without the
		// removed frame.
		desktop.updateUI();
	}

	public void closeTools(){
		JInternalFrame[] frames = desktop.getAllFrames();
		// The loop body is the whole try statement, so a vetoed close is printed and the loop goes
		// on to the next frame.
		for(int i = 0; i < frames.length; i++)			
		try{
			frames[i].setClosed(true);
		}catch(PropertyVetoException e){
			e.printStackTrace();
		}
		desktop.updateUI();
	}
	
	public void setStatusBar(JLabel newStatus){
		statusBar = newStatus;
		statusBar.updateUI();
	}
	
}
