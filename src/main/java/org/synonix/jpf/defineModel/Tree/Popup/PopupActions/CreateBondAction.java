/*
 * Shared action that opens the bonds dialog for the selected construct and stores what the user
 * enters. The facade saves the bond and signature strings on the construct after
 * ToolTableaux.formaNormDisgiuntiva rewrites each one. The tree is then refreshed, and the console
 * notes whether a bond was given.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.synonix.commons.beans.model.Construct;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Dialog.DMOptionPane;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.CreateBondDialog;
import org.synonix.signature.util.ToolTableaux;

public class CreateBondAction extends AbstractAction {

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	
	/** Name of the action */
	public static final String ACTION_NAME = "View/Add Bonds";
	
	
	/** The instance */
	private static CreateBondAction istance;
	
	/**
	 * Singleton
	 * @return
	 */
	public static CreateBondAction getIstance(){
		if ( istance == null)
			istance = new CreateBondAction();
		return istance;
	}
	
	
	/**
	 * Private constructor
	 */
	private CreateBondAction(){
		// Set a name for the button
		putValue(AbstractAction.SHORT_DESCRIPTION, ACTION_NAME);
		
		//Create the icon
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "addBond.gif");
		putValue(Action.SMALL_ICON, imageIcon);
	}
	
	
	
	/**
	 * Sets the bonds and the signature of the selected construct
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		ConsoleScroll.getInstance().logTask("Create bonds", "Name", "bond");
		Construct construct = ActionUtility.getConstruct();
		if ( construct == null ){
			ProblemsScroll.getInstance().logWarning("Select a construct", "Name", "workspace");
			return;
		}
		DMDialog createBondDialog = new CreateBondDialog(construct);
		Map<String, String> values = new DMOptionPane().showInputDialog(createBondDialog);
		// A null result means the dialog was cancelled, and the construct is left unchanged.
		if ( values == null )
			return;
		
		// Each string gets its own ToolTableaux instance. The signature is converted first, and
		// the variable is then reused for the bond.
		ToolTableaux tableau = new ToolTableaux(  values.get("signature") );
		String fndSignature = tableau.formaNormDisgiuntiva();
		
		tableau = new ToolTableaux(  values.get("bond") );
		String fndBonds = tableau.formaNormDisgiuntiva();
	
		// Both converted results are written even when the user only viewed the bonds, so this
		// path stores the dialog's current signature and bond each time.
		GeneralManagementFacade.getInstance().addBondToConstruct(construct, fndBonds);
		GeneralManagementFacade.getInstance().addSignatureToConstruct(construct, fndSignature);
		RefreshAction.getIstance().actionPerformed(arg0);
		// Only the log text depends on whether the dialog returned a bond: with one, the bond text
		// is logged, and without one, a viewed message is logged.
		if (  values.get("bond") != null )
			ConsoleScroll.getInstance().logInformation("Bond crated: [Name: "+ values.get("bond") + "]", "Name", "property");
		else 
			ConsoleScroll.getInstance().logInformation("Bonds viewed ", "Name", "property");
			
			

	}

}
