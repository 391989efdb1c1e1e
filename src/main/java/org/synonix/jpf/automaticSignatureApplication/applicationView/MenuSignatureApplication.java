package org.synonix.jpf.automaticSignatureApplication.applicationView;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.synonix.jpf.automaticSignatureApplication.applicationView.action.ActionListenerMenu;
import org.synonix.jpf.automaticSignatureApplication.load.FactoryIcon;

/**
 * This is the File menu bar of the signature application tool, holding Execute and Exit, and a
 * single instance is shared.
 */
public class MenuSignatureApplication extends JMenuBar  {

	private static final long serialVersionUID = -1322825816042403995L;

	private static MenuSignatureApplication instance;
	
	/** Main frame */
	private JInternalFrame main;

	/** Action Listener */
	private ActionListener lstAction;
	
	// MENU DI INTERFACCIA
	
	private JMenu file;
	public JMenuItem execute;
	public JMenuItem exit;
	
	/**
	 * Private Constructor
	 * 
	 * @param main
	 *            Frame main
	 */
	private MenuSignatureApplication(JInternalFrame main, PanelRules pnlRules) {

		this.main = main;

		// The listener receives this menu and the rules panel. Execute and Exit are registered with
		// it below.
		lstAction = new ActionListenerMenu(this, pnlRules );

		file = new JMenu("File");

		execute = new JMenuItem("Execute");
		execute.setIcon(FactoryIcon.createExecuteIcon());
		// getMenuShortcutKeyMask picks the platform's shortcut modifier, so Execute is that
		// modifier plus E and Exit is that modifier plus Q.
		execute.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		execute.addActionListener(lstAction);
		
		exit = new JMenuItem("Exit");
		exit.setIcon(FactoryIcon.createCloseIcon());
		exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		exit.addActionListener(lstAction);
		
				// A separator is added before each item, so the menu opens with a separator.
				file.addSeparator();
				file.add(execute);

				file.addSeparator();
				file.add(exit);

			
		add(file);
	}

	/**
	 * Returns the singleton instance of the menu
	 * 
	 * @param main
	 *            Frame main
	 * @return the menu instance
	 */
	public static MenuSignatureApplication getInstance(JInternalFrame main, PanelRules pnlRules) {

		// The frame and panel from the first call are kept, and arguments passed on later calls
		// are ignored.
		if (instance == null) {
			instance = new MenuSignatureApplication(main, pnlRules);
		}

		return instance;
	}
	
	/**
	 * This method allows you to close the window where this panel is present
	 */
	public void close() {

		// What happens depends on the frame's default close operation. For the signature tool,
		// that is DO_NOTHING_ON_CLOSE.
		main.doDefaultCloseAction();
	}
	
	
}
