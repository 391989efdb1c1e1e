/*
 * Holds one shared Swing action, labelled and given an icon when built, whose trigger opens a new
 * modal preferences dialog each time.
 */
package org.synonix.jpf.core.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.facade.ResourceFunctions;

public class ManageOptionsAction extends AbstractAction
{

  private static final long serialVersionUID = 3457721066930274350L;
  public static final String ACTION_NAME = "Set Preferences...";
  private static ManageOptionsAction istance;

  /**
   * Creates the single instance on first use; it is synchronized so that concurrent first calls
   * still share one object.
   */
  public synchronized static ManageOptionsAction getIstance()
	{
		if (istance == null) {
			istance = new ManageOptionsAction();
		}
		return istance;
	}

  private ManageOptionsAction()
  {
    putValue(NAME, ACTION_NAME);
    ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "optionsMenuItem.png" ); 
    putValue(Action.SMALL_ICON, imageIcon);
  }

  /**
   * Each trigger builds a new dialog, so the stored option is read again every time.
   */
  public void actionPerformed(ActionEvent arg0)
  {
     System.out.println("Dialog");
     new ManageOptionsDialog().setVisible(true);
  }

}
