package org.synonix.jpf.applyRules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.synonix.jpf.applyRules.apply.PanelRules;
import org.synonix.jpf.applyRules.copy.PanelCopy;

/**
 * The ActionListener for the menu bar (MenuApplyRule)
 */
class ActionListenerMenu implements ActionListener {

	/**
	 * The menu of this manager
	 */
	private MenuApplyRule mnuApplyRule;
	
	/**
	 * The panel for the copy between model and super model
	 */
	private PanelCopy pnlCopy;
	
	/**
	 * The panel for the rules
	 */
	private PanelRules pnlRules;
	
	
	/**
	 * The constructor assigns the given parameter to the internal variables.
	 * @param mnuApplyRule The menu of this manager
	 * @param pnlCopy The panel for the copy between model and super model
	 * @param pnlRules The panel for the rules
	 */
	public ActionListenerMenu(MenuApplyRule mnuApplyRule, PanelCopy pnlCopy, PanelRules pnlRules) {
		// The menu is kept so its item fields can be read when an event arrives.
		this.mnuApplyRule = mnuApplyRule;
		this.pnlCopy=pnlCopy;
		this.pnlRules = pnlRules;
	}
	
  	/**
	 * The function is called when the user click one of the menu items
	 * @param e the event; the action depends on the item clicked.
	 */
	public void actionPerformed(ActionEvent e) {
		// Sources are compared by reference, so only the exact item objects held by the menu
		// match; any other source does nothing.
		if (e.getSource() == mnuApplyRule.copyModel) //copy a model into a super model scheme
			pnlCopy.copyModelIntoSuperModel();
		else if (e.getSource() == mnuApplyRule.copySupermodel) //copy a super model scheme into a model
			pnlCopy.copySuperModelIntoModel();
		else if (e.getSource() == mnuApplyRule.open) //open a complex rule
 	       mnuApplyRule.openLoad();
		else if (e.getSource() == mnuApplyRule.save) //save a complex rule
			mnuApplyRule.openSave();
		else if (e.getSource() == mnuApplyRule.execute) //execute rules
			pnlRules.applyRules();
		else if (e.getSource() == mnuApplyRule.exit)
			mnuApplyRule.close();

				
	}

}
