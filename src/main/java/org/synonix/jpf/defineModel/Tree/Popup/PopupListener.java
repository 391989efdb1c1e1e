/*
 * Builds the right-click menu of the model tree from the node currently selected in it. Both press
 * and release events go to showPopup, which acts only when the event is the platform's popup
 * trigger. createPopup then reads the selected node's NodeInfo and hands its data object to the
 * matching menu builder, with a separate menu for the root. Most items run shared action
 * instances; the add items each get their own AddConstructAction or AddPropertyAction built with
 * the target objects.
 */
package org.synonix.jpf.defineModel.Tree.Popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Tree.ObjectDescription.NodeInfo;
import org.synonix.jpf.defineModel.Tree.ObjectDescription.TreeContent;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.ActionUtility;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.AddConstructAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.AddPropertyAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.DeleteConstructAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.DeleteModelAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.DeletePropertyAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.ExportModelAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.ImportModelAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.ModelReportAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.NewModelAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.RenameConstructAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.RenameModelAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.RenamePropertyAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.RenameReferenceAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.StoreModelAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.VoidAddConstructAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.VoidAddPropertyAction;

/**
 * Listener for all the model tree.
 *
 */
public class PopupListener extends MouseAdapter {

	MouseEvent evt = null;
	
	@Override
	public void mousePressed(MouseEvent e) {
		evt = e;
		showPopup(e);
	}
		
	/**
	 * Swing reports the popup trigger on press on some platforms and on release on others, so both
	 * handlers forward here. The isPopupTrigger check keeps the menu from opening twice.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		evt = e;
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		JPopupMenu popup = null;
		// Non-trigger events are ignored, so a plain left click never builds a menu.
		if (e.isPopupTrigger()) {
			popup = createPopup(e);
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/*
	 * Creates the menu for the selected node
	 */
	private JPopupMenu createPopup(MouseEvent e) {
		JPopupMenu popup = new JPopupMenu();
		
		// The cast holds because TreeContent registers this listener on itself in its constructor;
		// attached to any other component it would throw ClassCastException.
		TreeContent tree = (TreeContent) e.getSource();
		
		//gets the currently selected node
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		
		//if no node is selected, we can't perform the operation.
		if ( node == null ){
			// With nothing selected, the menu shows a single item with no action, serving only as
			// a hint.
			JMenuItem menuItem = new JMenuItem("Select a component");
			popup.add(menuItem);
			return popup;
		}
		// The menu follows the selection, not the row under the mouse. The root is checked first
		// because its NodeInfo holds no data object and would match none of the type tests below.
		if( node.isRoot() ) return rootPopupMenu( node );
		
		NodeInfo nodeInfo = (NodeInfo) node.getUserObject();
		Object data = nodeInfo.getDataObject();
		
		//gets the selected model
		if (data instanceof Model) {
			return dataObjectPopup( (Model)data );
		}
		
		//gets the selected construct
		if (data instanceof Construct) {
		    return dataObjectPopup( (Construct)data );
		}
		
		// gets the selected reference
		if(data instanceof Reference){
		    return dataObjectPopup( (Reference)data );
		}
		
		// gets the selected property
		if(data instanceof Property){
		    return dataObjectPopup( (Property)data );
		}
		
		// Reached when the data object is none of the four types, and an empty menu is shown.
		return popup;
	}

	/*
	 * Creates the menu for Model objects
	 */
	private JPopupMenu dataObjectPopup(Model m) {
		
		JPopupMenu pmenu = new JPopupMenu();
		
    	// The model menu items use shared singleton actions and get no reference to m; only the
    	// Add Construct submenu is built from m.
    	JMenuItem exportM = new JMenuItem( ExportModelAction.getIstance()  );
    	exportM.setText( "Export Model" );
    		
		JMenu newConstruct = new JMenu( VoidAddConstructAction.getIstance() );
		newConstruct.setText("Add Construct");
		// Fills the submenu while the menu is built, so the super model is read each time the menu
		// opens.
		addAvailableConstruct(newConstruct, m);
		
	    JMenuItem renameM = new JMenuItem( RenameModelAction.getIstance() );
	 	renameM.setText("Rename Model");

	 	JMenuItem saveM = new JMenuItem( StoreModelAction.getIstance() );
	 	saveM.setText("Save...");
	 	
	 	JMenuItem reportM = new JMenuItem( ModelReportAction.getIstance() );
	 	reportM.setText("Model Report");

	 	JMenuItem deleteM = new JMenuItem( DeleteModelAction.getIstance() );
	 	deleteM.setText("Delete Model");

	 	// Insertion order is display order: Export, Report, separator, Add Construct, Rename,
	 	// Save..., separator, Delete.
	 	pmenu.add(exportM);
	 	pmenu.add(reportM);
	    pmenu.addSeparator();
	 	pmenu.add(newConstruct);
	 	pmenu.add(renameM);
	    pmenu.add(saveM);
	    pmenu.addSeparator();
	    pmenu.add(deleteM);

	 	return pmenu;
	}

	/*
	 * Creates the menu for Construct objects
	 */
	private JPopupMenu dataObjectPopup(Construct c) {

		JPopupMenu pmenu = new JPopupMenu();
		Iterator<Property> it = null;
		
		// The model comes from ActionUtility, not from c, and its getAvailableProperties decides
		// which properties are offered for c.
		Model model = ActionUtility.getConstructModel(); 
        Collection<Property> availableProperties = ( model ).getAvailableProperties(c);

        JMenu addPropMenu = new JMenu( VoidAddPropertyAction.getIstance() );
        addPropMenu.setText("Add Property");
        
    	// The Add Property submenu is added only when there is something to offer, but the
    	// separator after it is added regardless. With no available properties the menu reads
    	// separator, Rename Construct, separator, Delete Construct.
    	if (!availableProperties.isEmpty()){
			it = availableProperties.iterator();
			while (it.hasNext()){
				Property prop = it.next();
				// Each item gets its own action bound to this construct and property, unlike the
				// shared rename and delete actions.
				JMenuItem propItem = new JMenuItem( new AddPropertyAction(c, prop) );
				addPropMenu.add(propItem);
			}
			pmenu.add(addPropMenu);
        }
		pmenu.addSeparator();
		

		JMenuItem renameC = new JMenuItem( RenameConstructAction.getIstance() );
	 	renameC.setText("Rename Construct");

	 	JMenuItem deleteC = new JMenuItem( DeleteConstructAction.getIstance() );
	 	deleteC.setText("Delete Construct");

	 	pmenu.add(renameC);
	    pmenu.addSeparator();
	    pmenu.add(deleteC);
	    
		return pmenu;
	}

	/*
	 * Creates the menu for Property objects
	 */
	private JPopupMenu dataObjectPopup(Property m) {
	
		JPopupMenu pmenu = new JPopupMenu();

	 	JMenuItem deleteP = new JMenuItem( DeletePropertyAction.getIstance() );
	 	deleteP.setText("Delete Property");
	 	
	 	JMenuItem renameP = new JMenuItem( RenamePropertyAction.getIstance() );
	 	renameP.setText("Rename Property");
	 	
	 	// Rename is added before Delete, although created after it, so it appears first.
	 	pmenu.add(renameP);
	 	pmenu.add(deleteP);
	    
	    return pmenu;
	}
	
	/*
	 * Creates the menu for Reference objects
	 */
	private JPopupMenu dataObjectPopup(Reference m) {
	
		JPopupMenu pmenu = new JPopupMenu();

	 	// References offer only renaming; this menu has no delete item for them.
	 	JMenuItem renameR = new JMenuItem( RenameReferenceAction.getIstance() );
	 	renameR.setText("Rename Reference");
	 	
	 	pmenu.add(renameR);
	    
	    return pmenu;
	}
	
	/**
	 * Fills the submenu with one item per abstract construct of the super model. On
	 * PersistenceException it keeps the items added so far, the submenu is still shown, and the
	 * warning goes to the problems view.
	 */
	private void addAvailableConstruct(JMenu newConstruct, Model model) {
		
		Model superModel = null;
		try {
			superModel = GeneralManagementFacade.getInstance().getSuperModel();
			// The cast is unchecked, so each element is taken as a Construct only when the loop
			// assigns it, and an element of another type would fail there.
			Collection<Construct> availableConstructs = (Collection) superModel.getAbstractConstructs();
			Iterator<Construct> it = availableConstructs.iterator();
			Construct construct = null;
			while (it.hasNext()){
				construct= it.next();
				// The action pairs the super model construct with the model the menu was built
				// for.
				JMenuItem consItem = new JMenuItem( new AddConstructAction( construct, model ) );
				newConstruct.add(consItem);
			}
		} catch (PersistenceException e) {
			e.printStackTrace();
			ProblemsScroll.getInstance().logWarning(
					"Could not load the available constructs",
					"Add Construct",
					"model");
		}
	}
	
	/*
	 * Creates the menu for Root objects
	 */
	private JPopupMenu rootPopupMenu(DefaultMutableTreeNode node) {
		
		JPopupMenu pmenu = new JPopupMenu();

		JMenuItem importM = new JMenuItem( ImportModelAction.getIstance() );
		importM.setText( "Import Model" );

		JMenuItem newM = new JMenuItem( NewModelAction.getIstance() );
		newM.setText( "New Model" );

	    // Items in order: Import Model, separator, New Model, separator.
	    pmenu.add(importM);
	    pmenu.addSeparator();
	    pmenu.add(newM);
	    pmenu.addSeparator();
	    
	    return pmenu;
	}
}
