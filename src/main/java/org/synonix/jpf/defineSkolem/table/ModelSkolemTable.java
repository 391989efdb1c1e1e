package org.synonix.jpf.defineSkolem.table;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.commons.beans.skolem.SkolemFunctionArgument;
import org.synonix.facade.GeneralManagementFacade;

/**
 * This class is in charge of creating the table.<br />
 * This table contains the information about the skolem function.<br />
 * This class is implemented as a singleton pattern.
 * 
 */

class ModelSkolemTable extends AbstractTableModel {
	private static final long serialVersionUID = 4547579822288670620L;
	
	private static ModelSkolemTable instance;
	/**
	 * Null until the first addFunction call, so row count and cell values must not be queried
	 * before a load.
	 */
	private String[][] data = null; // data container
	private String[] columnNames = {"Function name", "Construct", "Arguments"}; // the column names in the table
	
	/**
	 * Creates the table model.
	 */
	private ModelSkolemTable() { }
	
	/**
	 * Returns the instance of the class.
	 * @return the instance
	 */
	protected static ModelSkolemTable getInstance() {
		if(instance ==  null) instance = new ModelSkolemTable();
		return instance;
	}
	
	/**
	 * returns the number of columns
	 */
    public int getColumnCount() {
		return columnNames.length;
	}
	
    /** 
     * Returns the number of rows
     */
	public int getRowCount() {
		return data.length;
	}

	/**
	 * Returns the object from given cell
	 */
	public Object getValueAt(int row, int column) {
		return data[row][column];
	}
	
	/**
	 * Returns the name for each column
	 */
	public String getColumnName(int col) {
        return columnNames[col];
    }
	
	 /**
     * Loads the given functions into the table.
     * @param functions
     */
	protected void addFunction(Collection<SkolemFunction> functions) {
		int k = 0;
		int max = 0;
		
		max = functions.size(); 
		// Sized once to the collection. k walks rows in iteration order, so the collection must
		// not change during the loop. An empty collection gives zero rows.
		data = new String[max][3]; // If it's filtered, it may be necessary to delete rows
		Iterator<SkolemFunction> itFunctions = functions.iterator();
		while(itFunctions.hasNext()) {
			SkolemFunction function = itFunctions.next();
			data[k][0] = function.getName();
			data[k][1] = function.getOwnerConstruct().getName();
			String arguments = "";
			// loading the arguments
			int i = 0;
			Iterator<SkolemFunctionArgument> itArguments = function.getArguments().iterator();
			while(itArguments.hasNext()) {
				SkolemFunctionArgument argument = itArguments.next();
				// Arguments are joined as name(sourceConstruct), separated by commas. Arguments x
				// from A and y from B give "x(A), y(B)". No arguments leave an empty cell.
				if(i == 0) arguments = argument.getName() + "(" + argument.getSourceConstruct().getName() + ")";
				else arguments = arguments + ", " + argument.getName() + "(" + argument.getSourceConstruct().getName() + ")";
				i++;
			} // while
			data[k][2] = arguments;
			k++;
		} // while		
		// Notifies listeners, including the sorter wrapping this model, so the JTable redraws the
		// replaced rows.
		fireTableDataChanged();
	}
	
	/**
	 * Reloading the original table.
	 * @throws Exception 
	 */
	protected void reload() throws Exception {
		addFunction(GeneralManagementFacade.getInstance().getSkolemFunctions());
	}
	
} // ModelSkolemTable
