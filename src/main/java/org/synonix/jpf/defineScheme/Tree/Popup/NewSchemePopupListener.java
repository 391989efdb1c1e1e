package org.synonix.jpf.defineScheme.Tree.Popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineScheme.utility.MenuGenerator;

/**
 * Mouse listener that opens a popup offering the loaded models as bases for a new scheme. The menu
 * is rebuilt on every press, so it always reflects the current model list.
 */
public class NewSchemePopupListener extends MouseAdapter {

	//evento per la visualizzazione del menu
	MouseEvent evt = null;

	/**
	 * Listener per MousePressed
	 * 
	 * @param e occorrenza dell'evento mousePressed
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		evt = e;
		showPopup(e);
	}

	/**
	 * Metodo richiamato durante la pressione del mouse per
	 * la gestione e la costruzione del popupMenu
	 * 
	 * @param e occorrenza dell'evento mousePressed
	 */
	private void showPopup(MouseEvent e) {
		// The menu opens on the press of any button.
		JPopupMenu popup = createPopup();
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Metodo richiamato per la creazione del menu contestuale.
	 * Se sono presenti modelli caricati vengono mostrati i modelli
	 * disponibili per la creazione di un nuovo schema
	 * 
	 * @return menu contestuale con le opzioni disponibili
	 */
	private JPopupMenu createPopup() {
		JPopupMenu popup = new JPopupMenu();
		try {
			// If loading the models throws, the menu still opens and shows an error item instead
			// of the exception reaching the caller.
			if(GeneralManagementFacade.getInstance().getModelsLoaded().isEmpty()){
				popup.add(new JMenuItem("There are no available models"));
			}
			else {
				MenuGenerator.getIstance().addAvailableSchemeModels(popup);
			}
		} catch (Exception e) {
			e.printStackTrace();
			popup.add(new JMenuItem("Error loading models..."));
		}

		return popup;
	}
}
