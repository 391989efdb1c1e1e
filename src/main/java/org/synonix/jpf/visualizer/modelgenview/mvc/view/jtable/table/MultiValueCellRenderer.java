/*
 * Colours and styles table cells by row kind, as reported by the table model. Swing's default
 * renderer, or the table's renderer for the value's class, builds the component first. The first
 * normal and selected colours seen are remembered and reapplied. Composite, child, empty-value and
 * null-value styling is then layered on top, and updateFont finishes with italic, bold or smaller
 * text.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.synonix.jpf.visualizer.modelgenview.mvc.view.jtable.rows.multivalue.MultiValueTableModel;

public class MultiValueCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private MultiValueTableModel<?> model;
	/**
	 * Captured once by saveState, from the first unselected and the first selected render. They
	 * are reapplied on every render so that earlier tinting does not carry over to other cells.
	 */
	private Color foreground = null, selForeground = null;
	private Color background = null, selBackground = null;
	/**
	 * Compared by reference, here and in updateFont, to recognise a null that render replaced.
	 */
	static private final String NULL_TEXT = "(null)";

	public MultiValueCellRenderer(MultiValueTableModel<?> model) 
	{
		this.model = model;
	}

	/**
	 * Stores a pair only while both colours for that selection state are still null, so later
	 * calls keep the first captured pair.
	 */
	private void saveState(JComponent renderer, boolean isSelected)
	{
		if (!isSelected)
		{
			if (this.background == null && this.foreground == null)
			{
				this.background = renderer.getBackground();
				this.foreground = renderer.getForeground();
			}
		}
		else
		{
			if (this.selBackground == null && this.selForeground == null)
			{
				this.selBackground = renderer.getBackground();
				this.selForeground = renderer.getForeground();
			}
		}
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	{
		JComponent renderer = (JComponent) super.getTableCellRendererComponent(table, 
				value, isSelected, hasFocus, row, column);

		boolean emptyValue = false;
		
		/* Save the state of renderer from super's implementation for subsequent use. */
		saveState(renderer, isSelected);

		// Checked before the null and blank substitutions, so only a genuine empty string triggers
		// the darker background below.
		if (value != null && value.equals(""))
			emptyValue = true;

		/*
		 *  Create special handling of null pointers.
		 */
		if (value == "(blankValue)")
			value = "";
		else if (value == null)
			value = NULL_TEXT;

		if (value == NULL_TEXT) {
			if (renderer instanceof DefaultTableCellRenderer) {
				DefaultTableCellRenderer jlabelRenderer = (DefaultTableCellRenderer) renderer;
				jlabelRenderer.setToolTipText("null value");
			}
		} else {
			setToolTipText(null);
			// Delegation is skipped when the table's default for this class is this renderer,
			// which would otherwise call itself again.
			TableCellRenderer cellRenderer = table.getDefaultRenderer(value.getClass());

			if (cellRenderer != this)
			{
				renderer = (JComponent) cellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				/* Save state in case classes behave differently */
				saveState(renderer, isSelected);
			}
		}

		if (!isSelected)
		{
			renderer.setBackground(this.background);
			renderer.setForeground(foreground);
		} else
		{
			renderer.setBackground(selBackground);
			renderer.setForeground(this.selForeground);
		}
		
		if (this.model.isChildren(row)) 
		{
			// A row that is both child and composite ends up with the composite colour, because
			// that colour is applied later.
			Color childrenColor = new Color(0xFF, 0xFF, 0xB4);
			
			// Alter color if highlighted
			if (isSelected)
				childrenColor = childrenColor.darker();
			
			renderer.setBackground(childrenColor);
		}
		
		if (this.model.isCompositeElement(row)) 
		{
			Color childrenColor = new Color(0xFF, 0xFF, 0x0);
			
			// Alter color if highlighted
			if (isSelected)
				childrenColor = childrenColor.darker();
			
			renderer.setBackground(childrenColor);
		}
		
		// Darkens whatever background the row-kind steps left, whether the cell is selected or
		// not.
		if (emptyValue) {
			Color background = renderer.getBackground();
			renderer.setBackground(background.darker());
		}
		
		updateFont(renderer, row, value.toString());
		
		return renderer;
	}

	private void updateFont(Component c, int row, String textValue) 
	{		
		/* Update font to be italic */
		if (textValue == MultiValueCellRenderer.NULL_TEXT)
		{
			Font oldFont = c.getFont();
			Font newFont = oldFont.deriveFont(Font.ITALIC);
			c.setFont(newFont);
		}
		
		if (this.model.isCompositeElement(row)) 
		{
			Font oldFont = c.getFont();
			Font newFont = oldFont.deriveFont(Font.BOLD);
			// Overrides the foreground chosen earlier in render, for selected cells too.
			c.setForeground(Color.BLUE);
			c.setFont(newFont);
		}
		else 
		if (this.model.isChildren(row))		
		{
			Font oldFont = c.getFont();
			float newSizeRatio = 0.9f;
			// For example, a 12 point font becomes 10.8 points.
			float oldSize = oldFont.getSize2D();
			float newSize = oldSize * newSizeRatio;
			Font newFont = oldFont.deriveFont(newSize);
			c.setFont(newFont);
		}
	}
}
