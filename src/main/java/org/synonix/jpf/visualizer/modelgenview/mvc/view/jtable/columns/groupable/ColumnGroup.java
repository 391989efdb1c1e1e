package org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Gruppo di colonne dell'header: una cella che sta sopra le colonne (TableColumn) e i sottogruppi
 * (ColumnGroup) che contiene. Le colonne raggruppate devono essere contigue.
 */
public class ColumnGroup {

	/** TableColumn or ColumnGroup children, left to right. */
	private Vector<Object> children = new Vector<Object>();

	private String text;

	public ColumnGroup(String text) {
		this.text = text;
	}

	/**
	 * @param obj
	 *            a TableColumn or a ColumnGroup
	 */
	public void add(Object obj) {
		children.add(obj);
	}

	public Object getHeaderValue() {
		return text;
	}

	public List<Object> getChildren() {
		return children;
	}

	/**
	 * Adds to path the groups from this one down to the column, if the column is under this group.
	 * 
	 * @return true if the column is under this group
	 */
	public boolean getColumnGroups(TableColumn column, List<ColumnGroup> path) {
		path.add(this);
		for (Object child : children) {
			if (child == column) {
				return true;
			}
			if (child instanceof ColumnGroup && ((ColumnGroup) child).getColumnGroups(column, path)) {
				return true;
			}
		}
		path.remove(path.size() - 1);
		return false;
	}

	/**
	 * The header cell of the group: as wide as its columns, as high as its rendered text.
	 */
	public Dimension getSize(JTable table) {
		Component comp = getRendererComponent(table);
		int height = comp.getPreferredSize().height;
		return new Dimension(getWidth(), height);
	}

	private int getWidth() {
		int width = 0;
		for (Object child : children) {
			if (child instanceof TableColumn) {
				width += ((TableColumn) child).getWidth();
			} else if (child instanceof ColumnGroup) {
				width += ((ColumnGroup) child).getWidth();
			}
		}
		return width;
	}

	public Component getRendererComponent(JTable table) {
		JTableHeader header = table.getTableHeader();
		TableCellRenderer renderer = header.getDefaultRenderer();
		return renderer.getTableCellRendererComponent(table, getHeaderValue(), false, false, -1, -1);
	}
}
