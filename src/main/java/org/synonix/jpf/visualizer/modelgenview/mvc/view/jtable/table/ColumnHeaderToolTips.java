/*
 * Picks a header tooltip from the pointer position. Tooltips are stored per column or per column
 * group object, compared by identity. On every mouse move the column under x is found. On a
 * GroupableTableHeader, the group stack above that column can then take precedence.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable.ColumnGroup;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable.GroupableTableHeader;

/**
 * Sets the header tooltip to the one of the column, or of the column group, under the mouse.
 */
public class ColumnHeaderToolTips extends MouseMotionAdapter {

	private Map<Object, String> tips = new IdentityHashMap<Object, String>();

	public void setToolTip(TableColumn column, String tooltip) {
		tips.put(column, tooltip);
	}

	public void setToolTip(ColumnGroup group, String tooltip) {
		tips.put(group, tooltip);
	}

	@Override
	public void mouseMoved(MouseEvent evt) {
		JTableHeader header = (JTableHeader) evt.getSource();
		JTable table = header.getTable();
		// This is -1 when the pointer is past the last column; hovered then stays null and the
		// tooltip is cleared.
		int columnIndex = header.getColumnModel().getColumnIndexAtX(evt.getX());
		Object hovered = null;
		if (columnIndex >= 0) {
			TableColumn column = header.getColumnModel().getColumn(columnIndex);
			hovered = column;
			if (header instanceof GroupableTableHeader) {
				// groups are stacked from the top of the header
				int y = 0;
				for (ColumnGroup group : ((GroupableTableHeader) header).getColumnGroups(column)) {
					y += group.getSize(table).height;
					// Groups are stacked from the top, root first, as the header UI paints them.
					// Example: with two groups 18 high, y=25 picks the second group because 18 <=
					// 25 < 36; below the stack, the column itself stays hovered.
					if (evt.getY() < y) {
						hovered = group;
						break;
					}
				}
			}
		}
		// An object with no tooltip set also gets null, which removes the tooltip.
		header.setToolTipText(hovered == null ? null : tips.get(hovered));
	}
}
