package org.synonix.jpf.applyRules;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.synonix.jpf.applyRules.apply.PanelRules;
import org.synonix.jpf.applyRules.complex.ComplexRules;
import org.synonix.jpf.applyRules.copy.PanelCopy;
import org.synonix.jpf.applyRules.util.FactoryIcon;

/**
 * The class for  tool bar
 */
class ToolBarApplyRule extends JToolBar {

	/**
	 * UUID for serialization.
	 */
	private static final long serialVersionUID = -4874398185565421310L;

	/**
	 * Instance of this class
	 */
	private static ToolBarApplyRule instance;

	/**
	 * Action listener for menu item of tool bar
	 */
	private ActionListener lstAction;
	
	/**
	 * private panel for rules selection
	 */
	private PanelRules pnlRules;

	/**
	 * Tool bar item for open
	 */
	protected JButton btnOpen;

	/**
	 * Tool bar item for save
	 */
	protected JButton btnSave;

	/**
	 * Tool bar item for execute
	 */
	protected JButton btnExecute;

	/**
	 * Tool bar item for copy model
	 */
	protected JButton btnCopyModel;

	/**
	 * Tool bar item for copy super model
	 */
	protected JButton btnCopySupermodel;

	/**
	 * Tool bar item for refresh
	 */
	protected JButton btnRefresh;
	

	/**
	 * The constructor configures adds all items to the tool bar.
	 * 
	 * @param pnlCopy
	 *            panel for the copy between model and super model
	 * @param pnlRules
	 *            panel for the rules
	 */
	private ToolBarApplyRule(PanelCopy pnlCopy, PanelRules pnlRules) {
		// The name is shown as the title when the tool bar is floated.
		super("ToolBarApplyRules", JToolBar.HORIZONTAL);

		this.pnlRules = pnlRules;
		
		// One listener serves every button; it reads the button fields at event time, so assigning
		// them after this line is fine.
		lstAction = new ActionListenerTool(this, pnlCopy, pnlRules);

		btnOpen = new JButton(FactoryIcon.createOpenIcon());
		btnOpen.setToolTipText("Open a complex rules");
		btnOpen.addActionListener(lstAction);

		btnSave = new JButton(FactoryIcon.createSaveIcon());
		btnSave.setToolTipText("Save a complex rules");
		btnSave.addActionListener(lstAction);

		btnExecute = new JButton(FactoryIcon.createDownIcon());
		btnExecute.setToolTipText("Execute rule(s)");
		btnExecute.addActionListener(lstAction);

		btnCopyModel = new JButton(FactoryIcon.createAddAllIcon());
		btnCopyModel.setToolTipText("Copy a model into super model scheme");
		btnCopyModel.addActionListener(lstAction);

		btnCopySupermodel = new JButton(FactoryIcon.createRemoveAllIcon());
		btnCopySupermodel.setToolTipText("Copy a super model scheme into model");
		btnCopySupermodel.addActionListener(lstAction);
		
		btnRefresh = new JButton(FactoryIcon.createRefreshIcon());
		btnRefresh.setToolTipText("Refresh");
		btnRefresh.addActionListener(lstAction);	

		// The order matches the menu: copy actions, then rule actions, then Refresh.
		add(btnCopyModel);
		add(btnCopySupermodel);
		
		addSeparator();
		
		add(btnOpen);
		add(btnSave);
		add(btnExecute);
		
		addSeparator();
		
		add(btnRefresh);
	}

	/**
	 * This method returns an instance of this class
	 * 
	 * @param pnlCopy
	 *            panel for the copy between model and super model
	 * @param pnlRules
	 *            panel for the rules
	 */
	protected static ToolBarApplyRule getInstance(PanelCopy pnlCopy, PanelRules pnlRules) {
		// Only the first call builds the tool bar; later arguments are ignored.
		if (instance == null) {
			instance = new ToolBarApplyRule(pnlCopy, pnlRules);
		}
		return instance;
	}

	/**
	 * This method save the rules (complex rules)
	 */
	protected void openSave() {
		// MenuApplyRule calls the same getInstance, so both share one chooser.
		ComplexRules save = ComplexRules.getInstance(pnlRules);
		save.openSave();
	}

	/**
	 * This method open a complex rules  (complex rules)
	 */
	protected void openLoad() {
		ComplexRules save = ComplexRules.getInstance(pnlRules);
		save.openLoad();
	}
	


}
