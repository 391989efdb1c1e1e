/*
 * Renders table cells that hold ModelComponent values. It picks what to display and hands that to
 * MultiValueCellRenderer for colours and fonts, then puts the component's own tooltip on the
 * returned renderer.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.rows.multivalue.MultiValueTableModel;

class ModelComponentCellRenderer extends MultiValueCellRenderer {

	private static final long serialVersionUID = 1L;

    public ModelComponentCellRenderer(MultiValueTableModel<?> model) {
		super(model);
	}
    
    /**
     * The value must be a ModelComponent or null, or the cast fails. The info object is shown when
     * it and its string form exist, otherwise the component itself. A null string form sends null,
     * so the parent shows its null marker. The tooltip is set after the parent call so it replaces
     * the one the parent sets.
     */
    @Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        ModelComponent modelData = (ModelComponent) value;
        JComponent renderer;

        if (modelData != null) {
            String cellText = modelData.toString();
            Object cellValue = modelData.getInfo();
            if (cellValue == null || cellValue.toString() == null)
                cellValue = modelData;

            if (cellText == null)
                renderer = (JComponent) super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
            else
                renderer = (JComponent) super.getTableCellRendererComponent(table, cellValue, isSelected, hasFocus, row, column);

        } else {
            renderer = (JComponent) super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        }

        if (modelData != null) {
            String myTooltip = modelData.getTooltipText();
            renderer.setToolTipText(myTooltip);
        }

        return renderer;
    }   
}
