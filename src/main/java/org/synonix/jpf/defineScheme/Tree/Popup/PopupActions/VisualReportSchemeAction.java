package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Components.VisualReport;
import org.synonix.jpf.defineScheme.DefineSchemeTool;

/**
 * The Class VisualReportSchemeAction.
 */
public class VisualReportSchemeAction extends AbstractAction {

	// Attributes.
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2482298386529271326L;

	/** The Constant ACTION_NAME. */
	public static final String ACTION_NAME = "Visual Report";

	/** The istance. */
	private static VisualReportSchemeAction istance;

	// Singleton methods.

	/**
	 * Gets the istance.
	 * 
	 * @return the istance
	 */
	public static VisualReportSchemeAction getIstance() {
		if (istance == null)
			istance = new VisualReportSchemeAction();
		return istance;
	}

	/**
	 * Instantiates a new visual report scheme action.
	 */
	private VisualReportSchemeAction() {
		putValue(Action.SHORT_DESCRIPTION, ACTION_NAME);
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(getClass(), "visualRep.png");
		putValue(Action.SMALL_ICON, imageIcon);
	}

	/**
	 * Opens the visual report of the selected scheme in the reports pane, or brings it to the
	 * front if it is already there.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Log
		ConsoleScroll.getInstance().logTask("Reporting visual scheme", "Name", "scheme");

		// The selected object is for sure a Scheme!
		Scheme scheme = ActionUtility.getScheme();
		// With no scheme selected, a warning is logged and no tab is added or selected.
		if (scheme == null) {
			ProblemsScroll.getInstance().logWarning("Select a scheme", "Name", "workspace");
			return;
		}

		// Aggiungo al pannello di controllo
		JTabbedPane reportsTab = DefineSchemeTool.getIstance().getReportsTab();

		// Get the instance of the VisualReport; if it was not previously
		// initialized, create it.
		VisualReport scroll = VisualReport.getInstance(scheme);

		// VisualReport.getInstance is keyed by scheme. The tab is added only when isNew reports a
		// fresh report, so repeated clicks do not add duplicate tabs.
		if (scroll.isNew())
			reportsTab.addTab(scheme.getName(), ResourceFunctions.openImageIcon(getClass(), "littleReport.gif"),
					scroll, "Visual Report");

		// Focus on real VisualReport
		reportsTab.setSelectedComponent(scroll);
	}
}
