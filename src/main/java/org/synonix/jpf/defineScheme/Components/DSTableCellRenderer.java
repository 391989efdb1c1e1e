/*
 * Renders the icon column of the console and problems tables, turning the keys warning, error,
 * task and info into icons. One shared renderer is created lazily, and its constructor loads the
 * four icons into static fields, so those fields stay null until getInstance first runs.
 */
package org.synonix.jpf.defineScheme.Components;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

import org.synonix.facade.ResourceFunctions;

public class DSTableCellRenderer extends DefaultTableCellRenderer {
	
	private static final long	serialVersionUID	= 991265266751652369L;
	
	public static ImageIcon ERROR_ICON;
	public static ImageIcon WARNING_ICON;
	public static ImageIcon INFORMATION_ICON;
	public static ImageIcon TASK_ICON;
	
	private static DSTableCellRenderer instance;
	
	
	public static DSTableCellRenderer getInstance() {
		if (instance == null) {
			instance = new DSTableCellRenderer();
		}
		return instance;
	}
	
	
	private DSTableCellRenderer() {
		
		ERROR_ICON = ResourceFunctions.openImageIcon(this.getClass(), "error.png");
		WARNING_ICON = ResourceFunctions.openImageIcon(this.getClass(), "warning.png");
		INFORMATION_ICON = ResourceFunctions.openImageIcon(this.getClass(), "information.png");
		TASK_ICON = ResourceFunctions.openImageIcon(this.getClass(), "task.png");
	
	}
	
	
	@Override
	public void setValue(Object value) {
		String valueAsString = (String) value;
		ImageIcon icon = null;
		if (valueAsString.equals("warning"))
			icon = WARNING_ICON;
		
		if (valueAsString.equals("error"))
			icon = ERROR_ICON;
		
		if (valueAsString.equals("task"))
			icon = TASK_ICON;
		
		if (valueAsString.equals("info"))
			icon = INFORMATION_ICON;
		
		if (icon != null)
			setIcon(icon);
	}
	
}
