package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.persistence.xml.Exporter;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Dialog.DSDialog;
import org.synonix.jpf.defineScheme.Dialog.DSOptionPane;
import org.synonix.jpf.defineScheme.Dialog.dialogIMPL.ExportSchemeDialog;

/**
 * @see AbstractAction
 */
public class ExportSchemeAction extends AbstractAction {

	private static final long serialVersionUID = -8068327639613408386L;

	public static final String ACTION_NAME = "Export Scheme";

	private static ExportSchemeAction istance;


	/**
	 * Metodo utilizzato per ottenere una istanza Singleton della classe ExportSchemeAction
	 * 
	 * @return istanza Singleton della classe ExportSchemeAction
	 */
	public static ExportSchemeAction getIstance() {
		if(istance == null) {
			istance = new ExportSchemeAction();
		}
		return istance;
	}

	/**
	 * Costruttore del ExportSchemeAction
	 */
	private ExportSchemeAction() {
		putValue(SHORT_DESCRIPTION, ExportSchemeAction.ACTION_NAME);
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "export.gif");
		putValue(SMALL_ICON, imageIcon);
	}

	/**
	 * Metodo eseguito al momento dell'evento di pressione sul menu contestuale
	 * della voce Export Scheme. Viene associata la relativa rappresentazione
	 * oggetto associata al nodo selezionato (Scheme). Viene eseguita una con-
	 * versione dell'oggetto Scheme in formato XML, salvata nel file scelto e,
	 * successivamente, stampato un messaggio informativo nella console
	 * 
	 * @param event evento associato alla pressione del menu
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		ConsoleScroll.getInstance().logTask("Exporting scheme", "Name", "scheme");

		Scheme exportingScheme = ActionUtility.getScheme();
		if(exportingScheme == null) {
			ProblemsScroll.getInstance()
			.logWarning("Select a scheme", "Name", "workspace");
			return;
		}

		DSDialog exportModelDialog = new ExportSchemeDialog();
		Map<String, Object> values =
			new DSOptionPane().showInputDialog(exportModelDialog);
		
		if(values == null)
			return;
		
		// The dialog must supply a path under "xmlFile". A null value makes File throw here,
		// outside the try, so the error is not logged to Problems.
		File file = new File((String)values.get("xmlFile"));
		try {
			// The XML is built before anything is exported. If conversion throws, exportScheme is
			// never called.
			String xmlScheme = Exporter.scheme2XML(exportingScheme);
			GeneralManagementFacade.getInstance().exportScheme(file, xmlScheme);
			// The refresh and the success message follow only a completed export.
			RefreshAction.getIstance().actionPerformed(event);
			
			ConsoleScroll.getInstance().logInformation(
					"Model exported: [Name: " + exportingScheme.getName() + "]", 
					"Name", "scheme");
		} catch (Exception e) {
			ProblemsScroll.getInstance().logError(
					"Errors exporting model: [Error:"+ e.getMessage() + "]",
					"Name", "scheme");
		}
	}

}
