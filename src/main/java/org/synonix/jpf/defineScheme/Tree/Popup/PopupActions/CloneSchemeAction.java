package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Dialog.DSDialog;
import org.synonix.jpf.defineScheme.Dialog.DSOptionPane;
import org.synonix.jpf.defineScheme.Dialog.dialogIMPL.CloneSchemeDialog;

/**
 * Singleton action that copies the selected scheme under a name taken from a dialog.
 */
public class CloneSchemeAction extends AbstractAction {

	private static final long serialVersionUID = -1432839448403099908L;

	public static final String ACTION_NAME = "Clone...";

	private static CloneSchemeAction istance;


	/**
	 * Metodo utilizzato per ottenere una istanza Singleton della classe CloneSchemeAction
	 * 
	 * @return istanza Singleton della classe CloneSchemeAction
	 */
	public static CloneSchemeAction getIstance() {
		// The instance is created on first use, and every menu item built from it shares it.
		if(istance == null) {
			istance = new CloneSchemeAction();
		}
		return istance;
	}

	/**
	 * Costruttore del CloneSchemeAction.
	 */
	private CloneSchemeAction() {
		putValue(SHORT_DESCRIPTION, CloneSchemeAction.ACTION_NAME);
		ImageIcon imageIcon =
			ResourceFunctions.openImageIcon(this.getClass(), "saveAll.png");
		putValue(SMALL_ICON, imageIcon);
	}

	/**
	 * Funzione associata all'azione effttuata dell'utente.
	 * Se e' selezionato un nodo relativo ad uno schema si apre
	 * una finestra di dialogo per richiedere il nome dello schema da 
	 * creare come copia di quello selezionato; l'esito della copia viene
	 * stampato nella console e il workspace viene aggiornato.
	 * Se non esiste nessun nodo selezionato viene stampato un messaggio di
	 * attenzione nella console.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// The task is logged before the selection check, so it appears even when the action stops
		// with a warning.
		ConsoleScroll.getInstance().logTask("Cloning scheme", "Name", "scheme");

		Scheme scheme = ActionUtility.getScheme();
		if (scheme == null) {
			ProblemsScroll.getInstance().logWarning(
					"Select a scheme", "Clone scheme", "scheme");
			return;
		}

		DSDialog saveSchemeDialog = new CloneSchemeDialog();
		Map<String, Object> values =
			new DSOptionPane().showInputDialog(saveSchemeDialog);
		
		// A null result from the dialog ends the action with no clone and no refresh.
		if (values == null) 
			return;
	
		// A missing "schemeName" entry passes null to cloneScheme.
		String newSchemeName = (String)values.get("schemeName");
		
		boolean result = GeneralManagementFacade.getInstance().cloneScheme(scheme, newSchemeName);
		
		// A false result is logged as information in the console, not in Problems.
		if(result) 
		{
			ConsoleScroll.getInstance().logInformation(
					"Scheme cloned: [Name: " + scheme.getName() + "]",
					"Name", "scheme");
		}
		else
		{
			ConsoleScroll.getInstance().logInformation(
					"No scheme cloned: [Name: " + scheme.getName() + "]",
					"Name", "scheme");
		}
			
		// The refresh runs after both success and failure.
		RefreshAction.getIstance().actionPerformed(event);
	}

}
