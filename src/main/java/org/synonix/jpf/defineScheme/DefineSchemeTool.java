/*
 * Builds the internal frame for editing schemes. It holds a menu bar, a tool bar, and a horizontal
 * split with the workspace tree on the left; on the right, a vertical split puts report tabs above
 * Problems and Console tabs. The constructor first initializes persistence through the facade,
 * then sizes the frame, creates the components, sizes the report area and assembles everything, in
 * that order. The last frame constructed is kept in a static field for getIstance, and the
 * application map arrives later through init. Tool bar buttons carry a relativeNode client
 * property ("root", "scheme" or "object") and are handed to a StatusUtility started with "root".
 */
package org.synonix.jpf.defineScheme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.commons.Tool;
import org.synonix.jpf.defineScheme.Components.ConsoleScroll;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Components.ReportTabbedPane;
import org.synonix.jpf.defineScheme.Components.StatusUtility;
import org.synonix.jpf.defineScheme.Tree.Popup.NewSchemePopupListener;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.CloneSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.DeleteSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.DeleteSchemeObjectAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.ExportSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.ImportSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.ModifySchemeObjectAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.NewSchemeObjectPopupListener;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.RenameSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.StoreSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.TextReportSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.VisualReportSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.VoidNewSchemeAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.VoidNewSchemeObjectAction;
import org.synonix.jpf.defineScheme.Tree.WorkSpaceTree;
import org.synonix.jpf.defineScheme.utility.MenuGenerator;

public class DefineSchemeTool extends JInternalFrame implements Tool {

	private static final long serialVersionUID = 2589258630687298962L;

	// Menu Bar
	private JMenuBar menuBar;
	// Children of menu bar
	// File
	private JMenu file;
	/**
	 * Menu items reuse the same Action instances as the tool bar buttons, so a change to an
	 * action's enabled state shows in both places.
	 */
	private JMenuItem saveSchemeMenuItem;

	// Scheme
	private JMenu scheme;
	private JMenuItem renameSchemeMenuItem;
	private JMenuItem cloneSchemeMenuItem;
	private JMenuItem deleteSchemeMenuItem;
	// Object
	private JMenu schemeObject;
	private JMenuItem deleteSchemeObjectMenuItem;
	private JMenuItem modifySchemeObjectMenuItem;
	// Strumenti
	private JMenu strumenti;
	private JMenuItem importSchemeMenuItem;
	private JMenuItem exportSchemeMenuItem;

	// Tool Bar
	private JToolBar toolBar;
	// Children of tool bar
	private JButton newSchemeToolButton;
	private JButton renameSchemeToolButton;
	private JButton saveSchemeToolButton;
	private JButton cloneSchemeToolButton;
	private JButton deleteSchemeToolButton;
	private JButton visualReportSchemeToolButton;
	private JButton textReportSchemeToolButton;
	private JButton importSchemeToolButton;
	private JButton exportSchemeToolButton;
	private JButton newSchemeObjectToolButton;
	private JButton deleteSchemeObjectToolButton;
	private JButton modifySchemeObjectToolButton;
	
	// Core split
	private JSplitPane coreSplit;
	// Tree
	private JScrollPane treeScroll;
	// Report split
	private JSplitPane reportSplit;
	// Report area
	public ReportTabbedPane reportsTabs;
	/**
	 * Public, so it can be reached without a getter; reportsTabs is the same object getReportsTab
	 * returns.
	 */
	public JTabbedPane infoTabs;
	
	/**
	 * The istance of the tool
	 */
	private static DefineSchemeTool istance;

	/**
	 * The internal map of the map that contain all components of the
	 * application
	 */
	private Map<String, Object> applicationObjs;

	/**
	 * Constructor of the tool
	 * 
	 * @throws PersistenceException
	 */
	public DefineSchemeTool() throws PersistenceException {
		// Title, then resizable, closable, maximizable and iconifiable, all enabled.
		super("DefineSchemeTool", true, true, true, true);
		// Runs before any component exists, so a PersistenceException from the facade aborts
		// construction before istance is set.
		checkConnection();
		initProperties();
		initStructure();
		// Must follow initStructure, which creates reportsTabs; composeStructure in turn needs the
		// menuBar, toolBar and coreSplit created there.
		initComponetsProperties();
		composeStructure();
		// Set last, so getIstance only sees a fully built frame; constructing another tool
		// replaces the earlier reference.
		istance = this;
	}

	/**
	 * @throws PersistenceException
	 * 
	 */
	private void checkConnection() throws PersistenceException {
		GeneralManagementFacade.getInstance().initPesistenceHandler();

	}

	/**
	 * Method to get the instance of the tool
	 * 
	 * @return
	 */
	public static DefineSchemeTool getIstance() {
		// Returns null until a DefineSchemeTool has been constructed; nothing is created here.
		return istance;
	}

	/**
	 * Method to create the tool starting from the application map
	 */
	@Override
	public void init(Map<String, Object> applicationObjects) {
		// Stored as given and returned unchanged by getInfo, which gives null until this is
		// called.
		applicationObjs = applicationObjects;
	}

	/**
	 * Method to init the tool properties
	 */
	private void initProperties() {
		ImageIcon icon = ResourceFunctions.openImageIcon(this.getClass(), "toolFrame.png");
		setFrameIcon(icon);
		// The close button alone neither hides nor disposes this frame.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		Dimension dim = getToolkit().getScreenSize();
		int larghezza = (int) (dim.getWidth() * 4 / 5);
		int altezza = (int) (dim.getHeight() * 3 / 4);
		int bordoSinistro = (int) ((dim.getWidth() - larghezza) / 2);
		// For a 1920x1080 screen: width 1536, height 810, left 192, and top (int)(270/4.0)=67
		// minus 810/22=36 in integer division, which is 31. The frame is centered horizontally and
		// sits above vertical center.
		int bordoSuperiore = (int) ((dim.getHeight() - altezza) / 4) - altezza / 22;

		setBounds(bordoSinistro, bordoSuperiore, larghezza, altezza);
	}

	/**
	 * Method to level the hierarchy of the tool
	 */
	private void initStructure() {
		menuBar = new JMenuBar();
		toolBar = new JToolBar("ToolBar");
		reportsTabs = new ReportTabbedPane();
		
		infoTabs = new JTabbedPane();
		infoTabs.addTab("Problems", ResourceFunctions.openImageIcon(this.getClass(), "error.png"),
				ProblemsScroll.getInstance(), "ModelGen application problems");
		infoTabs.addTab("Console", ResourceFunctions.openImageIcon(this.getClass(), "task.png"),
				ConsoleScroll.getInstance(), "ModelGen actions");
		

		
		// Reports go on top and the Problems/Console tabs below; this split becomes the right side
		// of coreSplit.
		reportSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, reportsTabs, infoTabs);
		
		// The workspace tree object is itself the JScrollPane placed on the left of the horizontal
		// split.
		treeScroll = WorkSpaceTree.getIstance();
		coreSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, reportSplit);
	}

	/**
	 * Method to level the properties of the components of the tool
	 */
	private void initComponetsProperties() {
		Dimension dim = getToolkit().getScreenSize();

		// On a 1080-pixel-high screen this is 432. Width 0 leaves the width to the split pane,
		// while the height sets the preferred size of the upper part of the vertical split.
		int altezza = (int) (dim.getHeight() / 2.5);

		reportsTabs.setPreferredSize(new Dimension(0, altezza));
	}

	/**
	 * Method to agreggate the components of the tool
	 */
	private void composeStructure() {
		addMenuBarItems();
		setJMenuBar(menuBar);
		addToolBarButtons();
		// JInternalFrame.add goes to the content pane, whose default BorderLayout puts the tool
		// bar at the top and lets the split fill the center.
		add(toolBar, BorderLayout.PAGE_START);
		add(coreSplit, BorderLayout.CENTER);
	}

	/**
	 * Method to agreggate the menu bar components
	 */
	private void addMenuBarItems() {

		// File and Children
		file = new JMenu("File");

		// The first File entry is a submenu built by MenuGenerator, followed by a separator and
		// Save.
		file.add(MenuGenerator.getIstance().createAvailableModelsMenu());

		file.addSeparator();

		// setText overrides, for this menu item only, the text taken from the shared action.
		saveSchemeMenuItem = new JMenuItem(StoreSchemeAction.getIstance());
		saveSchemeMenuItem.setText("Save...");
		file.add(saveSchemeMenuItem);

		// Scheme and Children
		scheme = new JMenu("Scheme");

		renameSchemeMenuItem = new JMenuItem(RenameSchemeAction.getIstance());
		renameSchemeMenuItem.setText("Rename Scheme");

		deleteSchemeMenuItem = new JMenuItem(DeleteSchemeAction.getIstance());
		deleteSchemeMenuItem.setText("Delete Scheme");

		cloneSchemeMenuItem = new JMenuItem(CloneSchemeAction.getIstance());
		cloneSchemeMenuItem.setText("Clone...");

		// The Scheme menu shows the generated report submenu first, then rename, delete and clone,
		// each set apart by a separator.
		scheme.add(MenuGenerator.getIstance().createReportMenu());
		scheme.addSeparator();
		scheme.add(renameSchemeMenuItem);
		scheme.addSeparator();
		scheme.add(deleteSchemeMenuItem);
		scheme.addSeparator();
		scheme.add(cloneSchemeMenuItem);

		// Object and Children
		schemeObject = new JMenu("Object");

		deleteSchemeObjectMenuItem = new JMenuItem(DeleteSchemeObjectAction.getIstance());
		deleteSchemeObjectMenuItem.setText("Delete Object");

		modifySchemeObjectMenuItem = new JMenuItem(ModifySchemeObjectAction.getIstance());
		modifySchemeObjectMenuItem.setText("Modifying Object");

		schemeObject.add(modifySchemeObjectMenuItem);
		schemeObject.add(deleteSchemeObjectMenuItem);

		// Strumenti and Children
		strumenti = new JMenu("Tools");

		importSchemeMenuItem = new JMenuItem(ImportSchemeAction.getIstance());
		importSchemeMenuItem.setText("Import Scheme");

		exportSchemeMenuItem = new JMenuItem(ExportSchemeAction.getIstance());
		exportSchemeMenuItem.setText("Export Scheme");

		strumenti.add(importSchemeMenuItem);
		strumenti.add(exportSchemeMenuItem);

		menuBar.add(file);
		menuBar.add(scheme);
		menuBar.add(schemeObject);
		menuBar.add(strumenti);

	}

	/**
	 * Method to agreggate the tool bar components
	 */
	private void addToolBarButtons() {
		newSchemeToolButton = new JButton(VoidNewSchemeAction.getIstance());
		// Besides its action, this button gets a NewSchemePopupListener as mouse listener.
		newSchemeToolButton.addMouseListener(new NewSchemePopupListener());
		// relativeNode names the tree node kind a button applies to: root, scheme or object.
		newSchemeToolButton.putClientProperty("relativeNode", "root");

		saveSchemeToolButton = new JButton(StoreSchemeAction.getIstance());
		saveSchemeToolButton.putClientProperty("relativeNode", "scheme");
		
		cloneSchemeToolButton = new JButton(CloneSchemeAction.getIstance());
		cloneSchemeToolButton.putClientProperty("relativeNode", "scheme");

		deleteSchemeToolButton = new JButton(DeleteSchemeAction.getIstance());
		deleteSchemeToolButton.putClientProperty("relativeNode", "scheme");

		renameSchemeToolButton = new JButton(RenameSchemeAction.getIstance());
		renameSchemeToolButton.putClientProperty("relativeNode", "scheme");

		visualReportSchemeToolButton = new JButton(VisualReportSchemeAction.getIstance());
		visualReportSchemeToolButton.putClientProperty("relativeNode", "scheme");
		
		textReportSchemeToolButton = new JButton(TextReportSchemeAction.getIstance());
		textReportSchemeToolButton.putClientProperty("relativeNode", "scheme");
		

		newSchemeObjectToolButton = new JButton(VoidNewSchemeObjectAction.getIstance());
		// As with the new-scheme button, a mouse listener is added on top of the action.
		newSchemeObjectToolButton.addMouseListener(new NewSchemeObjectPopupListener());
		newSchemeObjectToolButton.putClientProperty("relativeNode", "scheme");

		deleteSchemeObjectToolButton = new JButton(DeleteSchemeObjectAction.getIstance());
		deleteSchemeObjectToolButton.putClientProperty("relativeNode", "object");

		modifySchemeObjectToolButton = new JButton(ModifySchemeObjectAction.getIstance());
		modifySchemeObjectToolButton.putClientProperty("relativeNode", "object");

		importSchemeToolButton = new JButton(ImportSchemeAction.getIstance());
		// Import and new scheme are the only two buttons tagged root; export is tagged scheme.
		importSchemeToolButton.putClientProperty("relativeNode", "root");

		exportSchemeToolButton = new JButton(ExportSchemeAction.getIstance());
		exportSchemeToolButton.putClientProperty("relativeNode", "scheme");

		// Width 90, height 0: these separators add horizontal gaps between the scheme, report,
		// object and import/export groups.
		Dimension sep = new Dimension(90, 0);

		toolBar.add(newSchemeToolButton);
		toolBar.add(saveSchemeToolButton);
		toolBar.add(cloneSchemeToolButton);
		toolBar.add(renameSchemeToolButton);
		toolBar.add(deleteSchemeToolButton);
		toolBar.addSeparator(sep);
		toolBar.add(visualReportSchemeToolButton);
		toolBar.add(textReportSchemeToolButton);
		toolBar.addSeparator(sep);
		toolBar.add(newSchemeObjectToolButton);
		toolBar.add(modifySchemeObjectToolButton);
		toolBar.add(deleteSchemeObjectToolButton);
		toolBar.addSeparator(sep);
		toolBar.add(importSchemeToolButton);
		toolBar.add(exportSchemeToolButton);

		// Created only after every button has been added to the tool bar it is given. It then gets
		// the "root" tag, which matches the new-scheme and import buttons, before disableOthers is
		// called.
		StatusUtility statusUtil = new StatusUtility(toolBar);
		statusUtil.enableStatus("root");
		statusUtil.disableOthers();
	}

	/**
	 * Method to get a string that describes the tool
	 */
	@Override
	public String toString() {
		// Fixed text, identical to the frame title passed to the superclass constructor.
		return ("DefineSchemeTool");
	}

	// ///////////////////////////////////////////////////METHOD TO GET
	// COMPONENTS//////////////////////////////////////////

	
	public JToolBar getToolBar() {
		return toolBar;
	}
	
	public ReportTabbedPane getReportsTab() {
		// Same object as the public reportsTabs field.
		return reportsTabs;
	}

	public Map<String, Object> getInfo() {
		return applicationObjs;
	}

}
