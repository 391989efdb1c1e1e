/*
 * Paints a header whose columns can sit under stacked column groups. Columns are walked left to
 * right, and for each one the header gives the chain of groups above it, from the root down. Each
 * group is painted once, at its first column, as wide as all its columns, with the stack starting
 * at the top of the header. The column's own cell is painted in the height left below its groups.
 * The header must be a GroupableTableHeader, because both painting and sizing cast it to fetch the
 * groups.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints each column with its groups stacked above it; the header is as high as the deepest
 * stack.
 */
public class GroupableTableHeaderUI extends BasicTableHeaderUI {

	@Override
	public void paint(Graphics g, JComponent c) {
		TableColumnModel columnModel = header.getColumnModel();
		if (columnModel.getColumnCount() == 0) {
			return;
		}
		Rectangle clip = g.getClipBounds();
		Dimension size = header.getSize();
		Rectangle cellRect = new Rectangle(0, 0, size.width, size.height);
		// Keyed by identity, so a group met again under a later column reuses its rectangle only
		// for its height and is not painted a second time.
		Map<ColumnGroup, Rectangle> groupRects = new IdentityHashMap<ColumnGroup, Rectangle>();
		int column = 0;
		Enumeration<TableColumn> columns = columnModel.getColumns();
		while (columns.hasMoreElements()) {
			TableColumn aColumn = columns.nextElement();
			int groupHeight = 0;
			for (ColumnGroup group : ((GroupableTableHeader) header).getColumnGroups(aColumn)) {
				Rectangle groupRect = groupRects.get(group);
				if (groupRect == null) {
					// a group starts at its first column
					Dimension d = group.getSize(header.getTable());
					// Example: a group over two columns of widths 50 and 70 is met at x=0 and gets
					// width 120, since its size sums its columns' widths; at the second column
					// (x=50) only its height is added.
					groupRect = new Rectangle(cellRect.x, groupHeight, d.width, d.height);
					groupRects.put(group, groupRect);
					if (groupRect.intersects(clip)) {
						paintCell(g, groupRect, group.getRendererComponent(header.getTable()));
					}
				}
				groupHeight += groupRect.height;
			}
			cellRect.y = groupHeight;
			// The column cell fills the rest of the header, so a column under fewer groups gets a
			// taller cell.
			cellRect.height = size.height - groupHeight;
			cellRect.width = aColumn.getWidth();
			if (cellRect.intersects(clip)) {
				paintCell(g, cellRect, getColumnRendererComponent(aColumn, column));
			}
			// Cells are laid edge to edge in column order, so each x is the sum of the widths
			// before it.
			cellRect.x += cellRect.width;
			column++;
		}
	}

	private Component getColumnRendererComponent(TableColumn aColumn, int column) {
		TableCellRenderer renderer = aColumn.getHeaderRenderer();
		if (renderer == null) {
			renderer = header.getDefaultRenderer();
		}
		return renderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false, -1,
				column);
	}

	private void paintCell(Graphics g, Rectangle cellRect, Component component) {
		rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height,
				true);
	}

	private int getHeaderHeight() {
		int height = 0;
		JTable table = header.getTable();
		TableColumnModel columnModel = header.getColumnModel();
		for (int column = 0; column < columnModel.getColumnCount(); column++) {
			TableColumn aColumn = columnModel.getColumn(column);
			// Each column needs its renderer's height plus the heights of all its groups; the
			// header takes the largest. Example: a column 20 high under two groups 18 high each
			// needs 56.
			int columnHeight = getColumnRendererComponent(aColumn, column).getPreferredSize().height;
			List<ColumnGroup> groups = ((GroupableTableHeader) header).getColumnGroups(aColumn);
			for (ColumnGroup group : groups) {
				columnHeight += group.getSize(table).height;
			}
			height = Math.max(height, columnHeight);
		}
		return height;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Summed as a long so many wide columns cannot overflow int; the total is capped at
		// Integer.MAX_VALUE.
		long width = 0;
		Enumeration<TableColumn> columns = header.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			width += columns.nextElement().getPreferredWidth();
		}
		return new Dimension((int) Math.min(width, Integer.MAX_VALUE), getHeaderHeight());
	}
}
