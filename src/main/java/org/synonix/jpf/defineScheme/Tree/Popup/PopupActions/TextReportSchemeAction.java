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
import org.synonix.jpf.defineScheme.Components.TextReport;
import org.synonix.jpf.defineScheme.DefineSchemeTool;

/**
 * The Class TextReportSchemeAction.
 */
public class TextReportSchemeAction extends AbstractAction {

	// Attributes.
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -5695677282259423443L;

	/** The Constant ACTION_NAME. */
	public static final String ACTION_NAME = "Text Report";

	/** The istance. */
	private static TextReportSchemeAction istance;

	// Singleton methods.

	/**
	 * Gets the istance.
	 * 
	 * @return the istance
	 */
	public static TextReportSchemeAction getIstance() {
		if (istance == null)
			istance = new TextReportSchemeAction();
		return istance;
	}

	/**
	 * Instantiates a new text report scheme action.
	 */
	private TextReportSchemeAction() {
		putValue(Action.SHORT_DESCRIPTION, ACTION_NAME);
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(getClass(), "textRep.png");
		putValue(Action.SMALL_ICON, imageIcon);
	}

	/**
	 * Opens the text report of the selected scheme in the reports pane, or brings it to the front
	 * if it is already there.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Log
		ConsoleScroll.getInstance().logTask("Reporting text scheme", "Name", "scheme");

		// The selected object is for sure a Scheme!
		Scheme scheme = ActionUtility.getScheme();
		// With no scheme selected, a warning is logged and no tab is added or selected.
		if (scheme == null) {
			ProblemsScroll.getInstance().logWarning("Select a scheme", "Name", "workspace");
			return;
		}

		// Aggiungo al pannello di controllo
		JTabbedPane reportsTab = DefineSchemeTool.getIstance().getReportsTab();

		// Get the instance of the TextReport; if it was not previously
		// initialized, create it.
		TextReport scroll = TextReport.getInstance(scheme);

		// TextReport.getInstance is keyed by scheme. The tab is added only when isNew reports a
		// fresh report, so repeated clicks do not add duplicate tabs.
		if (scroll.isNew())
			reportsTab.addTab(scheme.getName(), ResourceFunctions.openImageIcon(getClass(), "littleReport.gif"),
					scroll, "Text Report");

		// Focus on real TextReport
		reportsTab.setSelectedComponent(scroll);
	}
}
