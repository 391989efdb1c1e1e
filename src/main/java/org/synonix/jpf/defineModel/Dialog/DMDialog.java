/*
 * Base for the package's modal dialogs: the constructor centres the window on screen at a quarter
 * of the screen width and 1/5.5 of its height, and subclasses hand collected input to an attached
 * option pane through setValues.
 */
package org.synonix.jpf.defineModel.Dialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Map;

import javax.swing.JDialog;

public abstract class DMDialog extends JDialog{


	protected DMOptionPane optionPane=null;
	
	
	/**
	 * @throws HeadlessException
	 */
	public DMDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	
	    Dimension dim =  this.getToolkit().getScreenSize();
	    
	    double screenWidth=dim.getWidth();
	    double screenHeight=dim.getHeight();
	    
	    double width=screenWidth/4;
	    double height=screenHeight/5.5;
	    
	    double thisX=(screenWidth-width)/2;
	    double thisY=(screenHeight-height)/2;
	    
	    this.setBounds((int)thisX,(int)thisY, (int)width,(int)height);
	    
	}
    
    
    public void setOptionPane(DMOptionPane opt){
    	optionPane=opt;
    }
	

	
	/**
	 * Needs setOptionPane to have been called first, since optionPane starts as null.
	 */
	protected void setValues(Map<String,String> values){
    	optionPane.setValues(values);
    }

}
