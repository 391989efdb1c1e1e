package org.synonix.jpf.defineScheme.utility;

import java.awt.Container;
import java.awt.MenuContainer;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.NewSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.NewSchemeObjectAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.TextReportSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.VisualReportSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.VoidNewSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.VoidNewSchemeObjectAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.VoidReportAction;

/**
 * Classe statica utilizzata per creare menu. 
 */
public class MenuGenerator {

	/**
	 * Attributo singleton
	 */
	private static MenuGenerator istance = null;

	/**
	 * @return Restituisce la singola istanza della classe
	 */
	public static MenuGenerator getIstance(){
	
		// Created on the first request and reused by every later call.
		if(istance==null){
			istance = new MenuGenerator();
		}
		return istance;
	}
	
	/**
	 * @return Restituisce un menu che contiene le voci per la creazione dei rapporti: visual e testuale
	 */
	public  JMenu createReportMenu(){
		
		// The placeholder action supplies the submenu; setText then replaces the label the action
		// would give it.
		JMenu reportScheme = new JMenu(VoidReportAction.getIstance());
		reportScheme.setText("Reports");
		
		JMenuItem visualRep = new JMenuItem(VisualReportSchemeAction.getIstance());
		visualRep.setText("Visual Report");
		JMenuItem textRep = new JMenuItem(TextReportSchemeAction.getIstance());
		textRep.setText("Text Report");
		
		reportScheme.add(visualRep);
		reportScheme.add(textRep);
		
		return reportScheme;
	}
	
	public JMenu createAvailableModelsMenu(){
		
		JMenu menu = new JMenu(VoidNewSchemeAction.getIstance());
		menu.setText("New Scheme");
		
		this.addAvailableSchemeModels(menu);
		return menu;
	}
	
	/**
	 * Aggiunge al menu una voce per ogni modello caricato
	 * 
	 * @param menu
	 */
	public void addAvailableSchemeModels(MenuContainer menu){
		Collection<Model> availableModels = null;
		
		// A failure in the facade is printed and handled like a null result: the menu is left
		// unchanged.
		try {
			availableModels = GeneralManagementFacade.getInstance().getModelsLoaded();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(availableModels == null)
			return;
		
		// An empty collection adds a single informational item, and the loop below then adds
		// nothing.
		if(availableModels.isEmpty())
			((Container)menu).add(new JMenuItem("There are no available models"));
		
		Iterator<Model> it = availableModels.iterator();
		// One NewSchemeAction item is added per loaded model, in the collection's iteration order.
		while(it.hasNext()){
			
			
			((Container)menu).add(new JMenuItem(new NewSchemeAction(it.next())));
		}
		
	}
	
	
	/**
	 * @return Restituisce un menu che salva al suo interno un azione che rappresenta la possibilità di creare un nuovo oggetto all'interno della visuale
	 */
	public JMenu createAvailableSchemeObjectsMenu(Scheme s) {
		
		// No setText follows, so the menu label comes from the action itself.
		JMenu menu = new JMenu(VoidNewSchemeObjectAction.getIstance());
		addAvailableSchemeObjects(menu, s);
		
		return menu;
	}
	
	public void addAvailableSchemeObjects(Container c ,Scheme s){
		
		// s must not be null. When there are no constructs the menu stays empty, with no
		// placeholder item.
		Collection<Construct> availableConstruct = s.getAvailableConstructs();
		Iterator<Construct> it = availableConstruct.iterator();
		while(it.hasNext()){
			
			c.add(new JMenuItem(new NewSchemeObjectAction(it.next())));
		}
		
	}
}
