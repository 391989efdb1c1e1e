/*
 * A JTable that uses a GroupableTableColumnModel and a GroupableTableHeader, created by the
 * default factory methods overridden below. The JTable constructor calls these methods when no
 * column model is given. Cells are drawn by a ModelComponentCellRenderer built on the same model.
 * A left click on a row passes that row to the model's collapseOrExpand.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable.ColumnGroup;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable.GroupableTableColumnModel;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.columns.groupable.GroupableTableHeader;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.rows.multivalue.MultiValueTableModel;

/**
 * JTable with grouped column headers and composite rows: a click on a composite row shows or hides
 * its child rows below it.
 */
public class MultiValueGroupableTable extends JTable {

	private static final long serialVersionUID = 1L;

	public MultiValueGroupableTable(final MultiValueTableModel<?> model) {
		super(model);
		setDefaultRenderer(Object.class, new ModelComponentCellRenderer(model));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// rowAtPoint gives -1 below the last row, and the check below skips that case.
				int row = rowAtPoint(e.getPoint());
				if (SwingUtilities.isLeftMouseButton(e) && row >= 0) {
					model.collapseOrExpand(row);
				}
			}
		});
	}

	@Override
	protected TableColumnModel createDefaultColumnModel() {
		return new GroupableTableColumnModel();
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		// The cast holds because columnModel was made by createDefaultColumnModel above.
		return new GroupableTableHeader((GroupableTableColumnModel) columnModel);
	}

	public Iterator<ColumnGroup> columnGroupIterator() {
		return ((GroupableTableColumnModel) getColumnModel()).columnGroupIterator();
	}
}
