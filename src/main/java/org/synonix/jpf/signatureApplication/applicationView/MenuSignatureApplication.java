package org.synonix.jpf.signatureApplication.applicationView;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.synonix.jpf.signatureApplication.applicationView.action.ActionListenerMenu;
import org.synonix.jpf.signatureApplication.load.FactoryIcon;

/**
 * Menu for signature application page.
 */
@SuppressWarnings("serial")
public class MenuSignatureApplication extends JMenuBar {

	private static final long serialVersionUID = 8105446230570226130L;

	/**
	 * Main window on which place the menu.
	 */
	private JInternalFrame main;

	/**
	 * Listener for actions on menu.
	 */
	private ActionListener lstAction;

	/**
	 * First menu voice.
	 */
	private JMenu file;
	public JMenuItem execute;
	public JMenuItem finish;
	public JMenuItem exit;

	/**
	 * Singleton instance of MenuSignatureApplication.
	 */
	private static MenuSignatureApplication instance;

	/**
	 * Only the first call builds the menu. Later calls return that same instance and ignore their
	 * main and pnlRules arguments.
	 */
	public static MenuSignatureApplication getInstance(JInternalFrame main, PanelRules pnlRules) {
		if (instance == null) {
			instance = new MenuSignatureApplication(main, pnlRules);
		}
		return instance;
	}

	/**
	 * Close the main window.
	 */
	public void close() {
		// Runs the frame's configured default close operation.
		main.doDefaultCloseAction();
	}

	private MenuSignatureApplication(JInternalFrame main, PanelRules pnlRules) {
		this.main = main;
		// Execute, Finish and Exit all report to this one listener, which is built from this menu
		// and the rules panel.
		lstAction = new ActionListenerMenu(this, pnlRules);

		file = new JMenu("File");

		execute = new JMenuItem("Execute");
		execute.setIcon(FactoryIcon.createExecuteIcon());
		// The modifier comes from the platform toolkit, so the shortcut uses the local
		// menu-shortcut key rather than a fixed Ctrl.
		execute.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		execute.addActionListener(lstAction);
		
		finish = new JMenuItem("Finish");
		finish.setIcon(FactoryIcon.createFinishIcon());
		finish.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		finish.addActionListener(lstAction);

		exit = new JMenuItem("Exit");
		exit.setIcon(FactoryIcon.createCloseIcon());
		exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		exit.addActionListener(lstAction);

		file.addSeparator();
		file.add(execute);
		file.add(finish);
		file.addSeparator();
		file.add(exit);

		this.add(file);
	}

}
