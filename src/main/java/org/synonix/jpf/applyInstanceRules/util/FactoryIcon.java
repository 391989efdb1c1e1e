/*
 * Loads the tool's PNG icons on request. Each static factory passes one of the file-name constants
 * and FactoryIcon.class to ResourceFunctions.openImageIcon and returns the resulting icon, so how
 * the name is located is decided by that call.
 */
package org.synonix.jpf.applyInstanceRules.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.synonix.facade.ResourceFunctions;

/**
* This class generates icon used in the tool.
*/
public class FactoryIcon {

   /**
    * Icons string (file name of png)
    */
   private static final String OPEN            = "open.png";
   /**
    * These hold bare file names only, so renaming or moving an image file means changing the
    * matching constant here too.
    */
   private static final String SAVE            = "save.png";
   private static final String UP              = "arrow_up.png";
   private static final String ADD             = "arrow_right.png";
   private static final String ADD_ALL         = "book_next.png";
   private static final String REMOVE          = "arrow_left.png";
   private static final String REMOVE_ALL      = "book_previous.png";
   private static final String DOWN            = "arrow_down.png";
   private static final String REPORT   	   = "littleReport.png";
   private static final String CLOSE   	   	   = "button_cancel.png";
   private static final String REFRESH   	   = "refresh.png";

   /**
    * Each factory below follows this same one-line pattern and differs only in the constant it
    * passes.
    */
   public static ImageIcon createOpenIcon() {
       return ResourceFunctions.openImageIcon(FactoryIcon.class, OPEN);
   }

   public static ImageIcon createSaveIcon() {
       return ResourceFunctions.openImageIcon(FactoryIcon.class, SAVE);
   }

   public static ImageIcon createUpIcon() {
       return ResourceFunctions.openImageIcon(FactoryIcon.class, UP);
   }
   
   public static ImageIcon createDownIcon() {
       return ResourceFunctions.openImageIcon(FactoryIcon.class, DOWN);
   }  
 
   public static ImageIcon createAddIcon() {
       return ResourceFunctions.openImageIcon(FactoryIcon.class, ADD);
   }

   public static ImageIcon createAddAllIcon() {
       return ResourceFunctions.openImageIcon(FactoryIcon.class, ADD_ALL);
   }

   public static ImageIcon createRemoveIcon() {
       return ResourceFunctions.openImageIcon(FactoryIcon.class, REMOVE);
   }

   public static ImageIcon createRemoveAllIcon() {
       return ResourceFunctions.openImageIcon(FactoryIcon.class, REMOVE_ALL);
   }
   
   public static ImageIcon createReportIcon() {
       return ResourceFunctions.openImageIcon(FactoryIcon.class, REPORT);
   }
   
   public static ImageIcon createCloseIcon() {
       return ResourceFunctions.openImageIcon(FactoryIcon.class, CLOSE);
   }
   
   /**
    * Declared to return Icon rather than ImageIcon, so callers get only the Icon interface even
    * though openImageIcon returns an ImageIcon.
    */
   public static Icon createRefresh() {
		return ResourceFunctions.openImageIcon(FactoryIcon.class, REFRESH);
	}
   
}
