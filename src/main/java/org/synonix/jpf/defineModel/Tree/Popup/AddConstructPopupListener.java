package org.synonix.jpf.defineModel.Tree.Popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.ActionUtility;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.AddConstructAction;

/**
 * Listener for the addConstructButton. Like the addPropertyButton, a pop up menu will emerge with the
 * avaiable constructs. 
 *
 */
public class AddConstructPopupListener extends MouseAdapter{

	MouseEvent evt = null;
	
	@Override
	public void mousePressed(MouseEvent e) {
		evt = e;
		showPopup(e);
	}

	/**
	 * Unlike PopupListener, no isPopupTrigger check is made. The menu is shown on every press, of
	 * any button.
	 */
	private void showPopup(MouseEvent e) {
		JPopupMenu popup = createPopup(e);
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	private JPopupMenu createPopup(MouseEvent e) {
		JPopupMenu popup = new JPopupMenu();
		
		//gets the currently selected model
		Model model = ActionUtility.getModel();
		
		//if there is no model selected, we can't perform the operation.
		if (model == null){
			ProblemsScroll.getInstance().logWarning(
					"Select a model", 
					"Add Construct", 
					"model");
			// The empty menu is still shown, and the warning goes to the problems view.
			return popup;
		}

		Model superModel = null;
		try {
			// Every abstract construct of the super model is offered, not filtered against those
			// the model already has.
			superModel = GeneralManagementFacade.getInstance().getSuperModel();
			Collection<Construct> availableConstructs = (Collection) superModel.getAbstractConstructs();
			Iterator<Construct> it = availableConstructs.iterator();
			Construct construct = null;
			while (it.hasNext()){
				construct= it.next();
				JMenuItem consItem = new JMenuItem( new AddConstructAction( construct, model ) );
				popup.add(consItem);
			}
		} catch (PersistenceException ex) {
			// The menu keeps whatever items were added before the failure and is shown anyway,
			// and the warning goes to the problems view.
			ex.printStackTrace();
			ProblemsScroll.getInstance().logWarning(
					"Could not load the available constructs",
					"Add Construct",
					"model");
		}
		return popup;
	}
}
