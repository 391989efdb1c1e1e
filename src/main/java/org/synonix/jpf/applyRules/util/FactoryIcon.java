package org.synonix.jpf.applyRules.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.synonix.facade.ResourceFunctions;

/**
 * This class  is responsible for providing the icons.
 * 
 *
 */
public class FactoryIcon {

	/** Icon used to perform the opening */
	private static final String OPEN = "open.png";

	/** Icon used to perform the salvataggio */
	private static final String SAVE = "save.png";

	/** Icon used to perform the UP */
	private static final String UP = "arrow_up.png";

	/** Icon used to perform the ADD */
	private static final String ADD = "arrow_right.png";

	/** Icon used to perform the ADD_ALL */
	private static final String ADD_ALL = "book_next.png";

	/** Icon used to perform the REMOVE */
	private static final String REMOVE = "arrow_left.png";

	/** Icon used to perform the REMOVE_ALL */
	private static final String REMOVE_ALL = "book_previous.png";

	/** Icon used to perform the DOWN */
	private static final String DOWN = "arrow_down.png";

	/** Icon used to perform the REPORT */
	private static final String REPORT = "littleReport.gif";

	/**  Icon used to perform the CLOSE */
	private static final String CLOSE = "button_cancel.png";

	/** Icon used to perform the REFRESH */
	private static final String REFRESH = "refresh.png";

	/**
	 * This method allows the creation of the open icon
	 *
	 * @return Apertura icon
	 */
	public static ImageIcon createOpenIcon() {
		// Every factory method builds a new icon from its file name on each call, because this
		// class keeps no icon cache. Callers that reuse an icon should keep their own reference.
		return ResourceFunctions.openImageIcon(FactoryIcon.class,OPEN);
	}

	/**
	 * This method provides the save icon
	 *
	 * @return Salvataggio icon
	 */
	public static ImageIcon createSaveIcon() {

		return  ResourceFunctions.openImageIcon(FactoryIcon.class,SAVE);
	}

	/**
	 * This method provides the icon UP
	 *
	 * @return icon UP
	 */
	public static ImageIcon createUpIcon() {

		return  ResourceFunctions.openImageIcon(FactoryIcon.class,UP);
	}

	/**
	 * This method provides the DOWN icon
	 *
	 * @return icon DOWN
	 */
	public static ImageIcon createDownIcon() {

		return   ResourceFunctions.openImageIcon(FactoryIcon.class,DOWN);
	}

	/**
	 * This method provides the icon ADD
	 *
	 * @return icon ADD
	 */
	public static ImageIcon createAddIcon() {


		// ADD and REMOVE use the right and left arrow images, while ADD_ALL and REMOVE_ALL use the
		// book images. Renaming an image file requires changing only its constant at the top of
		// the class.
		return ResourceFunctions.openImageIcon(FactoryIcon.class,ADD);
	}

	/**
	 * This method allows the creation of the icon ADD_ALL
	 *
	 * @return icon ADD_ALL
	 */
	public static ImageIcon createAddAllIcon() {

		return  ResourceFunctions.openImageIcon(FactoryIcon.class,ADD_ALL);
	}

	/**
	 * This method allows the creation of the icon REMOVE
	 *
	 * @return Icon REMOVE
	 */
	public static ImageIcon createRemoveIcon() {

		return ResourceFunctions.openImageIcon(FactoryIcon.class,REMOVE);
	}

	/**
	 * This method allows the creation of the icon REMOVE_ALL
	 *
	 * @return icon REMOVE_ALL
	 */
	public static ImageIcon createRemoveAllIcon() {

		return ResourceFunctions.openImageIcon(FactoryIcon.class,REMOVE_ALL);
	}

	/**
	 * This method allows the creation of the icon REPORT
	 *
	 * @return REPORT icon
	 */
	public static ImageIcon createReportIcon() {

		return  ResourceFunctions.openImageIcon(FactoryIcon.class,REPORT);
	}

	/**
	 * This method allows the creation of the icon CLOSE
	 *
	 * @return icon CLOSE
	 */
	public static ImageIcon createCloseIcon() {


		// CLOSE is also the icon of the Exit item in the signature application menu, when that
		// menu's FactoryIcon resolves to this one.
		return ResourceFunctions.openImageIcon(FactoryIcon.class,CLOSE); 
	}

	/**
	 * This method allows the creation of the icon REFRESH
	 *
	 * @return icon REFRESH
	 */
	public static Icon createRefreshIcon() {


		// This method is declared to return Icon rather than ImageIcon, so callers see only the
		// Icon interface and cannot reach ImageIcon methods without a cast.
		return ResourceFunctions.openImageIcon(FactoryIcon.class,REFRESH);
	}
}
