/*
 * Opens a report tab for the selected model, or brings an existing one forward. actionPerformed
 * gets the model from ActionUtility and asks ModelReport for its component. It adds a tab to the
 * tool's reports pane only when that component reports itself as new, and then selects it.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

import org.synonix.commons.beans.model.Model;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineModel.Components.ModelReport;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.DefineModelTool;

public class ModelReportAction extends AbstractAction{
	
	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "Model Report";
	private static ModelReportAction istance;
	
	public static ModelReportAction getIstance() {
		if (istance == null) {
			istance = new ModelReportAction();
		}
		return istance;
	}
	
	private ModelReportAction() {
		this.putValue(Action.SHORT_DESCRIPTION, "Model Report");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "report.gif");
		this.putValue(Action.SMALL_ICON, imageIcon);
	}
	
	public void actionPerformed(ActionEvent e) {
		Model model = ActionUtility.getModel();
		if (model == null) {
			// Unlike the other actions, this one logs no task line first, and the warning's last
			// argument is empty.
			ProblemsScroll.getInstance().logWarning("Select a model","Name","");
			return;
		}
		JTabbedPane reportsTab = DefineModelTool.getReportsTab();
		ModelReport scroll = ModelReport.getInstance(model);
		// A tab is added only when isNew is true, so repeated clicks do not stack duplicate tabs.
		// When isNew is false, the component must already be in reportsTab, because
		// setSelectedComponent throws IllegalArgumentException for a component the pane does not
		// contain.
		if (scroll.isNew()) {
			reportsTab.addTab(model.getName(),ResourceFunctions.openImageIcon(this.getClass(), "littleReport.gif"), scroll, "Model Report");
		}
		reportsTab.setSelectedComponent(scroll);
	}
	
}
