/*
 * Builds the tool's menu bar, a File menu (insert, delete, exit) and an Operation menu (import,
 * export, print super model), and routes each created item to one shared ActionListenerMenu. That
 * listener calls back into the ManagementSkolemTool or into deleteSkolem here. The single instance
 * is built by the first getInstance call and then reused. deleteSkolem reads the selection from
 * the shared SkolemTable, asks for confirmation, deletes each row through the facade and then
 * reloads the table.
 */
package org.synonix.jpf.defineSkolem;

import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineSkolem.table.SkolemTable;
import org.synonix.jpf.defineSkolem.util.FactoryIcon;

/**
 * Definita come classe singleton.
 */
class MenuSkolem extends JMenuBar {

	private static final long serialVersionUID = -7926265467788153104L;

	/**
	 * Built once by getInstance and then kept, so every later caller gets the same menu bar.
	 */
	private static MenuSkolem instance;
	private GeneralManagementFacade facade;
	private SkolemTable table;
	private ActionListener lstMenu;
	private ManagementSkolemTool mngSkolem;

	private JMenu mnuFile;
	private JMenu mnuOperation;

	/**
	 * These items are protected because ActionListenerMenu matches the event source against them
	 * by reference, and ManagementSkolemTool toggles mniInsert while the new-function panel is
	 * open.
	 */
	protected JMenuItem mniInsert;
	protected JMenuItem mniDelete;
	protected JMenuItem mniExit;
	protected JMenuItem mniImport;
	protected JMenuItem mniExport;
	protected JMenuItem mniPrintSuperModel;

	protected JMenuItem mniVersion;
	protected JMenuItem mniAutor;
	protected JMenuItem mniHelp;

	/**
	 * @param mngSkolem
	 *            Costruttore (Singleton Pattern).
	 */
	private MenuSkolem(ManagementSkolemTool mngSkolem) {
		this.mngSkolem = mngSkolem;
		facade = GeneralManagementFacade.getInstance();
		table = SkolemTable.getInstance();

		// The listener is created before the items because each item registers it right after
		// being built.
		lstMenu = new ActionListenerMenu(this, this.mngSkolem);
		mnuFile = new JMenu("File");

		mniInsert = new JMenuItem("New Skolem function");

		// getMenuShortcutKeyMask gives the platform's shortcut modifier, so the item fires on that
		// modifier plus N, for example Ctrl+N.
		mniInsert.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		mniInsert.setIcon(FactoryIcon.createInsertIcon());
		mniInsert.addActionListener(lstMenu);

		mniDelete = new JMenuItem("Delete");

		mniDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		mniDelete.setIcon(FactoryIcon.createDeleteIcon());
		mniDelete.addActionListener(lstMenu);

		mniExit = new JMenuItem("Exit");

		mniExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		mniExit.setIcon(FactoryIcon.createCloseIcon());
		mniExit.addActionListener(lstMenu);

		mnuFile.add(mniInsert);
		mnuFile.add(mniDelete);
		mnuFile.add(new JSeparator());
		mnuFile.add(mniExit);

		mnuOperation = new JMenu("Operation");

		mniImport = new JMenuItem("Import");

		mniImport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		mniImport.setIcon(FactoryIcon.createImportIcon());
		mniImport.addActionListener(lstMenu);

		mniExport = new JMenuItem("Export");

		mniExport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		mniExport.setIcon(FactoryIcon.createExportIcon());
		mniExport.addActionListener(lstMenu);

		mniPrintSuperModel = new JMenuItem("Print Super Model");

		mniPrintSuperModel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		mniPrintSuperModel.setIcon(FactoryIcon.createPrintSuperModelIcon());
		mniPrintSuperModel.addActionListener(lstMenu);

		mnuOperation.add(mniImport);
		mnuOperation.add(mniExport);
		mnuOperation.add(new JSeparator());
		mnuOperation.add(mniPrintSuperModel);

		add(mnuFile);
		add(mnuOperation);
	}

	/**
	 * Singleton pattern
	 * 
	 * @param mngSkolem
	 * @return getInstance
	 */
	public static MenuSkolem getInstance(ManagementSkolemTool mngSkolem) {
		// Only the first call's argument is used; a tool passed on a later call is ignored and the
		// menu keeps the first one.
		if (instance == null)
			instance = new MenuSkolem(mngSkolem);
		return instance;
	}

	/**
	 * Cancella le righe selezionate
	 */
	protected void deleteSkolem() {
		String function = null;
		String construct = null;
		// getSelectedRows returns an empty array when nothing is selected, which the check below
		// turns into an error dialog.
		int[] row = table.getTable().getSelectedRows();

		if (row.length == 0) {
			JOptionPane.showMessageDialog(new JPanel(),
					"No selected rows.", "Delete Skolem",
					JOptionPane.ERROR_MESSAGE);
		} else {
			// Only an explicit Yes proceeds; No or closing the dialog leaves the table untouched.
			int value = JOptionPane.showConfirmDialog(this, "Are you sure to delete all selected rows?", "Delete Skolem", JOptionPane.YES_NO_OPTION);
			if (value == JOptionPane.YES_OPTION) {
				boolean failed = false;
				for (int i = 0; i < row.length; i++) {
					// Column 0 holds the function name and column 1 the construct, while
					// deleteSkolemFunction takes the construct first; both cells must hold Strings
					// or the cast fails.
					function = (String) table.getTable().getValueAt(row[i], 0);
					construct = (String) table.getTable().getValueAt(row[i], 1);
					// A failed deletion does not stop the remaining rows; it is reported once
					// after the loop.
					try {
						facade.deleteSkolemFunction(construct, function);
					} catch (Exception e) {
						failed = true;
					}
				}
				// One summary dialog is shown: with three rows selected and one failing, the error
				// message appears once, not three times.
				if (failed)
					JOptionPane.showMessageDialog(this, "Some selected rows could not be deleted", "Delete Skolem", JOptionPane.ERROR_MESSAGE);
				else
					JOptionPane.showMessageDialog(this, "Delete successfully", "Delete Skolem", JOptionPane.INFORMATION_MESSAGE);

				// The table is reloaded only after the loop, so the selected row indexes stay
				// valid while deleting.
				try {
					table.reload();
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this, "Unable to reload the Skolem table", "Delete Skolem", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
}
