package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Dialog.DSDialog;
import org.synonix.jpf.defineScheme.Dialog.DSOptionPane;
import org.synonix.jpf.defineScheme.Dialog.dialogIMPL.ImportSchemeDialog;

/**
 * @see AbstractAction
 */
public class ImportSchemeAction extends AbstractAction {

	private static final long serialVersionUID = 5668861408150086238L;

	public static final String ACTION_NAME = "Import Scheme";

	private static ImportSchemeAction istance;

	/**
	 * The file is stored in the singleton, so it keeps the last chosen file between invocations.
	 */
	private File file;
	private String importMode = "flat";

	/**
	 * Metodo utilizzato per ottenere una istanza Singleton della classe ImportSchemeAction
	 * 
	 * @return istanza Singleton della classe ImportSchemeAction
	 */
	public static ImportSchemeAction getIstance() {
		if(istance == null) {
			istance = new ImportSchemeAction();
		}
		return istance;
	}

	/**
	 * Costruttore del ImportSchemeAction
	 */
	private ImportSchemeAction() {
		putValue(SHORT_DESCRIPTION, ImportSchemeAction.ACTION_NAME);
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "import.gif");
		putValue(SMALL_ICON, imageIcon);
	}

	/**
	 * Metodo eseguito al momento dell'evento di pressione sul menu contestuale
	 * della voce Import Scheme. Viene proposta la finestra di importazione
	 * della risorsa Schema, abilitando l'importazione locale di uno schema
	 * in formato XML.
	 * Viene invocata la funzione di importazione per persistenza e stampato un 
	 * messaggio informativo nella console
	 * @param event evento associato alla pressione del menu
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// No selection is needed, so this action works regardless of which node is selected.
		ConsoleScroll.getInstance().logTask("Importing scheme", "Name", "workspace");

		DSDialog importSchemeDialog = new ImportSchemeDialog();
		Map<String, Object> values =
				new DSOptionPane().showInputDialog(importSchemeDialog);
		
		if(values == null)
			return;
		
		file = new File((String)values.get("xmlFile"));
		// getAbsolutePath resolves a relative path from the dialog against the working directory.
		String fileName = file.getAbsolutePath();
		try {
			// The refresh runs only if the import returns normally.
			GeneralManagementFacade.getInstance().importScheme(fileName);
			RefreshAction.getIstance().actionPerformed(event);
			
			ConsoleScroll.getInstance().logInformation(
					"Scheme imported: [Method: "+ importMode +", File: "+ fileName + "]",
					"Name", "workspace");
			
		} catch (Exception e) {
			// The stack trace goes to standard error, and the summary goes to Problems as a
			// warning, not an error.
			e.printStackTrace();
			ProblemsScroll.getInstance().logWarning(
					"Errors importing scheme: [Method: "+ importMode +", File:"+ fileName + ", Error: " +
					e.getMessage() + "]", "Name", "workspace");
		}
	}
}
