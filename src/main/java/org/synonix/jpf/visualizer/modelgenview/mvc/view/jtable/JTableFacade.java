package org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable.ColumnGroup;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable.GroupableTableColumnModel;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.rows.multivalue.MultiValueTableModel;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.table.ColumnHeaderToolTips;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.table.MultiValueGroupableTable;
import org.synonix.jpf.visualizer.util.Pair;

/**
 * Builds a MultiValueGroupableTable step by step: add columns first, then header groups and rows,
 * and finish with createJTable. C is the type of column and group headers, R the type of cells.
 */
public class JTableFacade<C extends ModelComponent, R extends ModelComponent> {

	/** The model data of the table. */
	private MultiValueTableModel<R> model;

	/** The last row is added in this variable, to check the maximum size of the row to add. */
	private Vector<R> rowToInsert;

	/** This is the model data used to insert a composition column. */
	private DefaultTableModel nestedModel;

	public static class ColumnsIndexOutOfBoundsException extends Exception {
		private static final long serialVersionUID = 1L;

		public ColumnsIndexOutOfBoundsException(String message) {
			super(message);
		}
	}

	/** The ColumnGroup grouped to add. */
	private Map<ColumnGroup, Pair<Integer, Integer>> columnGroupsToAdd = new LinkedHashMap<>();

	/** The root of ColumnGroup. */
	private Set<ColumnGroup> rootColumnGroups = new LinkedHashSet<>();

	/** The ColumnGroups already given a parent. */
	private Set<ColumnGroup> nestedColumnGroups = new LinkedHashSet<>();

	private Vector<C> simpleColumnValue = new Vector<>();

	/** The component of each group, giving its tooltip. */
	private Map<ColumnGroup, C> groupColumnValue = new LinkedHashMap<>();

	/**
	 * Instantiates a new {@code JTableFacade} of MultiValueTableModel.
	 */
	public JTableFacade() {
		model = new MultiValueTableModel<>();
	}

	/**
	 * Adds a column to the model. The new column will have the identifier columnName. Note that a column with the same
	 * name was already present, will be added a second column with the same name.
	 *
	 * @param column
	 *            the column {@code ModelComponent} to add in the table. Is never null.
	 * @return the columns index.
	 */
	public int addColumn(C column) {
		model.addColumn(column);
		simpleColumnValue.add(column);
		// Columns are appended, so the return value is the new column's position; for example, the
		// third column added returns 2.
		return model.getColumnCount() - 1;
	}

	/**
	 * Adds some columns with their names specified with the parameters product, to the table.
	 * 
	 * @see addColumn
	 *
	 * @param columns
	 *            the columns names {@code ModelComponent}.
	 */
	@SuppressWarnings("unchecked")
	public void addColumns(C... columns) {
		for (C column : columns) {
			addColumn(column);
		}
	}

	/**
	 * Adds a new root header group spanning {@code spanQuantity} columns starting at {@code startLeafIndex}.
	 *
	 * @param columnGroup
	 *            the component giving the group name and tooltip.
	 * @param startLeafIndex
	 *            the index of the first grouped column.
	 * @param spanQuantity
	 *            the number of grouped columns.
	 * @return the created group.
	 */
	public ColumnGroup addColumnGroup(C columnGroup, int startLeafIndex, int spanQuantity) {
		assert spanQuantity >= 0;
		ColumnGroup group = new ColumnGroup(columnGroup.getHtmlName().getHtmlText());
		// Every new group starts as a root; it stops being one if it is later given a parent.
		rootColumnGroups.add(group);
		groupColumnValue.put(group, columnGroup);
		// Only the leaf range is recorded here. Columns are attached in createJTable, so the
		// indexes must be valid for the columns present at that point.
		columnGroupsToAdd.put(group, new Pair<>(startLeafIndex, spanQuantity));
		return group;
	}

	/**
	 * Adds a new header group to the table, specifying it a father of a select column of this {@code JTableFacade}.
	 */
	public ColumnGroup addColumnGroup(C columnGroup, int leafIndex) {
		return addColumnGroup(columnGroup, leafIndex, 1);
	}

	/**
	 * Adds a new ColumnGroup, defined as parent of another ColumnGroup, the addition is valid until the use of
	 * createJTable method.
	 */
	public void addColumnGroup(ColumnGroup parentGroup, ColumnGroup childGroup) {
		// The child stops being a root. If the parent is already a root, it keeps its earlier
		// position in the insertion order; a parent already nested does not become a root.
		rootColumnGroups.remove(childGroup);
		nestedColumnGroups.add(childGroup);
		if (!nestedColumnGroups.contains(parentGroup)) {
			rootColumnGroups.add(parentGroup);
		}
		parentGroup.add(childGroup);
	}

	/**
	 * Aggiunge un nuovo ColumnGroup definendo un nodo padre ( defatto un semplice ColumnGroup) in questa JTableFacade.
	 * L'inserimento ? valido fino a quando non viene usato il metodo createJTable.
	 */
	public ColumnGroup addColumnGroup(C columnGroup, ColumnGroup childGroup) {
		ColumnGroup parentGroup = new ColumnGroup(columnGroup.getHtmlName().getHtmlText());
		groupColumnValue.put(parentGroup, columnGroup);
		addColumnGroup(parentGroup, childGroup);
		return parentGroup;
	}

	/**
	 * Add a Vector of cells to the table as a new row and throws an exception if the row being added have more cells
	 * than the columns number.
	 * 
	 * @param row
	 *            the vector of the row to add in the table model.
	 * @throws ColumnsIndexOutOfBoundsException
	 *             if exceeds the quantity of columns.
	 */
	public void addRow(Vector<R> row) throws ColumnsIndexOutOfBoundsException {
		// The pending row is committed as a plain row only now, because an addCompositeRow call in
		// its place would have made it a composite parent instead.
		if (rowToInsert != null) {
			model.addRow(rowToInsert);
			rowToInsert = null;
		}
		checkBounds(row);
		// The row is held back, not added yet, until the next call shows whether composite
		// children follow it.
		rowToInsert = row;
	}

	/**
	 * Add a row to the table, and throws an exception if the row being added have more cells than the columns number.
	 * 
	 * @param cells
	 *            the array of the row to add in the table model.
	 * @throws ColumnsIndexOutOfBoundsException
	 *             if exceeds the quantity of columns.
	 */
	@SuppressWarnings("unchecked")
	public void addRow(R... cells) throws ColumnsIndexOutOfBoundsException {
		Vector<R> row = createVectorFromVarArgs(cells);
		addRow(row);
	}

	/**
	 * Rows may be shorter than the column count; only longer ones are rejected, e.g. 4 cells
	 * against 3 columns throws. Columns therefore have to be added before rows.
	 */
	private void checkBounds(Vector<R> row) throws ColumnsIndexOutOfBoundsException {
		if (row.size() > model.getColumnCount()) {
			throw new ColumnsIndexOutOfBoundsException("maximum size of row exceeded: " + row.size() + " > "
					+ model.getColumnCount());
		}
	}

	/**
	 * Add a Vector of cells to the table as a new composite row you wold keep to show by default once the user choose
	 * to expand a row. Note that the using of this method commit also the ending of a row insertion through the
	 * addRow(...) method.
	 * 
	 * @param row
	 *            the row value to add to the table model.
	 * @throws ColumnsIndexOutOfBoundsException
	 *             if exceeds the quantity of columns.
	 */
	public void addCompositeRow(Vector<R> row) throws ColumnsIndexOutOfBoundsException {
		// The first composite child after addRow turns the pending row into a composite parent
		// with a fresh children container. Later children go into that same container.
		if (rowToInsert != null) {
			nestedModel = model.createMultiValueContainer();
			Vector<Vector<R>> dataVector = nestedModel.getDataVector();
			model.addCompositeRow(rowToInsert, dataVector);
			rowToInsert = null;
		}
		checkBounds(row);
		// Children go into nestedModel, whose data vector was handed to the model for the current
		// parent row.
		nestedModel.addRow(row);
	}

	/**
	 * Add a array of cells to the table as a new composite row you wold keep to show by default once the user choose to
	 * expand a row. Note that the using of this method commit also the ending of a row insertion through the addRow(...)
	 * method.
	 * 
	 * @param cells
	 *            the row value to add to the table model.
	 * @throws ColumnsIndexOutOfBoundsException
	 *             if exceeds the quantity of columns.
	 */
	@SuppressWarnings("unchecked")
	public void addCompositeRow(R... cells) throws ColumnsIndexOutOfBoundsException {
		Vector<R> row = createVectorFromVarArgs(cells);
		addCompositeRow(row);
	}

	/**
	 * Returns the JTable
	 * 
	 * @return the table built from the added columns, groups and rows.
	 */
	public JTable createJTable() {
		// A row still pending at this point is committed as a plain row.
		if (rowToInsert != null) {
			model.addRow(rowToInsert);
			rowToInsert = null;
		}

		MultiValueGroupableTable table = new MultiValueGroupableTable(model);

		final GroupableTableColumnModel cm = (GroupableTableColumnModel) table.getColumnModel();
		// Each group receives span consecutive columns, e.g. start 2 with span 3 attaches columns
		// 2, 3 and 4.
		for (ColumnGroup columnGroup : columnGroupsToAdd.keySet()) {
			Pair<Integer, Integer> childsInfo = columnGroupsToAdd.get(columnGroup);
			int leafIndex = childsInfo.getFirst();
			int spanQuantity = childsInfo.getSecond();
			for (int i = 0; i < spanQuantity; i++) {
				int currentLeafIndex = leafIndex + i;
				TableColumn col = cm.getColumn(currentLeafIndex);
				columnGroup.add(col);
			}
		}
		// Only root groups are registered; nested groups are reached through their parents.
		for (ColumnGroup columnGroup : rootColumnGroups) {
			cm.addColumnGroup(columnGroup);
		}

		final ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
		table.getTableHeader().addMouseMotionListener(tips);
		for (int c = 0; c < table.getColumnCount(); c++) {
			TableColumn col = cm.getColumn(c);
			// simpleColumnValue matches the table columns by index, in the order addColumn was
			// called.
			ModelComponent columnInfo = simpleColumnValue.get(c);
			col.setHeaderValue(columnInfo.getHtmlName().getHtmlText());
			tips.setToolTip(col, columnInfo.getTooltipText());
		}

		Iterator<ColumnGroup> groupsIt = table.columnGroupIterator();
		while (groupsIt.hasNext()) {
			ColumnGroup colGroup = groupsIt.next();
			// Each group gets the tooltip of the component it was created for.
			ModelComponent columnInfo = groupColumnValue.get(colGroup);
			tips.setToolTip(colGroup, columnInfo.getTooltipText());
		}

		return table;
	}

	/**
	 * Create a Vector of DefaultTableModel containing the row to add in the parent JTable. This method permit composite
	 * nesting or classical JTable nesting.
	 * 
	 * @return the row container to use to add a JTable or a composite value.
	 */
	public DefaultTableModel createMultiValueContainer() {
		return model.createMultiValueContainer();
	}

	private Vector<R> createVectorFromVarArgs(R... values) {
		Vector<R> result = new Vector<>();
		for (R value : values) {
			result.add(value);
		}
		return result;
	}
}
