/*
 * Holds one shared problems table of error and warning rows, built like the console: getInstance
 * creates the static table on first call and then the single scroll pane around it. logError and
 * logWarning append a row whose last column holds the key for DSTableCellRenderer and then sound a
 * beep.
 */
package org.synonix.jpf.defineScheme.Components;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ProblemsScroll extends JScrollPane {
	
	private static final long	serialVersionUID	= -3033353723595803998L;
	
	private static ProblemsScroll instance;
	
	private static JTable				table;
	
	private static Vector<String>				columnNames;
	
	@SuppressWarnings("rawtypes")
	private static Vector<Vector>	data;
	
	
	@SuppressWarnings("rawtypes")
	public static ProblemsScroll getInstance() {
		
		if (table == null) {
			columnNames = new Vector<String>();
			
			columnNames.add("Description");
			columnNames.add("Action");
			columnNames.add("Resource");
			columnNames.add("");
			
			data = new Vector<Vector>();
						
			table = new JTable(data, columnNames);
			
			table.setCellSelectionEnabled(false);
			
			// Looked up by header text, so these names must match those added above.
			TableColumn tc = table.getColumn("Description");
			tc.setPreferredWidth(250);
			
			tc = table.getColumn("");
			tc.setMaxWidth(25);
			tc.setCellRenderer(DSTableCellRenderer.getInstance());
			
		}
		
		if (instance == null) {
			instance = new ProblemsScroll();
		}
		
		return instance;
	}
	
	
	/**
	 * Uses the static table, so it must run after getInstance has built it.
	 */
	public ProblemsScroll() {
		super(table);
		this.setPreferredSize(new Dimension(0, 0));
	}
	
	
	/**
	 * The parent, if any, must be a JTabbedPane. The Problems tab is selected so a new entry is
	 * visible, then the row is appended in column order and the table is refreshed.
	 */
	private void log(String description, String action, String resource, String icon) {
		JTabbedPane tabbed = (JTabbedPane) this.getParent();
		if (tabbed != null) {
			tabbed.setSelectedComponent(this);
		}
		Vector<String> v = new Vector<String>();
		
		v.add(description);
		v.add(action);
		v.add(resource);
		v.add(icon);
		data.add(v);
		table.updateUI();
	}
	
	
	public void logError(String description, String action, String resource) {
		log(description, action, resource, "error");
		// The beep follows the row, so it sounds even when the pane has no tabbed parent.
		this.getToolkit().beep();
	}
	
	
	public void logWarning(String description, String action, String resource) {
		log(description, action, resource, "warning");
		this.getToolkit().beep();
	}
	
}
