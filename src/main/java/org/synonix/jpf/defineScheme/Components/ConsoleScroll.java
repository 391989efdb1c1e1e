/*
 * Keeps one shared console table of information and task rows. getInstance builds the static table
 * and its columns on first call, then the single scroll pane around it; logInformation and logTask
 * append rows whose last column holds an icon key that DSTableCellRenderer draws.
 */
package org.synonix.jpf.defineScheme.Components;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ConsoleScroll extends JScrollPane{
	
	private static final long serialVersionUID = 4004832791982111275L;
	
	private static ConsoleScroll instance;
	
	private static JTable			table;
	
	private static Vector<String>				columnNames;
	
	@SuppressWarnings("rawtypes")
	private static Vector<Vector>	data;
	
	
	@SuppressWarnings("rawtypes")
	public static ConsoleScroll getInstance() {
		
		if (table == null) {
			columnNames = new Vector<String>();
			
			columnNames.add("Info       ");
			columnNames.add("Action");
			columnNames.add("Resource");
			columnNames.add("");
			
			data = new Vector<Vector>();
						
			table = new JTable(data, columnNames);
			
			table.setCellSelectionEnabled(false);
			
			// Columns are looked up by header text, so this padded name must match the one added
			// above exactly; the unnamed last column is kept to 25 pixels because it shows only
			// the icon.
			TableColumn tc = table.getColumn("Info       ");
			tc.setPreferredWidth(250);
			
			tc = table.getColumn("");
			tc.setMaxWidth(25);
			tc.setCellRenderer(DSTableCellRenderer.getInstance());
		}
		
		if (instance == null) {
			instance = new ConsoleScroll();
		}
		
		return instance;
	}


	/**
	 * Wraps whatever static table exists, so getInstance must have built it before this runs.
	 */
	public ConsoleScroll() {
		super(table);
		this.setPreferredSize(new Dimension(0, 0));
	}
	
	
	/**
	 * The pane must already sit inside a JTabbedPane, whose selection moves here. Values go in
	 * column order, and updateUI repaints because the data vector is changed directly.
	 */
	private void log(String info, String action, String resource, String icon) {
		JTabbedPane tabbed = (JTabbedPane) this.getParent();
		tabbed.setSelectedComponent(this);
		Vector<String> v = new Vector<String>();
		
		v.add(info);
		v.add(action);
		v.add(resource);
		v.add(icon);
		data.add(v);
		table.updateUI();
	}

	public void logInformation(String info, String action, String resource) {
		log(info, action, resource, "info");
	}

	public void logTask(String info, String action, String resource) {
		log(info, action, resource, "task");
	}
		
}
