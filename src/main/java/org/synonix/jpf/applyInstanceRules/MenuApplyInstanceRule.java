package org.synonix.jpf.applyInstanceRules;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.synonix.jpf.applyInstanceRules.apply.PanelRules;
import org.synonix.jpf.applyInstanceRules.complex.ComplexRules;
import org.synonix.jpf.applyInstanceRules.util.FactoryIcon;

/**
 * Class that creates the apply instance rules menu
 * 
 *
 */
class MenuApplyInstanceRule extends JMenuBar {

	private static final long serialVersionUID = 8105446230570226130L;
	/**
	 * Only the first getInstance call builds the menu. Later calls ignore their arguments and
	 * return the same bar, tied to the first frame and panel.
	 */
	private static MenuApplyInstanceRule instance;

	private JInternalFrame main;

	private ActionListener lstAction;
	private PanelRules pnlRules;

	private JMenu file;


	/**
	 * Protected so ActionListenerMenu, in this package, can compare event sources against them.
	 */
	protected JMenuItem open;
	protected JMenuItem save;
	protected JMenuItem execute;
	protected JMenuItem exit; 


	/**
	 * Constructor that create a menu for panel of apply rules
	 * 
	 * @param main the main frame of the tool to get her actions
	 * @param pnlRules panel created (singleton)
	 */	
	private MenuApplyInstanceRule(JInternalFrame main, PanelRules pnlRules){
		this.main = main;
		this.pnlRules=pnlRules;
		// One listener serves all four items and tells them apart by event source.
		lstAction = new ActionListenerMenu(this, pnlRules);

		file = new JMenu("File");

		open= new JMenuItem("Open");
		open.setIcon(FactoryIcon.createOpenIcon());
		// Uses the platform menu shortcut key plus O, so the modifier follows the operating
		// system.
		open.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		open.addActionListener(lstAction);
		save= new JMenuItem("Save");
		save.setIcon(FactoryIcon.createSaveIcon());
		save.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		save.addActionListener(lstAction);
		execute= new JMenuItem("Execute");
		execute.setIcon(FactoryIcon.createDownIcon());
		execute.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		execute.addActionListener(lstAction);
		exit = new JMenuItem("Exit");
		exit.setIcon(FactoryIcon.createCloseIcon());
		exit.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		exit.addActionListener(lstAction);
		
		// The File menu starts with a separator, before Open.
		file.addSeparator();
		file.add(open);
		file.add(save);
		file.add(execute);
		file.addSeparator();
		file.add(exit);

		add(file);
	}

	/**
	 * Static constructor (singleton)
	 * 
	 * @param main the main frame of the tool to get her actions
	 * @param pnlRules panel created (singleton)
	 * @return the singleton
	 */
	protected static MenuApplyInstanceRule getInstance(JInternalFrame main, PanelRules pnlRules){
		if(instance==null){
			instance = new MenuApplyInstanceRule(main, pnlRules);
		}
		return instance;
	}


	/**
	 * Open a popup for save a complex rules
	 * 
	 */
	protected void openSave() {
		// The dialog comes from the ComplexRules singleton for this rules panel, shared with the
		// toolbar.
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


	/**
	 * Close the selected window
	 * 
	 */
	protected void close() {
		// Delegates to the frame's default close handling, so the result depends on its
		// defaultCloseOperation and listeners.
		main.doDefaultCloseAction();

	}
}
