package org.synonix.jpf.defineSkolem.table;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JTable;

import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.jpf.defineSkolem.ManagementSkolemTool;
import org.synonix.jpf.defineSkolem.table.popup.PopupTable;

/**
 * This class contains the skolem table, it contains the list of Skolem Functions.
 * 
 */

public class SkolemTable  {
	private static SkolemTable instance;
	/**
	 * Static: every use of this class reads and loads the one ModelSkolemTable instance.
	 */
	private static ModelSkolemTable model;
	private ManagementSkolemTool mngSkolem;
	private MouseListener lstMouse = new MouseListenerTable(this);
	
	private JTable table;
	private PopupTable popTable;

	/**
	 * Creates a new instance of the skolem table.
	 */
	private SkolemTable() {
		model = ModelSkolemTable.getInstance(); // model
	}
	
	/**
	 * Returns the instance of the skolem table.
	 * @return the instance of the skolem table
	 */
	public static SkolemTable getInstance() {
		if(instance == null) instance = new SkolemTable(); 
		return instance;
	}
	
	/**
	 * Sets a management object for the table
	 * @param mngSkolem a management object
	 */
	public void setManagementSkolemTool(ManagementSkolemTool mngSkolem) {
		this.mngSkolem = mngSkolem;
		// Must run before showPopup or enableBtnInsert, both of which use popTable.
		popTable = PopupTable.getInstance(this, this.mngSkolem);
	}
	
	/**
	 * Creates the table - adds a Listener - Sorter to the table.
	 */
	public void createTable() {
		// The JTable shows the TableSorter, not the model directly. Linking the header enables
		// click sorting on columns.
		TableSorter sorter = new TableSorter(model);
		table = new JTable(sorter); // create table
		sorter.setTableHeader(table.getTableHeader());
		table.getTableHeader().setToolTipText("Click to specify sorting; Control-Click to specify secondary sorting");
		table.addMouseListener(lstMouse); // Listener to the right click
		
	} // createTable
	
	/**
	 * Shows the menu with the options.
	 * @param point
	 */
    protected void showPopup(Point point) {
    	popTable.showPopup(point);
	} // showPopup
	
    /**
     * Returns the Swing object
     * @return the table
     */
	public JTable getTable() {
		// createTable must have run first. Each call sets the preferred viewport back to 800 by
		// 150.
		table.setPreferredScrollableViewportSize(new Dimension(800, 150));
		return table;
	} // getTable
	
	/**
	 * Enables or desables the Insert button.
	 * @param enable
	 */
	public void enableBtnInsert(boolean enable) {		
		popTable.enableBtnInsert(enable);
	} // enableBtnInsert
	
	/**
     * Loads the given functions into the table.
     * @param functions
     */
	public void addFunction(Collection<SkolemFunction> functions) {
		model.addFunction(functions);
	}
	
	/**
	 * Empties the table.
	 */
	public void unloadTable() {
		// Leaves a zero-length data array, not null, so the table still answers row count.
		model.addFunction(new LinkedList<SkolemFunction>()); // empty table
	}
	
	/**
	 * Filtering the skolem table.
	 * @param c the collection of values already filtered 
	 */
	public void runFilter(Collection<SkolemFunction> c) {
		// Loading the empty list first fires a separate change with zero rows before the filtered
		// rows arrive.
		model.addFunction(new LinkedList<SkolemFunction>()); // empty table
		model.addFunction(c); // filtered table
	}
	
	/**
	 * Reloading the original table.
	 * @throws Exception 
	 * @throws ClassNotFoundException 
	 */
	public void reload() throws ClassNotFoundException, Exception {
		model.reload();
	}
	
} // SkolemTable
