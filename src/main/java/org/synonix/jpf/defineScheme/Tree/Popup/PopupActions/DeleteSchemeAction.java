package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;

/**
 * DeleteSchemeAction permette la cancellazione dal workSpace della risorsa 
 * associata al nodo selezionato
 * @see AbstractAction
 */
public class DeleteSchemeAction extends AbstractAction {

	private static final long serialVersionUID = 6866211201216585992L;

	public static final String ACTION_NAME = "Delete Scheme";

	private static DeleteSchemeAction istance;


	/**
	 * Metodo utilizzato per ottenere una istanza Singleton della classe DeleteSchemeAction
	 * 
	 * @return istanza Singleton della classe DeleteSchemeAction
	 */
	public static DeleteSchemeAction getIstance() {
		if(istance == null) {
			istance = new DeleteSchemeAction();
		}
		return istance;
	}

	/**
	 * Costruttore del DeleteSchemeAction
	 */
	private DeleteSchemeAction() {
		putValue(SHORT_DESCRIPTION, DeleteSchemeAction.ACTION_NAME);
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "delete.gif");
		putValue(SMALL_ICON, imageIcon);
	}

	/**
	 * Metodo eseguito al momento dell'evento di pressione sul menu contestuale
	 * della voce Delete Scheme. Viene associata al nodo selezionato la relativa
	 * rappresentazione oggetto di Scheme. Previa conferma viene eseguita la
	 * cancellazione per persistenza e stampato un messaggio informativo nella
	 * console; eventuali errori vengono riportati nella scheda Problems
	 * 
	 * @param event evento associato alla pressione del menu
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// If nothing is selected, getScheme has already logged "Select a component". The check
		// below adds a second warning.
		ConsoleScroll.getInstance().logTask("Deleting scheme", "Name", "scheme");

		Scheme scheme = ActionUtility.getScheme();
		// getScheme is also null when a node is selected but its NodeInfo carries no scheme.
		if(scheme == null) {
			ProblemsScroll.getInstance().logWarning("Select a scheme", "Name", "workspace");
			return;
		}

		// Any answer other than YES, including closing the dialog, aborts the deletion.
		int choice = JOptionPane.showConfirmDialog(ToolBoxFrame.getIstance(),
				"Would you like to delete the selected scheme?",
				"Deletion confirm", JOptionPane.YES_NO_OPTION);
		if (choice==JOptionPane.YES_OPTION) {
			// Only PersistenceException is caught here. Its message goes to Problems, and any
			// other exception propagates to the caller.
			try {
				GeneralManagementFacade.getInstance().deleteScheme(scheme);
				ConsoleScroll.getInstance().logInformation(
					"Scheme deleted: [Name: " +scheme.getName()+ "]", "Name", "scheme");
			} catch (PersistenceException e) {
				ProblemsScroll.getInstance().logError(
					"Errors deleting model: [Name: " +scheme.getName()+ 
						", Error: "+ e.getMessage() + "]", "Name", "scheme");
			}
			
			// The refresh runs after a confirmed deletion whether it succeeded or failed. An
			// aborted deletion does not refresh.
			RefreshAction.getIstance().actionPerformed(event);
		}
		else
			ConsoleScroll.getInstance().logInformation("Scheme deletion aborted",
					"Name", "scheme");
	}
}
