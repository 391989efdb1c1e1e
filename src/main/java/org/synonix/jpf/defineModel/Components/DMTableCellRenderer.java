package org.synonix.jpf.defineModel.Components;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

import org.synonix.facade.ResourceFunctions;

/**
 * This is a class used to render cells at column position 3 (icon column) in all
 * the log panes of the Report pane.
 */
public class DMTableCellRenderer extends DefaultTableCellRenderer{
    
    private static final long serialVersionUID = 991265266751652369L;

    /**
     * Warning icon
     */
    public static ImageIcon WARNING_ICON;
    
    /**
     * Error icon
     */
    public static ImageIcon ERROR_ICON;
    
    /**
     * Information icon
     */
    public static ImageIcon INFORMATION_ICON;
    
    /**
     * Task icon
     */
    public static ImageIcon TASK_ICON;
    
    /**
     * Singleton instance for this class
     */
    private static DMTableCellRenderer instance=null;

    /**
     * Constructor: creation of the four icons
     */
    private DMTableCellRenderer(){
        super();
        // The icons are static but assigned here, so they stay null until getInstance is first
        // called.
        ERROR_ICON=ResourceFunctions.openImageIcon(getClass(),"error.png");
        WARNING_ICON=ResourceFunctions.openImageIcon(getClass(),"warning.png");
        INFORMATION_ICON=ResourceFunctions.openImageIcon(getClass(),"information.png");
        TASK_ICON=ResourceFunctions.openImageIcon(getClass(),"task.png");
    }
    
    /**
     * Gets the singleton instance of the class
     * @return the singleton instance.
     */
    public static DMTableCellRenderer getInstance(){
        if (instance==null)
            instance=new DMTableCellRenderer();
        return(instance);
    }
    
    /**
     * Sets the icon of the cell regarding the value (which is the "type" of the data)
     * @param value The "type" of the data: warning, error, task or info
     */
    @Override
    public void setValue(Object value) {
		// Every cell in the icon column must be a non-null String; a null value throws at equals,
		// and another type fails the cast.
		String valueAsString=(String)value;
		ImageIcon icon=null;
		if (valueAsString.equals("warning")) icon=WARNING_ICON;
		if (valueAsString.equals("error")) icon=ERROR_ICON;
		if (valueAsString.equals("task")) icon=TASK_ICON;
		if (valueAsString.equals("info")) icon=INFORMATION_ICON;
		// Only the four known keys set an icon. Any other value leaves whatever icon this shared
		// renderer last had. Text is never set, so the cell shows only the icon.
		if (icon!=null) setIcon(icon);
    }
}
