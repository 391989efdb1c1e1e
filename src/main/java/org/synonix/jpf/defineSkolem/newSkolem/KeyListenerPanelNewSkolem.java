package org.synonix.jpf.defineSkolem.newSkolem;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Represents the key listener for the panel used for the skolem function creation
 * 
 */
class KeyListenerPanelNewSkolem implements KeyListener{
	
	/**************************** ATTRIBUTES ********************************/
	/**
	 * is the panel for inserting the new skolem function
	 */
	private PanelNewSkolem pnlNewSkolem;
	
	/******************** CONSTRUCTOR *************************************/
	 /**
	  * Defines the constructor for the class KeyListenerPanelNewSkolem.
	  * 
	 * @param pnlNewSkolem
	 * 			is the panel for the new skolem definition
	 */
	protected KeyListenerPanelNewSkolem(PanelNewSkolem pnlNewSkolem){
		 this.pnlNewSkolem = pnlNewSkolem;
	 }
	 
	 /******************** METHOD ***********************************************/
	 /**
	  * Defines the method which performs an action after a key pressing
	  * 
	  * @param event
	  * 			is the event of the key pressing
	  */
	 public void keyPressed(KeyEvent event){}
	 
	 
	 /**
	  * Defines the method which performs an action after the release of a key
	  * 
	  * @param event
	  * 			is the event of the key releasing
	  */
	 public void keyReleased(KeyEvent event){
		 // The key release is used because by then the text field already contains the typed
		 // character. On key press it would not.
		 if(event.getSource() == this.pnlNewSkolem.txtFunctionName){
			 this.pnlNewSkolem.checkFunctionName();
			 // The name is checked before the filter is notified and before adding arguments is
			 // enabled.
			 this.pnlNewSkolem.notifyFilter();
			 this.pnlNewSkolem.enableAddArgument();
		 }
		 else if(event.getSource() == this.pnlNewSkolem.txtArgumentName){
			 // The OK button state is updated on every release, even when the field is disabled or
			 // empty.
			 this.pnlNewSkolem.enableBtnArgumentOk();
			 if(this.pnlNewSkolem.txtArgumentName.isEnabled()){
				// An empty argument name is never checked. checkArgument runs only for a non-empty
				// text in an enabled field.
				if(!this.pnlNewSkolem.txtArgumentName.getText().equals(""))
					this.pnlNewSkolem.checkArgument();
			 }
		 }
	 }
	 
	 /**
	 * Defines the method which performs an action after a key is typed
	 * 
	 * @param event
	 * 			is the event of the key typing
	 */
	 public void keyTyped(KeyEvent event){}	
}
