package org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.rows.multivalue;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.table.DefaultTableModel;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.util.Pair;
import org.synonix.jpf.visualizer.util.ReverseIterator;

/**
 * A table model whose composite rows can expand to show their child rows directly below them.
 * While expanded, the children are real model rows.
 */
public class MultiValueTableModel<CellType extends ModelComponent> extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Value contain, for a specified row selected through the primitive int. It containing the cells values and if the
	 * row is collapsed or not.
	 */
	private Map<Integer, Pair<Vector<Vector<CellType>>, Boolean>> values;

	/** Store the index of children rows. */
	private Set<Integer> childrens;

	/**
	 * Constructs a MultiValueTableModel that is initialized with no data.
	 */
	public MultiValueTableModel() {
		// Key: row index, value: children rows and expanded flag
		this.values = new ConcurrentSkipListMap<>();
		// Indexes of the child rows currently inserted into the table, kept sorted.
		this.childrens = new TreeSet<>();
	}

	/**
	 * Gets all the values associated to the row, if the row has been set as composite/composition when is inserted.
	 * 
	 * @param row
	 *            the row selected.
	 * @return the childs to show by default at collapsed level.
	 */
	public Vector<Vector<CellType>> getValues(int row) {
		// This is only valid for composite rows; for any other index the lookup yields null and
		// this throws NullPointerException.
		return values.get(new Integer(row)).getFirst();
	}

	private boolean isExpanded(int row) {
		return values.get(new Integer(row)).getSecond().booleanValue();
	}

	/**
	 * Checks if this row is a composite/composition element.
	 * 
	 * @param row
	 *            the selected row.
	 * 
	 * @return true, if is composite element
	 */
	public boolean isCompositeElement(int row) {
		assert row < super.getRowCount();
		return values.containsKey(new Integer(row));
	}

	public boolean isChildren(int row) {
		return childrens.contains(new Integer(row));
	}

	private void setExpanded(int row, boolean expanded) {
		Integer key = new Integer(row);
		assert values.containsKey(key) : "la chiave " + row + " non esiste";

		Vector<Vector<CellType>> value = getValues(row);
		values.put(key, new Pair<>(value, expanded));
	}

	/**
	 * Add a new row composite. Here with insertions composite is intended a row which containing a DefaultTableModel as
	 * value of a column. Composite column is a column treat as a DefaultTableModel as value of a column.
	 * 
	 * @param rowData
	 *            the data to insert as a new row.
	 * @param value
	 *            the values to set as children to show through the use of expansion command.
	 */
	public void addCompositeRow(CellType[] rowData, Vector<Vector<CellType>> value) {
		super.addRow(rowData);
		addCompositeElement(value);
	}

	/**
	 * Add a row composite to the {@code MultiValueTableModel}.
	 * 
	 * @param rowData
	 *            the data to add.
	 * @param value
	 *            the values to set as children to show through the use of expansion command.
	 */
	public void addCompositeRow(Vector<CellType> rowData, Vector<Vector<CellType>> value) {
		super.addRow(rowData);
		addCompositeElement(value);
	}

	/**
	 * Add a child row, set also the composite element to collapse as default at level 0.
	 * 
	 * @param value
	 *            the children values.
	 */
	private void addCompositeElement(Vector<Vector<CellType>> value) {
		// It is not necessary check the correctness of existence of a key in the map, it cannot exist similar key (same
		// row index).
		assert childrensValid(value) : "Il numero delle colonne dei figli deve essere al massimo quello del padre";
		// The key is the index of the row just appended, so this must run after super.addRow.
		// Children start collapsed.
		values.put(new Integer(super.getRowCount() - 1), new Pair<>(value, false));
	}

	private boolean childrensValid(Vector<Vector<CellType>> value) {
		for (Vector<CellType> row : value) {
			// A child row may have fewer cells than the parent has columns, but not more.
			if (row.size() > super.getColumnCount()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Collapse or expand this selected row.
	 * 
	 * @param row
	 *            the row select to collapse hidden childrens or expand showing them.
	 */
	public void collapseOrExpand(int row) {
		if (isCompositeElement(row)) {
			if (isExpanded(row)) {
				collapse(row);
			} else {
				expand(row);
			}
		}
	}

	private void expand(int row) {
		// Update model
		Vector<Vector<CellType>> rowValues = getValues(row);
		assert rowValues != null && !isExpanded(row);

		setExpanded(row, true);
		// Keys after this row shift down by the number of children before they are inserted. For
		// example, row 2 with 3 children moves key 5 to 8, and the children take rows 3, 4 and 5.
		moveIndexes(row, rowValues.size());

		for (int rowNumber = 0; rowNumber < rowValues.size(); rowNumber++) {
			Vector<CellType> aValue = rowValues.elementAt(rowNumber);
			int rowToAdd = row + rowNumber + 1;
			super.insertRow(rowToAdd, aValue);
			childrens.add(rowToAdd);
		}
	}

	private void collapse(int row) {
		// Update model
		Vector<Vector<CellType>> rowValues = getValues(row);

		assert rowValues != null && isExpanded(row);

		// Collapse all rows moving down to up
		for (int rowNumber = rowValues.size(); rowNumber > 0; rowNumber--) {
			int rowToRemove = row + rowNumber;
			super.removeRow(rowToRemove);
			childrens.remove(rowToRemove);
		}

		setExpanded(row, false);
		// Keys after this row shift back up by the number of children removed.
		moveIndexes(row, -rowValues.size());
	}

	@SuppressWarnings("unchecked")
	private void moveIndexes(int start, int rowQuantity) {

		Set<Integer> keyIndexes = values.keySet();
		// Shrinking walks the keys in ascending order so a moved key never lands on one not yet
		// visited; growing goes through ReverseIterator for the same purpose.
		Iterator<Integer> it = signIterator(keyIndexes, rowQuantity);
		while (it.hasNext()) {
			int keyIndex = it.next().intValue();

			if (keyIndex > start) {

				// Save neccessary infos
				Pair<Vector<Vector<CellType>>, Boolean> value = values.get(new Integer(keyIndex));

				// Remove entry
				values.remove(new Integer(keyIndex));

				// get new row index
				int newRowIndex = keyIndex + rowQuantity;

				// reinsert entry
				values.put(new Integer(newRowIndex), value);

				// get childs of keyIndex
				Vector<Vector<CellType>> childs = value.getFirst();
				boolean isExpanded = value.getSecond().booleanValue();

				Iterator<Vector<CellType>> childsit = signIterator(childs, rowQuantity);

				if (isExpanded) {
					// Update childs's indexes
					int position = rowQuantity > 0 ? childs.size() - 1 : 0;
					while (childsit.hasNext()) {
						childsit.next();
						// A child's row is its position in the list plus the parent's old row plus
						// one; for a parent at 4, the second child sits at 6.
						int childIndex = position + keyIndex + 1;
						position += rowQuantity > 0 ? -1 : 1;
						// childIndex dovrebbe essere in effetti l'indice della riga aggiunta
						// e quindi la riga memorizzata nell'insieme dei figli
						childrens.remove(childIndex);
						childIndex = childIndex + rowQuantity;
						childrens.add(childIndex);
					}
				}

			}

		}

	}

	@SuppressWarnings("unchecked")
	private <T> Iterator<T> signIterator(Collection<T> collection, int offsetQuantity) {
		Iterator<T> it;
		if (offsetQuantity > 0) // If row is added
		{
			it = new ReverseIterator<>(collection);
		} else {
			it = collection.iterator();
		}
		return it;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		// Every cell is read-only, including cells in child rows.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// The column class comes from the first non-null cell in the column; if there are no rows,
		// or every cell is null, it falls back to Object.
		for (int i = 0; i < super.getRowCount(); i++) {
			Object value = getValueAt(i, columnIndex);
			if (value != null) {
				return value.getClass();
			}
		}

		return Object.class;
	}

	/**
	 * This method creates a DefaultTableModel rows container containing the cells of the row to add to the parent JTable
	 * as childs. Complexity O(n), n is the number of columns of the current table.
	 * 
	 * @see addCompositeRow (to add a row as a composition)
	 * @return the DefaultTableModel containing the cells to be inserted in the new row.
	 */
	public DefaultTableModel createMultiValueContainer() {
		// The container gets the same column names as this model but no rows; its data vector
		// becomes a composite row's children.
		DefaultTableModel model = new DefaultTableModel();
		for (int i = 0; i < super.getColumnCount(); i++) {
			model.addColumn(super.getColumnName(i));
		}
		return model;
	}

}
