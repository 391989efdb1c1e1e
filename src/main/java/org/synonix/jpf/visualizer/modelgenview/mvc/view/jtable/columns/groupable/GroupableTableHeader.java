package org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable;

import java.util.List;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Table header that draws the column groups of a GroupableTableColumnModel above the columns.
 * Columns cannot be moved, since a group spans contiguous columns.
 */
public class GroupableTableHeader extends JTableHeader {

	private static final long serialVersionUID = 1L;

	public GroupableTableHeader(GroupableTableColumnModel model) {
		super(model);
		setUI(new GroupableTableHeaderUI());
		setReorderingAllowed(false);
	}

	@Override
	public void updateUI() {
		setUI(new GroupableTableHeaderUI());
	}

	public List<ColumnGroup> getColumnGroups(TableColumn column) {
		return ((GroupableTableColumnModel) getColumnModel()).getColumnGroups(column);
	}
}
