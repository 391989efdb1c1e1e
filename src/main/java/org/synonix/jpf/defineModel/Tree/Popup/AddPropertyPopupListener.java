package org.synonix.jpf.defineModel.Tree.Popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.ActionUtility;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.AddPropertyAction;

/**
 * Listener for the addProperty button. When it is pressed a pop up menu is shown with the properties
 * that can be added to the construct currently selected in ActionUtility.
 *
 */
public class AddPropertyPopupListener extends MouseAdapter{

	MouseEvent evt = null;
	
	@Override
	public void mousePressed(MouseEvent e) {
		evt = e;
		showPopup(e);
	}

	/**
	 * No isPopupTrigger check is made, so the menu is shown on every press, of any button.
	 */
	private void showPopup(MouseEvent e) {
		JPopupMenu popup = createPopup(e);
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	private JPopupMenu createPopup(MouseEvent e) {
		JPopupMenu popup = new JPopupMenu();
		
        //gets the currently selected construct
		Construct construct = ActionUtility.getConstruct();
		// The empty menu is still shown after the warning.
		if (construct == null){
			ProblemsScroll.getInstance().logWarning(
					"Select a construct", 
					"Add Property", 
					"construct");
			return popup;
		}
		
		Iterator<Property> it = null;
		// Assumes the construct's model is set whenever a construct is selected.
		Model model = ActionUtility.getConstructModel();
		// Only properties the model reports as available for this construct are offered. An empty
		// collection gives an empty menu.
		Collection<Property> availableProperties = model.getAvailableProperties(construct);
		
		if (!availableProperties.isEmpty()){
			it = availableProperties.iterator();
			while (it.hasNext()){
				Property prop = it.next();
				JMenuItem propItem = new JMenuItem( new AddPropertyAction(construct, prop) );
				popup.add(propItem);
			}
		}
		
		return popup;
	}
	
}
