package org.synonix.jpf.defineModel.Components;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * This is the Problem pane of the task report tabbed pane.
 */
public class ProblemsScroll extends JScrollPane{

    private static final long serialVersionUID = -3033353723595803998L;
    private static ProblemsScroll instance=null;

    /**
     * The table of all global problems.
     */
    private static JTable table=null;

    /**
     * The header names of the columns
     */
    private static Vector<String> columnNames;
    
    /**
     * The log data structures: a vector of problems.
     */
    private static Vector<Vector<String>> data;
	
    /**
     * Gets the singleton instance of the Problems pane.
     */
    public static ProblemsScroll getInstance(){
        // The shared table must exist before the constructor runs, since it is passed to super; a
        // direct construction before getInstance wraps a null table.
        if (table==null){
            columnNames=new Vector<String>();
            columnNames.add("Description");
            columnNames.add("Action");
            columnNames.add("Resource");
            columnNames.add("");
            
            data=new Vector<Vector<String>>();
            table=new JTable(data,columnNames);
            table.setCellSelectionEnabled(false);
            // getColumn looks columns up by header value, so this must match the header string
            // above exactly.
            TableColumn tc=table.getColumn("Description");
            tc.setPreferredWidth(250);
            // The empty-header fourth column holds the icon key drawn by the shared renderer.
            tc=table.getColumn("");
            tc.setMaxWidth(25);
            tc.setCellRenderer(DMTableCellRenderer.getInstance());
        }
        if (instance==null){
            instance=new ProblemsScroll();
        }
        return(instance);
    }
	
    /**
     * Constructor
     */
    public ProblemsScroll(){
        super(table);
        setPreferredSize(new Dimension(0,0));
    }
    
    /**
     * Logs a problem occurred while performing an action
     * @param description The description of the problem
     * @param action The type of log action
     * @param resource The resource to which the action refers to
     * @param icon An icon describing the problem: either a warning or an error
    */
    private void log(String description, String action, String resource, String icon){
    	
    	// Click on Problems tab
    	JTabbedPane tabbed = (JTabbedPane)this.getParent();
		// The pane must sit directly inside a JTabbedPane; any other parent fails the cast, and with
		// no parent the tab is not selected but the problem is still recorded.
		if (tabbed!=null){
			tabbed.setSelectedComponent(this);
		}
			
        // Row values follow column order: description, action, resource, icon key.
        Vector<String> v=new Vector<String>();
        
        // Description, action, resource, icon
        v.add(description);
        v.add(action);
        v.add(resource);
        v.add(icon);
        data.add(v);
        
        // Updating table
        table.updateUI();
    }
    
    /**
     * Logs an error while performing an action
     * Icon = error
     * @param description The description of the problem
     * @param action The type of log action
     * @param resource The resource to which the action refers to
     */
    public void logError(String description, String action, String resource){
    	
    	// "error" must match the key DMTableCellRenderer.setValue tests.
    	log(description, action, resource, "error");
    	
    	// Beep
    	this.getToolkit().beep();
    }
    
    /**
     * Logs a warning while performing an action
     * Icon = warning
     * @param description The description of the problem
     * @param action The type of log action
     * @param resource The resource to which the action refers to
     */
    public void logWarning(String description, String action, String resource){
    	
    	// "warning" must match the key DMTableCellRenderer.setValue tests.
    	log(description, action, resource, "warning");
    	
    	// Beep
    	this.getToolkit().beep();
    }
    
}
