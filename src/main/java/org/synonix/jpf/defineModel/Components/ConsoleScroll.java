package org.synonix.jpf.defineModel.Components;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

    /**
     * This is the Console pane of the report tabbed pane.
     */
    public class ConsoleScroll extends JScrollPane{
    private static final long serialVersionUID = 4004832791982111275L;
    private static ConsoleScroll instance=null;

    /**
     * The table of all logged entries.
     */
    private static JTable table=null;

    /**
     * The header names of the columns
     */
    private static Vector<String> columnNames;
    
    /**
     * The log data structures: a vector of logged entries.
     */
    private static Vector<Vector<String>> data;
	
    /**
     * Gets the singleton instance of the Console pane.
     */
    public static ConsoleScroll getInstance(){
        // The shared table is built once, before the first instance, because the constructor hands
        // it to super; a ConsoleScroll constructed before any getInstance call wraps a null table.
        if (table==null){
            columnNames=new Vector<String>();
            columnNames.add("Info       ");
            columnNames.add("Action");
            columnNames.add("Resource");
            columnNames.add("");
            
            data=new Vector<Vector<String>>();
            table=new JTable(data,columnNames);
            table.setCellSelectionEnabled(false);
            // getColumn looks columns up by header value, so this string must match the header
            // above exactly, trailing spaces included.
            TableColumn tc=table.getColumn("Info       ");
            tc.setPreferredWidth(250);
            // The fourth column, headed by the empty string, holds the icon key and is drawn by
            // the shared renderer.
            tc=table.getColumn("");
            tc.setMaxWidth(25);
            tc.setCellRenderer(DMTableCellRenderer.getInstance());
        }
        if (instance==null){
            instance=new ConsoleScroll();
        }
        return(instance);
    }
	
    /**
     * Constructor
     */
    public ConsoleScroll(){
        super(table);
        setPreferredSize(new Dimension(0,0));
    }

    /**
     * Logs information about DefineModel actions and the elaboration of user tasks
     * such as import.
     * @param info The information to be logged, for instance a Model, a Construct and so on.
     * @param action The type of log action.
     * @param resource The resource which has been updated: could be an XML file or a dmd file.
     * @param icon It can be an information or a task.
     */
    private void log(String info, String action, String resource, String icon){
    	
    	// Click on Console tab
    	JTabbedPane tabbed = (JTabbedPane)this.getParent();
		// The pane must sit directly inside a JTabbedPane when log is called; any other parent
		// fails the cast, and no parent gives a NullPointerException.
		tabbed.setSelectedComponent(this);
		
        // Row values must follow column order: info, action, resource, icon key.
        Vector<String> v=new Vector<String>();
        
        // Info, action, resource, icon
        v.add(info);
        v.add(action);
        v.add(resource);
        v.add(icon);
        data.add(v);
        
        // Updating table
        table.updateUI();
    	
    }
    
    /**
     * Logs information about the successful execution of the performed actions,
     * such as import or export.
     * Icon = information.
     * @param info The information to be logged, for instance a Model, a Construct and so on.
     * @param action The type of log action.
     * @param resource The resource which has been updated: could be an XML file or a dmd file.
     */
    public void logInformation(String info, String action, String resource){
    	// "info" must match the key DMTableCellRenderer.setValue tests, or the row shows no icon.
    	log(info, action, resource, "info");
    }
    
    /**
     * Logs information about an action to be performed by the user.
     * Icon = task.
     * @param info The information to be logged, for instance a Model, a Construct and so on.
     * @param action The type of log action.
     * @param resource The resource which has been updated: could be an XML file or a dmd file.
     */
    public void logTask(String info, String action, String resource){
    	// "task" must match the key DMTableCellRenderer.setValue tests.
    	log(info, action, resource, "task");
    }
    
}
