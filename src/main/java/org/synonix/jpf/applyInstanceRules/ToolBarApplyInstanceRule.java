package org.synonix.jpf.applyInstanceRules;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.synonix.jpf.applyInstanceRules.apply.PanelRules;
import org.synonix.jpf.applyInstanceRules.complex.ComplexRules;
import org.synonix.jpf.applyInstanceRules.util.FactoryIcon;

/**
 * Class that creates a toolbar for the apply instance rules tool
 * 
 *
 */
class ToolBarApplyInstanceRule extends JToolBar {

	private static final long serialVersionUID = 8105446230570226130L;

	/**
	 * Only the first getInstance call builds the toolbar. Later calls ignore pnlRules and return
	 * the same instance.
	 */
	private static ToolBarApplyInstanceRule instance;

	private ActionListener lstAction;
	private PanelRules pnlRules;

	/**
	 * Protected so ActionListenerTool, in this package, can match event sources against them.
	 */
	protected JButton btnOpen;
	protected JButton btnSave;
	protected JButton btnExecute;
	protected JButton btnRefresh; 


	/**
	 * Constructor that create a toolbar for panel of apply rules
	 * 
	 * @param pnlRules panel created (singleton)
	 */	
	private ToolBarApplyInstanceRule(PanelRules pnlRules){
		
		// The name is shown as the title when the toolbar is floated.
		super("ToolBarApplyInstanceRules", JToolBar.HORIZONTAL);
		this.pnlRules=pnlRules;
		// One shared listener dispatches by source. Refresh is handled in the listener through
		// ApplyInstanceRulesTool, not here.
		lstAction = new ActionListenerTool(this, pnlRules);

		
		btnOpen= new JButton(FactoryIcon.createOpenIcon());
		btnOpen.setToolTipText("Open a complex rules");
		btnOpen.addActionListener(lstAction);		
		btnSave= new JButton(FactoryIcon.createSaveIcon());
		btnSave.setToolTipText("Save a complex rules");
		btnSave.addActionListener(lstAction);
		btnExecute= new JButton(FactoryIcon.createDownIcon());
		btnExecute.setToolTipText("Execute rule(s)");
		btnExecute.addActionListener(lstAction);
		btnRefresh = new JButton(FactoryIcon.createRefresh());
		btnRefresh.setToolTipText("Refresh");
		btnRefresh.addActionListener(lstAction);
		
		add(btnOpen);
		add(btnSave);
		add(btnExecute);
		add(btnRefresh);
	}

	

	/**
	 * Static constructor (singleton)
	 * 
	 * @param pnlRules panel created (singleton)
	 * @return the singleton
	 */
	protected static ToolBarApplyInstanceRule getInstance(PanelRules pnlRules){
		if(instance==null){
			instance = new ToolBarApplyInstanceRule(pnlRules);
		}
		return instance;
	}

	/**
	 * Open a popup for save a complex rules
	 * 
	 */
	protected void openSave() {
		// Opens the same ComplexRules dialog as the menu's Save, so both paths behave alike.
		ComplexRules save = ComplexRules.getInstance(pnlRules);
		save.openSave();
	}

	/**
	 * Open a popup for load a complex rules
	 * 
	 */
	protected void openLoad() {
		ComplexRules save = ComplexRules.getInstance(pnlRules);
		save.openLoad();

	}



}
