package org.synonix.jpf.applyRules;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.synonix.jpf.applyRules.apply.PanelRules;
import org.synonix.jpf.applyRules.complex.ComplexRules;
import org.synonix.jpf.applyRules.copy.PanelCopy;
import org.synonix.jpf.applyRules.util.FactoryIcon;

/**
 * The class for menu
 */
class MenuApplyRule extends JMenuBar {

	/**
	 * UUID for serialization.
	 */
	private static final long serialVersionUID = 8105446230570226130L;

	/**
	 * Instance of this class
	 */
	private static MenuApplyRule instance;

	/**
	 * Parent frame
	 */
	private JInternalFrame main;

	/**
	 * Action listener for menu items
	 */
	private ActionListener lstAction;
	
	/**
	 * private panel for rules selection
	 */
	private PanelRules pnlRules;

	/**
	 * Menu item File
	 */
	private JMenu file;

	/**
	 * Menu item for open
	 */
	protected JMenuItem open;

	/**
	 * Menu item for save
	 */
	protected JMenuItem save;

	/**
	 * Menu item for execute
	 */
	protected JMenuItem execute;

	/**
	 * Menu item for copy model
	 */
	protected JMenuItem copyModel;

	/**
	 * Menu item for copy super model
	 */
	protected JMenuItem copySupermodel;

	/**
	 * Menu item for exit
	 */
	protected JMenuItem exit;

	/**
	 * The constructor configures the file sub menu and adds all items to the menu bar.
	 * 
	 * @param main
	 *            parent frame
	 * @param pnlCopy
	 *            panel for the copy between model and super model
	 * @param pnlRules
	 *            panel for the rules
	 */
	private MenuApplyRule(JInternalFrame main, PanelCopy pnlCopy, PanelRules pnlRules) {

		// The parent frame is kept only so close can reach it.
		this.main = main;
		this.pnlRules = pnlRules;
		
		// One listener serves every item and tells them apart by source reference.
		lstAction = new ActionListenerMenu(this, pnlCopy, pnlRules);

		file = new JMenu("File");

		open = new JMenuItem("Open");
		open.setIcon(FactoryIcon.createOpenIcon());		
		// The platform menu shortcut key is used, e.g. Ctrl on Windows or Command on macOS.
		open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		open.addActionListener(lstAction);

		save = new JMenuItem("Save");
		save.setIcon(FactoryIcon.createSaveIcon());
		save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		save.addActionListener(lstAction);

		execute = new JMenuItem("Execute");
		// The items use the same icons as the matching tool bar buttons.
		execute.setIcon(FactoryIcon.createDownIcon());
		execute.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		execute.addActionListener(lstAction);

		copyModel = new JMenuItem("Copy model");
		copyModel.setIcon(FactoryIcon.createAddAllIcon());
		copyModel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		copyModel.addActionListener(lstAction);

		copySupermodel = new JMenuItem("Copy super model");
		copySupermodel.setIcon(FactoryIcon.createRemoveAllIcon());
		copySupermodel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		copySupermodel.addActionListener(lstAction);
		
		exit = new JMenuItem("Exit");
		exit.setIcon(FactoryIcon.createCloseIcon());	
		exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		exit.addActionListener(lstAction);

		// The order puts the copy actions first, then the rule actions, then Exit.
		file.add(copyModel);
		file.add(copySupermodel);
		file.addSeparator();
		file.add(open);
		file.add(save);
		file.add(execute);
		file.addSeparator();
		file.add(exit);


		add(file);

	}

	/**
	 * This method returns an instance of this class
	 * 
	 * @param main
	 *            parent frame
	 * @param pnlCopy
	 *            panel for the copy between model and super model
	 * @param pnlRules
	 *            panel for the rules
	 */
	protected static MenuApplyRule getInstance(JInternalFrame main, PanelCopy pnlCopy, PanelRules pnlRules ) {
		// Only the first call builds the menu; later arguments are ignored.
		if (instance == null) {
			instance = new MenuApplyRule(main, pnlCopy, pnlRules);
		}
		return instance;
	}

	/**
	 * This method save the rules (complex rules)
	 */
	protected void openSave() {

		// ToolBarApplyRule calls the same getInstance with its own pnlRules, so whichever runs
		// first fixes the panel.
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
	
	protected void close(){
		// doDefaultCloseAction follows the frame's default close operation.
		main.doDefaultCloseAction();
	}	

}
