/*
 * Builds the icons used by the application's buttons by passing a fixed image file name, together
 * with FactoryIcon.class, to ResourceFunctions.openImageIcon. The factory holds no state, so each
 * call asks for the icon again.
 */
package org.synonix.jpf.automaticSignatureApplication.load;

import javax.swing.ImageIcon;

import org.synonix.facade.ResourceFunctions;

/**
 *         Factory for the icons
 * 
 */
public class FactoryIcon {

  /**
   * File names only, with no directory part; the class passed alongside them decides where they
   * are looked up.
   */
  private static final String FINISH = "gtk-apply.png";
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
