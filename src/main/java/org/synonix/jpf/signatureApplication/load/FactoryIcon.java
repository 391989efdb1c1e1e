/*
 * Loads the Swing icons used by the rule-application view. Each factory method passes one image
 * file name, with this class as the lookup anchor, to ResourceFunctions.openImageIcon and returns
 * what comes back. Nothing is cached here, so every call makes a fresh request.
 */
package org.synonix.jpf.signatureApplication.load;

import javax.swing.ImageIcon;

import org.synonix.facade.ResourceFunctions;

//classe di utilita per rendere reperibile le immagini del package
public class FactoryIcon {
    /**
     * The image file names are kept in one place, so swapping an icon means editing only its
     * constant here.
     */
    private final static String FINISH  = "gtk-apply.png";
    private static final String ADD = "arrow_right.png";
    private static final String REMOVE = "arrow_left.png";
    private static final String EXECUTE = "book_next.png";
    private static final String CLOSE = "button_cancel.png";

    public static ImageIcon createFinishIcon(){
    	return ResourceFunctions.openImageIcon(FactoryIcon.class, FINISH);
    }
    public static ImageIcon createExecuteIcon(){
    	return ResourceFunctions.openImageIcon(FactoryIcon.class, EXECUTE);
    }
    public static ImageIcon createAddIcon(){
    	return ResourceFunctions.openImageIcon(FactoryIcon.class, ADD);
    }
    public static ImageIcon createRemoveIcon(){
    	return ResourceFunctions.openImageIcon(FactoryIcon.class, REMOVE);
    }
    public static ImageIcon createCloseIcon(){
    	return ResourceFunctions.openImageIcon(FactoryIcon.class, CLOSE);
    }
}
