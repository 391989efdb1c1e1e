package org.synonix.jpf.applyRules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.synonix.jpf.applyRules.apply.PanelRules;
import org.synonix.jpf.applyRules.copy.PanelCopy;

/**
 * The ActionListener for the tool bar (ToolBarApplyRule)
 */
class ActionListenerTool implements ActionListener{

	/**
	 * The tool bar of this manager
	 */
	private ToolBarApplyRule toolApplyRule;
	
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
	 * @param toolApplyRule The tool bar of this manager
	 * @param pnlCopy The panel for the copy between model and super model
	 * @param pnlRules The panel for the rules
	 */
	public ActionListenerTool(ToolBarApplyRule toolApplyRule, PanelCopy pnlCopy, PanelRules pnlRules) {
		// The tool bar is kept so its button fields can be read when an event arrives.
		this.toolApplyRule = toolApplyRule;
		this.pnlCopy=pnlCopy;
		this.pnlRules = pnlRules;
	}

	/**
	 * The function is called when the user click one of the tool bar buttons
	 * @param e the event; the action depends on the button clicked.
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Sources are compared by reference against the tool bar's buttons; any other source does
		// nothing.
		if (e.getSource() == toolApplyRule.btnCopyModel) //copy a model into a super model scheme
			pnlCopy.copyModelIntoSuperModel();
		else if (e.getSource() == toolApplyRule.btnCopySupermodel) //copy a super model scheme into a model
			pnlCopy.copySuperModelIntoModel();
		else if (e.getSource() == toolApplyRule.btnOpen) //open a complex rule
			toolApplyRule.openLoad();
		else if (e.getSource() == toolApplyRule.btnSave) //save a complex rule
			toolApplyRule.openSave();	
		else if (e.getSource() == toolApplyRule.btnExecute) //execute rules
			pnlRules.applyRules();
		else if (e.getSource() == toolApplyRule.btnRefresh) {
			try {
				// istance is assigned only at the end of the ApplyRulesTool constructor, so this
				// is null until then and the exception is caught below.
				ApplyRulesTool.getIstance().updateGuiData();
			} catch (Exception e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null, "Unable to refresh the data: " + e1.getMessage(), "Refresh", JOptionPane.ERROR_MESSAGE);
			}
		}	
	}
	
}
