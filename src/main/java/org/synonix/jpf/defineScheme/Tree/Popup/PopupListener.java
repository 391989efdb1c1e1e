package org.synonix.jpf.defineScheme.Tree.Popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineScheme.Tree.ObjectDescription.NodeInfo;
import org.synonix.jpf.defineScheme.Tree.ObjectDescription.TreeContent;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.DeleteSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.DeleteSchemeObjectAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.ExportSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.ImportSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.ModifySchemeObjectAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.RenameSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.StoreSchemeAction;
import org.synonix.jpf.defineScheme.utility.MenuGenerator;

/**
 * Context menu for the workspace tree. Its content depends on the selected node: the root, a node
 * holding a Scheme, or a node holding a SchemeObject.
 */
public class PopupListener extends MouseAdapter {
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
	 * Listener per MouseReleased
	 * 
	 * @param e occorrenza dell'evento mouseReleased
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		evt = e;
		showPopup(e);
	}

	/**
	 * Metodo richiamato durante la pressione del mouse per
	 * la gestione e la costruzione del popupMenu
	 * 
	 * @param e occorrenza dell'evento mousePressed oppure mouseReleased
	 */
	private void showPopup(MouseEvent e) {
		JPopupMenu popup = null;
		// Both press and release reach this check because platforms differ on which of the two
		// events is the popup trigger.
		if(e.isPopupTrigger()) {
			popup = createPopup(e);
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Metodo richiamato per la creazione del menu contestuale.
	 * Attraverso MouseEvent viene individuato il path del nodo selezionato e
	 * viene mostrato un menu contestuale relativo al nodo selezionato
	 * 
	 * @param e occorrenza dell'evento mousePressed oppure mouseReleased
	 * @return menu contestuale con le opzioni disponibili
	 */
	private JPopupMenu createPopup(MouseEvent e) {
		JPopupMenu popup = new JPopupMenu();
		// The listener must be attached to a TreeContent, or this cast throws ClassCastException.
		TreeContent tree = (TreeContent)e.getSource();
		// The menu follows the current selection, not the node under the cursor.
		DefaultMutableTreeNode node =
			(DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		if(node == null) {
			JMenuItem menuItem = new JMenuItem("Select a component");
			popup.add(menuItem);
			return popup;
		}
		// The root is handled before the cast to NodeInfo below, which only non-root nodes are
		// expected to satisfy.
		if(node.isRoot())
			return rootPopupMenu(node);

		NodeInfo nodeInfo = (NodeInfo)node.getUserObject();
		Object data = nodeInfo.getDataObject();
		if(data instanceof Scheme)
			return dataObjectPopup((Scheme)data);
		else if(data instanceof SchemeObject)
			return dataObjectPopup((SchemeObject)data);

		// Data that is neither a Scheme nor a SchemeObject yields an empty popup.
		return popup;
	}

	/**
	 * Metodo utilizzato per aggiungere il menu contestuale al nodo SchemeObject.
	 * Il menu contestuale realizza la modifica e la cancellazione dal workspace
	 * del nodo selezionato
	 * 
	 * @param dataObject SchemeObject associato al nodo selezionato
	 * @return JPopupMenu con le voci di menu 
	 */
	private JPopupMenu dataObjectPopup(SchemeObject dataObject) {
		JPopupMenu pmenu = new JPopupMenu();

		JMenuItem modifySchemeItem =
			new JMenuItem(ModifySchemeObjectAction.getIstance());
		modifySchemeItem.setText("Modifying Object");
		pmenu.add(modifySchemeItem);
		pmenu.addSeparator();

		JMenuItem deleteSchemeItem =
			new JMenuItem(DeleteSchemeObjectAction.getIstance());
		deleteSchemeItem.setText("Delete Object");
		pmenu.add(deleteSchemeItem);

		return pmenu;
	}

	/**
	 * Metodo richiamato per additare le diverse opzioni disponibili sul nodo
	 * Scheme.
	 * 
	 * @param s Scheme associato al nodo selezionato
	 * @return JPopupMenu con le voci di menu
	 */
	private JPopupMenu dataObjectPopup(final Scheme s) {
		JPopupMenu pmenu = new JPopupMenu();

		// Every scheme menu starts with the report submenu, then Export, then the optional submenu
		// for new objects.
		pmenu.add(MenuGenerator.getIstance().createReportMenu());
		pmenu.addSeparator();

		JMenuItem exportSchemeItem =
			new JMenuItem(ExportSchemeAction.getIstance());
		// The actions shown here set only a tooltip and an icon, so setText supplies the label
		// shown on the item.
		exportSchemeItem.setText("Export Scheme");
		pmenu.add(exportSchemeItem);
		pmenu.addSeparator();

		// The "New SchemeObject" submenu appears only when the scheme has constructs to offer.
		if(!s.getAvailableConstructs().isEmpty()) {
			JMenu addSchemeObjectMenu =
				MenuGenerator.getIstance().createAvailableSchemeObjectsMenu(s);
			addSchemeObjectMenu.setText("New SchemeObject");
			pmenu.add(addSchemeObjectMenu);
		}

		JMenuItem renameSchemeItem =
			new JMenuItem(RenameSchemeAction.getIstance());
		renameSchemeItem.setText("Rename Scheme");
		pmenu.add(renameSchemeItem);

		// Delete is created before Save but added after it, so the menu ends with Save, a
		// separator, then Delete.
		JMenuItem deleteS =
			new JMenuItem(DeleteSchemeAction.getIstance());
		deleteS.setText("Delete Scheme");

		JMenuItem saveS =
			new JMenuItem(StoreSchemeAction.getIstance());
		saveS.setText("Save...");

		pmenu.add(saveS);
		pmenu.addSeparator();
		pmenu.add(deleteS);

		return pmenu;
	}

	/**
	 * Metodo richiamato per additare le diverse opzioni disponibili sul nodo
	 * Root.
	 * 
	 * @param node nodo root selezionato
	 * @return JPopupMenu con le voci di menu
	 */
	private JPopupMenu rootPopupMenu(DefaultMutableTreeNode node) {
		JPopupMenu pmenu = new JPopupMenu();

		JMenuItem importSchemeItem =
			new JMenuItem(ImportSchemeAction.getIstance());
		importSchemeItem.setText("Import Scheme");
		pmenu.add(importSchemeItem);
		pmenu.addSeparator();

		// An empty list is the fallback, so a failure in getModelsLoaded hides the new-scheme
		// submenu while still showing Import.
		Collection<Model> availableModels = Collections.emptyList();
		try {
			availableModels = GeneralManagementFacade.getInstance().getModelsLoaded();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(!availableModels.isEmpty()) {
			JMenu addSchemeMenu =
				MenuGenerator.getIstance().createAvailableModelsMenu();
			pmenu.add(addSchemeMenu);
		}
		return pmenu;
	}
}
