package org.synonix.jpf.defineSkolem.util;

import javax.swing.ImageIcon;

import org.synonix.facade.ResourceFunctions;

/**This is a <i>Contract Class</i> that defines the images associated with the buttons 
 * used on the various menus.
 */
public class FactoryIcon {

	/**Name of the img file used for the <i>Insert</i> action.*/
	private static final String INSERT = "new.png";
	/**Name of the img file used for the <i>Delete</i> action.*/
	private static final String DELETE = "deleteConstruct.png";
	/**Name of the img file used for the <i>Import</i> action.*/
	private static final String IMPORT = "import.png";
	/**Name of the img file used for the <i>Export</i> action.*/
	private static final String EXPORT = "export.png";
	/**Name of the img file used for the <i>Print Super Model</i> action.*/
	private static final String PRINT_SUPER_MODEL = "report.png";
	/**Name of the img file used for the <i>Close</i> action.*/
	private static final String CLOSE = "button_cancel.png";

	/**
	 * Creates the icon "New".
	 * @return	The icon of a "creation", "New" icon
	 */
	public static ImageIcon createInsertIcon(){
		// The file name is resolved through ResourceFunctions with FactoryIcon.class as the
		// anchor, so the image files go with this class.
		return ResourceFunctions.openImageIcon( FactoryIcon.class, INSERT );
	}

	/**
	 * Creates the icon "Delete".
	 * @return	The icon of a "elimination", "Delete" icon
	 */
	public static ImageIcon createDeleteIcon(){
		// The delete action shares the image named deleteConstruct.png.
		return ResourceFunctions.openImageIcon( FactoryIcon.class, DELETE );
	}

	/**
	 * Creates the icon "Import".
	 * @return	The icon of a "import", "Import" icon
	 */
	public static ImageIcon createImportIcon(){
		return ResourceFunctions.openImageIcon( FactoryIcon.class, IMPORT );
	}

	/**
	 * Creates the icon "Export".
	 * @return	The icon of a "export", "Export" icon
	 */
	public static ImageIcon createExportIcon(){
		return ResourceFunctions.openImageIcon( FactoryIcon.class, EXPORT );
	}

	/**
	 * Creates the icon "Print Super Model".
	 * @return	The icon of a "report", "Print Super Model" icon
	 */
	public static ImageIcon createPrintSuperModelIcon(){
		// The Print Super Model action uses the image named report.png.
		return ResourceFunctions.openImageIcon( FactoryIcon.class, PRINT_SUPER_MODEL);
	}

	/**
	 * Creates the icon "Close".
	 * @return	The icon of a "close", "Close" icon
	 */
	public static ImageIcon createCloseIcon(){
		return ResourceFunctions.openImageIcon( FactoryIcon.class, CLOSE );
	}
}
