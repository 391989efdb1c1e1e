/*
 * Builds the visualizer's main panel as a card layout with two cards: a view perspective from
 * ViewsHandler and a debug perspective from DebugHandler. The class switches between the two
 * cards. If an internal frame was passed to setParent before the first getInstance call, the
 * constructor also gives that frame a menu bar and two toolbars, all built from the shared action
 * singletons, so enabling or disabling an action shows everywhere at once. Entering debug saves
 * the enabled state of the three visualizer-only actions and disables them, and returning to the
 * view restores those states. The class also keeps a Window menu of open frames and rebuilds the
 * History menu whenever new history actions arrive.
 */
package org.synonix.jpf.visualizer.pac;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.pac.actions.BackAction;
import org.synonix.jpf.visualizer.pac.actions.NewApplyRuleDebuggerAction;
import org.synonix.jpf.visualizer.pac.actions.NewTableWindowAction;
import org.synonix.jpf.visualizer.pac.actions.NewWindowAction;
import org.synonix.jpf.visualizer.pac.actions.NextAction;
import org.synonix.jpf.visualizer.pac.actions.OpenPerspectiveDebuggerAction;
import org.synonix.jpf.visualizer.pac.actions.OpenPerspectiveVisualizerAction;
import org.synonix.jpf.visualizer.pac.actions.RefreshAction;
import org.synonix.jpf.visualizer.pac.actions.SaveGraphLayoutAction;
import org.synonix.jpf.visualizer.pac.top.DebugHandler;
import org.synonix.jpf.visualizer.pac.top.ErrorHandler;
import org.synonix.jpf.visualizer.pac.top.ViewsHandler;

public class TopLevelPAC {
	
	/**
	 * Card names under which the two perspective panels are added to view; the perspective setters
	 * pick a card by these names.
	 */
	public static final String PERSPECTIVE_VIEW="View";
	public static final String PERSPECTIVE_DEBUG="Debug";
	
	/**
	 * Static and shared: it starts as the tool box frame, setFrame can replace it, and
	 * NewApplyRuleDebuggerAction reads it through getFrame as its wizard's owner.
	 */
	private static Frame frame=ToolBoxFrame.getIstance();
	
	/**
	 * Read only in the constructor, so setParent must run before the first getInstance call or no
	 * menu bar or toolbars are built; the Exit item closes this frame.
	 */
	private static JInternalFrame parent=null;
	private JPanel view;
	private ViewsHandler viewsHandler;
	private DebugHandler debugHandler;
	/**
	 * Maps each frame passed to addWindow to its Window menu entry so removeWindow can find the
	 * entry; insertion order matches menu order.
	 */
	private Map<JFrame,JMenuItem> windows=new LinkedHashMap<JFrame, JMenuItem>();
	private JMenu windowMenu;
	/**
	 * Enabled states of the three visualizer actions, saved when debug is entered and restored
	 * when it is left; all start false.
	 */
	private boolean wasSaveActionEnabled;
	private boolean wasNewTableWindowActionEnabled;
	private boolean wasNewWindowActionEnabled;
	private JMenu historyMenu;
	/**
	 * True while the view card is shown; it guards both perspective setters so repeated calls do
	 * not save or restore twice, and starts false so the constructor's first setViewPerspective
	 * runs fully.
	 */
	private boolean isViewPerspectiveEnabled;
	private JToggleButton visualizerButton;
	private JToggleButton debuggerButton;
	private static Action[] actions;

	
	static{
		// Each null becomes a toolbar separator; reading each sharedInstance loads that action
		// class and runs its static initializer.
		actions=new Action[]{NewWindowAction.sharedInstance,NewTableWindowAction.sharedInstance,SaveGraphLayoutAction.sharedInstance,null,BackAction.sharedInstance,NextAction.sharedInstance,RefreshAction.sharedInstance,null,NewApplyRuleDebuggerAction.sharedInstance};
	}
	/**
	 * Holder idiom: the instance is built on the first getInstance call rather than when
	 * TopLevelPAC loads, which gives setParent and setFrame the chance to run first.
	 */
	private static class SingletonHolder{
       private static TopLevelPAC instance = new TopLevelPAC();
   }
	public static TopLevelPAC getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * Exceptions during setup are reported through ErrorHandler instead of propagating, so
	 * getInstance still returns an instance.
	 */
	private TopLevelPAC() {
		try {
	    	view=new JPanel(new CardLayout());
	    	    	    	
	    	viewsHandler=new ViewsHandler(this);
	    	debugHandler=new DebugHandler(this);
	    	
	    	view.add(viewsHandler.getView(), PERSPECTIVE_VIEW);
	    	view.add(debugHandler.getView(), PERSPECTIVE_DEBUG);
	    	
	    	view.setOpaque(true); 
	    	// decorate the parent internal frame if one is set
	    	if(parent!=null){
	    		// Building the menu bar also assigns historyMenu and windowMenu, which stay null
	    		// when there is no parent.
	    		parent.setJMenuBar(createMenuBar());
			    // Action toolbar on the left and perspective toggles on the right, both above the
			    // frame's content.
			    JPanel toolBarContainer = new JPanel();
				toolBarContainer.setLayout(new BorderLayout());
			    toolBarContainer.add(createToolBar(),BorderLayout.WEST);
			    toolBarContainer.add(createPerspectiveToolBar(),BorderLayout.EAST);
				parent.add(toolBarContainer,BorderLayout.PAGE_START);
	    	}
	    	
	    	// setup the perspective to show
	    	setViewPerspective();
		} catch (Exception e) {
			ErrorHandler.instance.showError(e);
		}
	}
	/**
	 * Adds a button per action and a separator per null, so the static array gives three buttons,
	 * a separator, three buttons, a separator, one button.
	 */
	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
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
	 * The toggles share a ButtonGroup so only one is selected; visualizer starts selected to match
	 * the constructor's view card, and both are kept in fields so the perspective setters can sync
	 * them when switching comes from the menu.
	 */
	private JToolBar createPerspectiveToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.addSeparator();
		visualizerButton = new JToggleButton(OpenPerspectiveVisualizerAction.sharedInstance);
		visualizerButton.setSelected(true);
		debuggerButton = new JToggleButton(OpenPerspectiveDebuggerAction.sharedInstance);
		toolBar.add(visualizerButton);
		toolBar.add(debuggerButton);
		ButtonGroup buttonGroup=new ButtonGroup();
		buttonGroup.add(visualizerButton);
		buttonGroup.add(debuggerButton);
		return toolBar;
	}
	/**
	 * Window starts empty and is filled by addWindow.
	 */
	private JMenuBar createMenuBar() {
		// create the bar
		JMenuBar menuBar = new JMenuBar();
		// create File menu
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		fileMenu.add(NewWindowAction.sharedInstance);
		fileMenu.add(NewTableWindowAction.sharedInstance);
		fileMenu.addSeparator();
		fileMenu.add(SaveGraphLayoutAction.sharedInstance);
		fileMenu.addSeparator();
		JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.setMnemonic(KeyEvent.VK_E);
		exitItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Exit closes the parent internal frame as its close button does, so the tool box
				// forgets the tool and can open it again.
				parent.doDefaultCloseAction();
			}
		});
		fileMenu.add(exitItem);
		menuBar.add(fileMenu);
		// create History menu
		historyMenu = new JMenu("History");
		historyMenu.setMnemonic(KeyEvent.VK_H);
		initializeHistoryMenu();
		menuBar.add(historyMenu);
		// create Run menu
		JMenu runMenu = new JMenu("Run");
		runMenu.setMnemonic(KeyEvent.VK_R);
		runMenu.add(NewApplyRuleDebuggerAction.sharedInstance);
		menuBar.add(runMenu);
		// create View menu
		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic(KeyEvent.VK_V);
		viewMenu.add(RefreshAction.sharedInstance);
		JMenu subViewMenu = new JMenu("Open Perspective");
		subViewMenu.setMnemonic(KeyEvent.VK_O);
		subViewMenu.add(OpenPerspectiveVisualizerAction.sharedInstance);
		subViewMenu.add(OpenPerspectiveDebuggerAction.sharedInstance);
		viewMenu.addSeparator();
		viewMenu.add(subViewMenu);
		menuBar.add(viewMenu);
		// create Window menu
		windowMenu = new JMenu("Window");
		windowMenu.setMnemonic(KeyEvent.VK_W);
		menuBar.add(windowMenu);
		return menuBar;
	}
	/**
	 * Back and Next always head the History menu; historyActionsUpdated calls this after removeAll
	 * to put them back.
	 */
	private void initializeHistoryMenu() {
		historyMenu.add(BackAction.sharedInstance);
		historyMenu.add(NextAction.sharedInstance);
	}
	public JPanel getView() {
		return view;
	}
	public void showException(Exception ex) {
		ErrorHandler.instance.showError(ex);
	}
	/**
	 * The entry copies the frame's title and icon and brings the frame to front when chosen;
	 * windowMenu exists only when a parent frame was set at construction.
	 */
	public void addWindow(final JFrame newWindow) {
		// create the menuItem
		JMenuItem windowItem=new JMenuItem(newWindow.getTitle());
		Image winIcon=newWindow.getIconImage();
		if(winIcon!=null){
			ImageIcon icon=new ImageIcon(newWindow.getIconImage());
			windowItem.setIcon(icon);
		}
		windowItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				newWindow.toFront();
			}			
		});
		// add to the menu item
		windowMenu.add(windowItem);
		// register for removal
		windows.put(newWindow, windowItem);
	}
	/**
	 * A frame not registered through addWindow is ignored and not disposed.
	 */
	public void removeWindow(final JFrame newWindow) {
		JMenuItem windowItem=windows.remove(newWindow);
		if(windowItem!=null){
			windowMenu.remove(windowItem);
			newWindow.dispose();
		}
	}
	public static void setFrame(Frame myFrame) {
		frame=myFrame;
	}
	public static Frame getFrame() {
		return frame;
	}
	public static void setParent(JInternalFrame parent) {
		TopLevelPAC.parent = parent;
	}
	public static JInternalFrame getParent() {
		return parent;
	}
	public void showWarning(Exception e) {
		ErrorHandler.instance.showWarning(e);
	}
	public void showMessage(String message) {
		ErrorHandler.instance.showMessage(message);
	}
	/**
	 * If debugHandler.newSession throws, the perspective stays as it was and the error is shown.
	 */
	public void newSession(MultiDirectionAbstractStructure sourceScheme,Collection<MultiDirectionAbstractStructure> targetSchemes) {
		try {
			debugHandler.newSession(sourceScheme,targetSchemes);
			setDebugPerspective();
		} catch (Exception e) {
			showException(e);
		}		
	}
	/**
	 * The toggle is synced before the guard, so it matches even when debug is already shown.
	 * Example: with Save enabled and New Window disabled, entering debug disables both, and
	 * returning to the view re-enables only Save.
	 */
	public void setDebugPerspective() {
		if(debuggerButton!=null) debuggerButton.setSelected(true);
		if(!isViewPerspectiveEnabled) return;
		CardLayout cl=(CardLayout)view.getLayout();
		cl.show(view, PERSPECTIVE_DEBUG);
		// save visualizer perspective actions for this top level pac
		wasSaveActionEnabled=SaveGraphLayoutAction.sharedInstance.isEnabled();
		wasNewTableWindowActionEnabled=NewTableWindowAction.sharedInstance.isEnabled();
		wasNewWindowActionEnabled=NewWindowAction.sharedInstance.isEnabled();
		// disable visualizer perspective actions on this top level pac
		SaveGraphLayoutAction.sharedInstance.setEnabled(false);
		NewTableWindowAction.sharedInstance.setEnabled(false);
		NewWindowAction.sharedInstance.setEnabled(false);
		// open the perspective
		debugHandler.open();
		isViewPerspectiveEnabled=false;
	}
	/**
	 * Mirror of setDebugPerspective; on the constructor's first call all saved flags are false, so
	 * the three actions end up disabled.
	 */
	public void setViewPerspective() {
		if(visualizerButton!=null) visualizerButton.setSelected(true);
		if(isViewPerspectiveEnabled) return;
		CardLayout cl=(CardLayout)view.getLayout();
		cl.show(view, PERSPECTIVE_VIEW);
		// enable visualizer perspective actions on this top level pac
		SaveGraphLayoutAction.sharedInstance.setEnabled(wasSaveActionEnabled);
		NewTableWindowAction.sharedInstance.setEnabled(wasNewTableWindowActionEnabled);
		NewWindowAction.sharedInstance.setEnabled(wasNewWindowActionEnabled);
		// open the perspective
		viewsHandler.open();
		isViewPerspectiveEnabled=true;
	}
	/**
	 * Does nothing when no menu bar was built. Example: actions A and B give Back, Next, a
	 * separator, A, B; an empty collection gives just Back and Next.
	 */
	public void historyActionsUpdated(Collection<Action> historyActions) {
		if(historyMenu==null) return;
		historyMenu.removeAll();
		initializeHistoryMenu();
		if(!historyActions.isEmpty()){
			historyMenu.addSeparator();
		}
		for(Action historyAction:historyActions){
			historyMenu.add(historyAction);
		}
	}
}
