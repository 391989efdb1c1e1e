/*
 * Shared action that opens a maximized window for the current receiver, gives it its own File menu
 * and a toolbar, and registers it with a ViewsHandler. Closing the window by its button or by File
 * Exit asks the handler to remove it, keyed by a ModelComponent rebuilt from the receiver's info.
 * execute runs the same steps from code and returns the new frame, or null if building it threw.
 * With no view creator set, the window is still built but is neither registered nor used to report
 * errors.
 */
package org.synonix.jpf.visualizer.pac.actions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.pac.top.ViewsHandler;

public class NewWindowAction extends AbstractAction {
		
	public static NewWindowAction sharedInstance;
	
	/**
	 * Toolbar contents for every new window: Save, a separator, New Table Window; assigned before
	 * sharedInstance in the static block.
	 */
	private static Action[] actions;
	
	private static final long serialVersionUID = 1L;
	
	public static final String ACTION_NAME="New Window";

	public static final int ACTION_MNEMONIC=KeyEvent.VK_N;
	
	private ModelComponent receiver;
	
	/**
	 * Set from outside; while null, new windows keep the default frame icon.
	 */
	private ImageIcon windowIcon =null;
	
	private ViewsHandler viewCreator;
	
	/**
	 * Result of the last actionPerformed, read by execute.
	 */
	private JFrame windowCreated;
	
	static{
		actions=new Action[]{
			SaveGraphLayoutAction.sharedInstance,
			null,
			NewTableWindowAction.sharedInstance};
		sharedInstance=new NewWindowAction();
	}
	
	private NewWindowAction() {
		this.setEnabled(false);
		this.putValue(NAME, ACTION_NAME);
		this.putValue(MNEMONIC_KEY, ACTION_MNEMONIC);
		ImageIcon icon=ToolConfigurationManager.sharedInstance.getIcon("window-new.png");
		if(icon!=null){
			this.putValue(SMALL_ICON, icon);
		}
		this.putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke("F7"));
	}

	public void setReceiver(ModelComponent receiver) {
		this.receiver=receiver;
		putValue(SHORT_DESCRIPTION,"Open "+receiver.toString()+" in a New Window");	
	}

	public void setViewCreator(ViewsHandler viewCreator) {
		this.viewCreator=viewCreator;
	}

	public void setWindowIcon(ImageIcon windowIcon) {
		this.windowIcon=windowIcon;
	}
	
	public void actionPerformed(ActionEvent event) {
		// Reset first so a failed run does not hand back the previous call's window.
		windowCreated=null;
		try {
			final JFrame newWindow=new JFrame(receiver.toString());
			newWindow.setMinimumSize(new Dimension(400,400));
			final ModelComponent clone=new ModelComponent(receiver.getInfo());
			// The closing handler reads viewCreator when the window closes, not when it was
			// created, so removal goes to whichever handler is set at that moment.
			newWindow.addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent e) {
					if(viewCreator!=null)viewCreator.removeWindow(clone);
				}
				// Runs on every activation, not just the first; exceptions from focus requests are
				// reported through the handler instead of leaving the listener.
				public void windowActivated(WindowEvent e) {
					try {
						Component[] components=newWindow.getContentPane().getComponents();
						for(Component child:components){
							child.requestFocus();
						}
					} catch (Exception ex) {
						if(viewCreator!=null)viewCreator.showException(ex);
					}
				}
			});
			if(windowIcon!=null) newWindow.setIconImage(windowIcon.getImage());
			newWindow.pack();
			newWindow.setExtendedState(Frame.MAXIMIZED_BOTH);
			newWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// Menu bar and toolbar are new per window, but the actions inside are shared
			// singletons, so enabling Save in one place changes every window.
			newWindow.setJMenuBar(createMenuBar(newWindow));
			newWindow.add(createToolBar(),BorderLayout.PAGE_START);
			if(viewCreator!=null)viewCreator.newWindow(receiver,newWindow);
			// Set only when creation succeeds. After a failure, execute returns null.
			windowCreated=newWindow;
		} catch (Exception e) {
			if(viewCreator!=null)viewCreator.showException(e);
		}
	}
	
	/**
	 * Passes a null event, which actionPerformed never reads.
	 */
	public JFrame execute(){
		actionPerformed(null);
		return windowCreated;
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
			this.putValue(SHORT_DESCRIPTION, "Open "+receiver.toString()+" in a New Window");	
		}
	}
	
	/**
	 * Unlike the top-level toolbar, this one stays floatable, the Swing default.
	 */
	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		for(Action action:actions){
			if(action!=null){
				toolBar.add(action);
			}
			else{
				toolBar.addSeparator();
			}
		}
		return toolBar;
	}
	/**
	 * parent is the window that this menu's Exit item closes.
	 */
	private JMenuBar createMenuBar(final JFrame parent) {
		// create the bar
		JMenuBar menuBar = new JMenuBar();
		// create File menu
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(SaveGraphLayoutAction.sharedInstance);
		fileMenu.addSeparator();
		JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Closes as the close button does, so the closing handler forgets the window.
				parent.dispatchEvent(new WindowEvent(parent, WindowEvent.WINDOW_CLOSING));
			}
		});
		fileMenu.add(exitItem);
		menuBar.add(fileMenu);
		return menuBar;
	}
}
