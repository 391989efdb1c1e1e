/*
 * Renders one model component as a table with grouped headers and rows that can span several
 * lines. doCreateView first gives each leaf below the component a column in depth-first order and
 * records its index. It then builds header groups for each non-leaf child from those indexes,
 * nesting them as the model nests, and finally adds the component's instances as rows. A cell with
 * several values puts the rest on extra rows below its main row.
 */
package org.synonix.jpf.visualizer.pac.top.views.view;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.JTableFacade;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable.ColumnGroup;
import org.synonix.jpf.visualizer.util.Pair;

public class ViewComponentJTable extends ViewComponent {
	
	private static final long serialVersionUID = 1L;
	
	// Column index of each leaf component
	private LinkedHashMap<ModelComponent, Integer> columnIndexes;

	public ViewComponentJTable(ModelGraphViewHandler mediator, ModelComponent model) {
		super(mediator, model);
	}

	@Override
	protected JComponent doCreateView() {
		// Set here rather than by an initializer because this runs inside the super constructor.
		columnIndexes = new LinkedHashMap<ModelComponent, Integer>();
		JTableFacade<ModelComponent, ModelComponent> facade = new JTableFacade<ModelComponent, ModelComponent>();
		// Columns come first because groups are placed by the leaf indexes recorded here; the
		// component's own direct leaves get no group.
		addLeafColumns(model, facade);
		for (ModelComponent child : model.getChildrens()) {
			if (!child.isLeaf()) {
				addCompositeColumns(child, facade);
			}
		}
		addRows(facade, model.getInstances());
		return facade.createJTable();
	}

	/**
	 * Recursively adds the leaf columns
	 */
	private void addLeafColumns(ModelComponent start,
			JTableFacade<ModelComponent, ModelComponent> facade) {
		if (start.isLeaf()) {
			int index = facade.addColumn(start);
			columnIndexes.put(start, index);
		}
		for (ModelComponent child : start.getChildrens()) {
			addLeafColumns(child, facade);
		}
	}

	/**
	 * Builds the group over this component's direct leaf columns, then nests the groups of its
	 * non-leaf children under it.
	 */
	private ColumnGroup addCompositeColumns(ModelComponent group,
			JTableFacade<ModelComponent, ModelComponent> facade) {
		Pair<Integer, Integer> indexes = getFromAndToIndexes(group, Integer.MAX_VALUE, Integer.MIN_VALUE);
		int fromIndex = indexes.getFirst();
		int toIndex = indexes.getSecond();
		ColumnGroup columnCreated = null;
		if (fromIndex != Integer.MAX_VALUE || toIndex != Integer.MIN_VALUE) { // there exists leafs under this composite column
			// Example: direct leaves at columns 2, 3 and 4 give from 2, to 4 and a span of 3.
			int columnToSpan = toIndex - fromIndex + 1;
			columnCreated = facade.addColumnGroup(group, fromIndex, columnToSpan);
		}
		for (ModelComponent child : group.getChildrens()) {
			if (!child.isLeaf()) {
				ColumnGroup columnChildCreated = addCompositeColumns(child, facade);
				// When this group has no direct leaves, its group is created with the first
				// nested group; a nested group without columns is left out.
				if (columnChildCreated == null) {
					continue;
				}
				if (columnCreated != null) {	
					facade.addColumnGroup(columnCreated, columnChildCreated);
				} else {
					columnCreated = facade.addColumnGroup(group, columnChildCreated);
				}
			}
		}
		// Null when the group has no columns below it.
		return columnCreated;
	}

	/**
	 * Calculates the smallest and largest column index among the
	 * leaf children of the group.
	 */
	private Pair<Integer, Integer> getFromAndToIndexes(ModelComponent group, int fromResult, int toResult) {
		for (ModelComponent child : group.getChildrens()) {
			if (child.isLeaf()) {
				// Every leaf below the table's component was registered by addLeafColumns, so this
				// lookup finds an index.
				int index = columnIndexes.get(child);
				fromResult = Math.min(fromResult, index);
				toResult = Math.max(toResult, index);
			}
		}
		// With no leaf child the seeds come back unchanged.
		Pair<Integer, Integer> indexes = new Pair<Integer, Integer>(fromResult, toResult);
		return indexes;
	}
	
	/**
	 * Adds the rows for the table
	 */
	private void addRows(JTableFacade<ModelComponent, ModelComponent> facade,
			Vector<Vector<List<ModelComponent>>> rows) {
		// Each row holds one list of values per column; a null list shows as a blank cell.
		for (Vector<List<ModelComponent>> row : rows) {
			Vector<ModelComponent> rowToAdd = new Vector<ModelComponent>();			
			// A fresh container for each row collects the extra rows of its multi-valued cells.
			DefaultTableModel multiValueContainer = facade.createMultiValueContainer();
			int colIndex = 0; 
			for (List<ModelComponent> multiValue : row) {
				if (multiValue == null) {
					rowToAdd.add(new ModelComponent(""));
				} else {
					// Example: cells [a], [b1,b2,b3], [c1,c2] give the main row a, b1, c1 and
					// extra rows (blank, b2, c2) and (blank, b3, blank).
					if (multiValue.size() != 1) { // multi values
						rowToAdd.add(multiValue.get(0));
						int multiValueSizeTraslated = multiValue.size() - 1;
						// The extra rows grow to the largest value count minus one among this
						// row's columns, each new row starting as blanks.
						if (multiValueContainer.getRowCount() < multiValueSizeTraslated) {
							int numberOfRowsToAdd = multiValueSizeTraslated - multiValueContainer.getRowCount();
							Object [] emptyRow = new Object[row.size()]; 
							for (int i = 0; i<emptyRow.length; i++) {
								emptyRow[i] = new ModelComponent("");
							}
							while (numberOfRowsToAdd-- > 0) {
								multiValueContainer.addRow(emptyRow);
							}
						}
						for (int nestedRow = 0; nestedRow < multiValueSizeTraslated; nestedRow++) {
							ModelComponent value = multiValue.get(nestedRow + 1);
							multiValueContainer.setValueAt(value, nestedRow, colIndex);
						}
					} else { // single value
						rowToAdd.add(multiValue.get(0));
					}
				}
				colIndex++;
			}
			try {
				// The main row goes first and its extra rows follow; a
				// ColumnsIndexOutOfBoundsException is printed and ends this row's additions, and
				// the next row still runs.
				facade.addRow(rowToAdd);
				if (multiValueContainer.getRowCount() > 0) {
					Vector<Vector<ModelComponent>> multirows = multiValueContainer.getDataVector();
					for(Vector<ModelComponent> multirow : multirows) {
						facade.addCompositeRow(multirow);
					}
				}
			} catch (JTableFacade.ColumnsIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}
}
