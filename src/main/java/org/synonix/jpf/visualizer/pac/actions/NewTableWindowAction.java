/*
 * Shared action that opens a maximized frame for the current receiver's data and hands it, with
 * the receiver, to a ModelGraphViewHandler. Receiver and handler are set from outside. Each frame
 * captures the handler current at creation, and closing the frame asks that handler to remove it,
 * keyed by a new ModelComponent built from the receiver's info.
 */
package org.synonix.jpf.visualizer.pac.actions;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.pac.top.views.view.ModelGraphViewHandler;

public class NewTableWindowAction extends AbstractAction {
		
	public static NewTableWindowAction sharedInstance;
	
	private static final long serialVersionUID = 1L;
	
	public static final String ACTION_NAME="New Table Window";

	public static final int ACTION_MNEMONIC=KeyEvent.VK_T;
	
	/**
	 * Must be set before enabling, since setEnabled(true) and actionPerformed both read it.
	 */
	private ModelComponent receiver;
	
	private ModelGraphViewHandler viewCreator;
	
	private ImageIcon icon;
	
	static{
		sharedInstance=new NewTableWindowAction();
	}
	
	private NewTableWindowAction() {
		this.setEnabled(false);
		this.putValue(NAME, ACTION_NAME);
		this.putValue(MNEMONIC_KEY, ACTION_MNEMONIC);
		icon=ToolConfigurationManager.sharedInstance.getIcon("new.png");
		if(icon!=null){
			this.putValue(SMALL_ICON, icon);
		}
		this.putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke("F8"));
	}

	public void setReceiver(ModelComponent receiver) {
		this.receiver=receiver;
		// Example: a receiver whose toString is Orders gives the tooltip Open Orders's Data in a
		// New Window.
		putValue(SHORT_DESCRIPTION,"Open "+receiver.toString()+"'s Data in a New Window");	
	}

	public void setViewCreator(ModelGraphViewHandler viewCreator) {
		this.viewCreator=viewCreator;
	}
	public void actionPerformed(ActionEvent event) {
		try {
			JFrame newWindow=new JFrame(receiver.toString());
			newWindow.setMinimumSize(new Dimension(400,400));
			// Built fresh from the receiver's info and used as the key given to removeWindow when
			// the frame closes.
			final ModelComponent clone=new ModelComponent(receiver.getInfo());
			// and the handler that owns the window, which the shared action may point elsewhere by then
			final ModelGraphViewHandler owner=viewCreator;
			newWindow.addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent e) {
					owner.removeWindow(clone);
				}			
			});
			if(icon!=null) newWindow.setIconImage(icon.getImage());
			// Packed first, then maximized; 400 by 400 is the smallest size it can be shrunk to.
			newWindow.pack();
			newWindow.setExtendedState(Frame.MAXIMIZED_BOTH);
			newWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			viewCreator.newWindow(receiver,newWindow);
		} catch (Exception e) {
			// Any failure while building the frame is reported through the same handler.
			viewCreator.showException(e);
		}
	}
	
	/**
	 * Disabling clears the tooltip; enabling rebuilds it from receiver, so setReceiver must run
	 * first.
	 */
	public void setEnabled(boolean newValue){
		super.setEnabled(newValue);
		if(!newValue){
			this.putValue(SHORT_DESCRIPTION, null);
		}
		else{
			this.putValue(SHORT_DESCRIPTION, "Open "+receiver.toString()+"'s Data in a New Window");	
		}
	}
}
