package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;

/**
 * DeleteSchemeObjectAction permette la cancellazione dal workSpace della rela-
 * tiva rappresentazione oggetto (SchemeObject) associata al nodo selezionato
 * @see AbstractAction
 */
public class DeleteSchemeObjectAction extends AbstractAction {

	private static final long serialVersionUID = 5876249947156219285L;

	public static final String ACTION_NAME = "Delete Object";

	private static DeleteSchemeObjectAction istance;


	/**
	 * Metodo utilizzato per ottenere una istanza Singleton della classe DeleteSchemeObjectAction
	 * 
	 * @return istanza Singleton della classe DeleteSchemeObjectAction
	 */
	public static DeleteSchemeObjectAction getIstance() {
		if(istance == null) {
			istance = new DeleteSchemeObjectAction();
		}
		return istance;
	}

	/**
	 * Costruttore del DeleteSchemeObjectAction
	 */
	private DeleteSchemeObjectAction() {
		putValue(SHORT_DESCRIPTION, DeleteSchemeObjectAction.ACTION_NAME);
		ImageIcon imageIcon =
			ResourceFunctions.openImageIcon(this.getClass(), "deleteConstruct.gif");
		putValue(SMALL_ICON, imageIcon);
	}

	/**
	 * Metodo eseguito al momento dell'evento di pressione sul menu contestuale
	 * della voce Delete Object. Verifica se e' stato selezionato un nodo dal
	 * workSpace con il relativo oggetto SchemeObject e recupera l'oggetto
	 * Scheme a cui appartiene. Previa conferma procede ad invocare la funzione
	 * di cancellazione per persistenza e stampa un messaggio informativo nella
	 * console
	 * 
	 * @param event evento associato alla pressione del menu
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		ConsoleScroll.getInstance().logTask("Deleting object", "Name", "object");

		// This check also matters for getSOScheme below: getSOScheme calls getNode(false) and
		// would throw on an empty selection.
		SchemeObject obj = ActionUtility.getSchemeObject();
		if(obj == null) {
			ProblemsScroll.getInstance().logWarning(
					"Select an object", "Name", "workspace");
			return;
		}

		//ottenimento dello schema associato al nodo dell'object selezionato
		Scheme scheme = ActionUtility.getSOScheme();

		// The scheme is resolved before confirmation. The log line below dereferences it, so it
		// must be non-null. getSOScheme returns null when the level-2 node carries no scheme.
		int choice = JOptionPane.showConfirmDialog(ToolBoxFrame.getIstance(),
				"Would you like to delete the selected object?", "Deletion confirm",
				JOptionPane.YES_NO_OPTION);
		if (choice==JOptionPane.YES_OPTION) {
			// Nothing is caught here, so an exception from the delete skips both the refresh and
			// the log.
			GeneralManagementFacade.getInstance().deleteSchemeObject(obj, scheme);
			RefreshAction.getIstance().actionPerformed(event);
			// obj and scheme were captured before the refresh, so their names stay available for
			// this message.
			ConsoleScroll.getInstance().logInformation(
					"Object deleted: [Name: " + obj.getName() + ", Model:"+ scheme.getName()+"]",
					"Name", "object");
		}
		else
			ConsoleScroll.getInstance().logInformation("Object deletion aborted",
					"Name", "object");

	}

}
