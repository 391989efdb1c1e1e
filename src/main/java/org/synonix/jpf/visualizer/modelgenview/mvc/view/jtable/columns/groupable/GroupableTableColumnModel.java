package org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model that also keeps the header groups over the columns.
 */
public class GroupableTableColumnModel extends DefaultTableColumnModel {

	private static final long serialVersionUID = 1L;

	/** Root groups, in insertion order. */
	private List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();

	public void addColumnGroup(ColumnGroup columnGroup) {
		columnGroups.add(columnGroup);
	}

	/**
	 * Every group, roots and nested ones, depth first.
	 */
	public Iterator<ColumnGroup> columnGroupIterator() {
		List<ColumnGroup> all = new ArrayList<ColumnGroup>();
		for (ColumnGroup group : columnGroups) {
			collect(group, all);
		}
		return all.iterator();
	}

	private void collect(ColumnGroup group, List<ColumnGroup> all) {
		all.add(group);
		for (Object child : group.getChildren()) {
			if (child instanceof ColumnGroup) {
				collect((ColumnGroup) child, all);
			}
		}
	}

	/**
	 * The groups above the column, from the root down; empty if the column has no group.
	 */
	public List<ColumnGroup> getColumnGroups(TableColumn column) {
		List<ColumnGroup> path = new ArrayList<ColumnGroup>();
		for (ColumnGroup group : columnGroups) {
			if (group.getColumnGroups(column, path)) {
				return path;
			}
		}
		return path;
	}
}
