/*
 * Imports a model from an XML file into the workspace. actionPerformed shows an ImportModelDialog
 * and takes the chosen file and import mode from the returned map. It passes the absolute path and
 * the mode to the facade, then runs RefreshAction again so the tree is rebuilt. Failures are
 * printed and logged as warnings rather than errors.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Dialog.DMOptionPane;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.ImportModelDialog;

public class ImportModelAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "Import Model";
	private static ImportModelAction istance;
	/**
	 * These fields hold the latest dialog choice; each run overwrites them, and only
	 * actionPerformed reads them.
	 */
	private File file;
	private String importMode;
	
	public static ImportModelAction getIstance() {
		if (istance == null) {
			istance = new ImportModelAction();
		}
		return istance;
	}
	
	private ImportModelAction() {
		this.putValue(Action.SHORT_DESCRIPTION, "Import Model");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "import.gif");
		this.putValue(Action.SMALL_ICON, imageIcon);
	}
	
	public void actionPerformed(ActionEvent e) {
		ConsoleScroll.getInstance().logTask("Importing model","Name","workspace");
		DMDialog importModelDialog = new ImportModelDialog();
		Map<String, String> values =   new DMOptionPane().showInputDialog(importModelDialog);
		// Null means the dialog was cancelled; the task line has already been logged, but no
		// import is attempted.
		if(values == null)
			return;

		file = new File(values.get("xmlFile"));
		importMode = values.get("importMode");
		// The absolute path is used both in the facade call and in the log messages, so a relative
		// entry such as "m.xml" is reported resolved against the working directory.
		String fileName = file.getAbsolutePath();
		try {

			GeneralManagementFacade.getInstance().importedModel(fileName, importMode);
			// This runs only after importedModel returns normally; an exception skips the refresh
			// and goes to the warning log.
			RefreshAction.getIstance().actionPerformed(e);
			ConsoleScroll.getInstance().logInformation("Model imported: [Method: "+importMode+", File: "+fileName+"]","Name","workspace");

		} catch (Exception e1) {
			e1.printStackTrace();
			ProblemsScroll.getInstance().logWarning("Errors importing model: [Method: "+importMode+", File:"+fileName+", Error: "+e1.getMessage()+"]","Name","workspace");
		}
	}
}
