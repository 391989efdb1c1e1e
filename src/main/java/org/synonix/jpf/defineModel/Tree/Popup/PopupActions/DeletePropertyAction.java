/*
 * Shared action that deletes the selected property after confirmation. It first clears the owning
 * construct's bonds and signature through the facade, then removes the property from the construct
 * directly and refreshes the tree. The console message names the property, the property it maps
 * onto, and its type.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;

public class DeletePropertyAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	/** Name of the action */
	public static final String ACTION_NAME = "Delete Property";
	
	
	/** The instance */
	private static DeletePropertyAction istance;
	
	/**
	 * Singleton
	 * @return
	 */
	public static DeletePropertyAction getIstance(){
		if ( istance == null)
			istance = new DeletePropertyAction();
		return istance;
	}
	
	
	/**
	 * Private constructor
	 */
	private DeletePropertyAction(){
		// Set a name for the button
		putValue(AbstractAction.SHORT_DESCRIPTION, ACTION_NAME);
		
		//Create the icon
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "deleteProperty.gif");
		putValue(Action.SMALL_ICON, imageIcon);
	}
	
	
	
	/**
	 * Deletes a property from its construct
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		ConsoleScroll.getInstance().logTask("Deleting property", "Name", "property");
		Property property = ActionUtility.getProperty();
		
		// getProperty returns null for an empty selection and for a selected node whose NodeInfo
		// holds no property, and either case ends here.
		if ( property == null  ) {
			ProblemsScroll.getInstance().logWarning("Select a property", "Name", "workspace");
	        return;
		}
		
		
		int n = JOptionPane.showConfirmDialog(
			    ToolBoxFrame.getIstance(),
			    "Would you like to delete the selected property?",
			    "Deletion confirm",
			    JOptionPane.YES_NO_OPTION);
		if ( n == JOptionPane.YES_OPTION ) {
			// The construct comes from the property's owner reference rather than from the tree,
			// so this path does not depend on node nesting.
			Construct construct = property.getOwnerConstruct();
			// Bonds and signature are cleared before the property is removed, in the same order
			// AddPropertyAction uses before adding one.
			GeneralManagementFacade.getInstance().removeBondToConstruct(construct);
			GeneralManagementFacade.getInstance().removeSignatureToConstruct(construct);
			construct.removeProperty(property);
			RefreshAction.getIstance().actionPerformed(arg0);		

			// getMetaInfo is cast to Property to log the mapped super property's name. The
			// property is still referenced here after removal, so its name and type can still be
			// read.
			ConsoleScroll.getInstance().logInformation("Property deleted: [Name: "+property.getName() + ", Mapping:" + ((Property)property.getMetaInfo()).getName() + ", Type: " + property.getType() + "]", "Name", "property");
		} else   {
			ConsoleScroll.getInstance().logInformation("Property deletion aborted", "Name", "property");
		}
			
		
	}

}
