/*
 * Builds the model-definition window as an internal frame and connects its menus and toolbar to
 * shared action objects. The constructor runs a fixed sequence: it opens persistence through the
 * facade, sizes the frame from the screen, creates the containers, sets the report area's height,
 * and then fills the menu bar and toolbar. The workspace is a horizontal split, with the tree on
 * the left and, on the right, a vertical split of the report tabs over the Problems/Console tabs.
 * Each action is obtained through its getIstance call, so a menu item and a toolbar button built
 * from the same call share one action object. Every toolbar button is tagged with a "relativeNode"
 * client property naming a kind of tree node. The static istance, reportsTabs and infoTabs are
 * replaced by each successful construction.
 */
package org.synonix.jpf.defineModel;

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
import javax.swing.WindowConstants;

import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.commons.Tool;
import org.synonix.jpf.defineModel.Components.ConsoleScroll;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Components.ReportTabbedPane;
import org.synonix.jpf.defineModel.Components.StatusUtility;
import org.synonix.jpf.defineModel.Tree.Popup.AddConstructPopupListener;
import org.synonix.jpf.defineModel.Tree.Popup.AddPropertyPopupListener;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.CloneModelAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.CreateBondAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.DeleteBondAction;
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
import org.synonix.jpf.defineModel.Tree.WorkSpaceTree;

/**
 * Il tool di definizione modello, ossia la sua interfaccia utente.
 * E' stato implementato seguendo il pattern singleton
 */
public class DefineModelTool extends JInternalFrame implements Tool {

    /**
     * attributo necessario in quanto classe serializzabile
     */
    private static final long serialVersionUID = 1L;

    /**
     * menu principali
     */
    private JMenuBar menuBar;

    private JMenu file;

    private JMenuItem newModelMenuItem;

    private JMenuItem saveModelMenuItem;

    private JMenu model;

    private JMenuItem renameModelMenuItem;

    private JMenuItem deleteModelMenuItem;

    private JMenuItem cloneModelMenuItem;

    private JMenuItem reportModelMenuItem;

    private JMenu construct;

    private JMenuItem deleteConstructMenuItem;

    private JMenuItem renameConstructMenuItem;

    private JMenuItem renamePropertyMenuItem;

    private JMenuItem deletePropertyMenuItem;

    private JMenuItem addViewBondMenuItem;

    private JMenuItem deleteBondMenuItem;

    private JMenuItem renameReferenceMenuItem;

    private JMenu strumenti;

    private JMenuItem importModelMenuItem;

    private JMenuItem exportModelMenuItem;

    /**
     * toolbar e relativi item
     */
    private JToolBar toolBar;

    private JButton newModelToolButton;

    private JButton cloneModelToolButton;

    private JButton renameModelToolButton;

    private JButton saveModelToolButton;

    private JButton deleteModelToolButton;

    private JButton reportModelToolButton;

    private JButton importModelToolButton;

    private JButton exportModelToolButton;

    private JButton newConstructToolMenu;

    private JButton deleteConstructToolButton;

    private JButton renameConstructToolButton;

    private JButton newPropertyToolMenu;

    private JButton deletePropertyToolButton;

    private JButton renamePropertyToolButton;

    private JButton addViewBondToolMenu;

    private JButton deleteBondToolMenu;

    private JButton renameReferenceToolButton;

    /**
     * workspace e componenti annesse
     */
    private JSplitPane coreSplit;

    private JScrollPane treeScroll;

    private JSplitPane reportSplit;

    /**
     * Public and static, and reassigned by every run of initStructure, so code reading it directly
     * sees the pane of the most recently built tool.
     */
    public static ReportTabbedPane reportsTabs;

    /**
     * Static and rebuilt on each construction; it holds the two tabs wrapping the ProblemsScroll
     * and ConsoleScroll components.
     */
    public static JTabbedPane infoTabs;

    /**
     * riferimento all'istanza di se stessa (singleton)
     */
    private static DefineModelTool istance;

    /**
     * mappa di altri oggetti utilizzati nella definizione di modello
     */
    private Map<String, Object> applicationObjs;

    /**
     * costruttore del tool di definizione di modello
     * 
     * @throws PersistenceException
     *             se non riesce ad inizializzare la persistenza
     */
    public DefineModelTool() throws PersistenceException {

        // The arguments are the title, then resizable, closable, maximizable and iconifiable, all
        // set to true.
        super("DefineModelTool", true, true, true, true);

        // 0 controllo se la connessione col db funziona
        this.checkConnection();

        // 1 setto le proprietà del tool => istanzio alcune componenti
        this.initProperties();

        // 2 istanzio tutte le componenti necessarie all'interfaccia utente
        this.initStructure();

        // 3 - setto i layout e le proprietà a componenti strutturali
        this.initComponetsProperties();

        // 4 compongo la struttura grafica con le componenti
        this.composeStructure();

        // 5 setto istance all'ultimo momento utile => tutto ok!
        DefineModelTool.istance = this;

    }

    /**
     * metodo che controlla se la connessione con il Db funziona
     */
    private void checkConnection() throws PersistenceException {

        // A PersistenceException from here leaves the constructor before any component is created,
        // and istance keeps its previous value.
        GeneralManagementFacade.getInstance().initPesistenceHandler();

        // se arrivo qui i check sono ok
    }

    /**
     * @return Ritorna il riferimento all'unica istanza
     */
    public static DefineModelTool getIstance() {
        // Returns null until a constructor has finished without throwing, because istance is set
        // only as the last step. If the tool is built again, this returns the newest instance.
        return DefineModelTool.istance;
    }

    /**
     * @see org.synonix.jpf.core.commons.Tool#init(java.util.Map)
     * 
     *      metodo obbligatorio per tutti i tool ModelGen
     */
    public void init(final Map<String, Object> applicationObjects) {
        // Keeps the caller's map itself, with no copy, so getInfo returns this same map and later
        // changes the caller makes to it are visible here. Until init is called, applicationObjs
        // is null.
        this.applicationObjs = applicationObjects;
    }

    /**
     * metodo utilizzato a setare alcune caratteristiche del tool
     */
    private void initProperties() {

        // Loads the icon by name relative to this class, through the facade helper.
        final ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "toolFrame.png");
        this.setFrameIcon(imageIcon);

        // Clicking the frame's close button neither hides nor disposes the frame. Closing has to
        // be done by code that listens for the internal frame's closing event.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        final Dimension dim = this.getToolkit().getScreenSize();

        // The frame takes 4/5 of the screen width and 3/4 of its height. On a 1920x1080 screen
        // this gives 1536 by 810.
        final int larghezza = (int) (dim.getWidth() * 4 / 5);
        final int altezza = (int) (dim.getHeight() * 3 / 4);
        // Centres the frame horizontally. For 1920 wide: (1920 - 1536) / 2 = 192.
        final int bordoSinistro = (int) ((dim.getWidth() - larghezza) / 2);
        // Puts the frame above the vertical centre. The leftover height is divided by 4 and cast,
        // and then altezza/22 (integer division) is subtracted. For 1080 high: (1080 - 810) / 4 =
        // 67.5, cast to 67, and 810 / 22 = 36, so the top edge is at 31.
        final int bordoSuperiore = (int) ((dim.getHeight() - altezza) / 4) - (altezza / 22);
        this.setBounds(bordoSinistro, bordoSuperiore, larghezza, altezza);

    }

    /**
     * metodo utilizzato a creare le componenti strutturali del tool
     */
    private void initStructure() {

        // 1 contenitori: menù, toolBar, workSpace
        this.menuBar = new JMenuBar();
        // The name given here is the title a JToolBar shows when the user drags it out into its
        // own window.
        this.toolBar = new JToolBar("ToolBar");
        // A new ReportTabbedPane replaces the static one each time the tool is built.
        DefineModelTool.reportsTabs = new ReportTabbedPane();

        DefineModelTool.infoTabs = new JTabbedPane();
        // ProblemsScroll and ConsoleScroll come from getInstance calls. A Swing component can have
        // only one parent, so adding one of them here takes it out of any container it was in
        // before.
        DefineModelTool.infoTabs.addTab("Problems", ResourceFunctions.openImageIcon(this.getClass(), "error.png"), ProblemsScroll.getInstance(), "ModelGen application problems");
        DefineModelTool.infoTabs.addTab("Console", ResourceFunctions.openImageIcon(this.getClass(), "task.png"), ConsoleScroll.getInstance(), "ModelGen use actions");

        // splitto verticalmente il riquadro dei report in due
        this.reportSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, DefineModelTool.reportsTabs, DefineModelTool.infoTabs);
        // Whatever WorkSpaceTree.getIstance returns goes straight into the left side of coreSplit.
        // It must be assignable to JScrollPane for this line to compile.
        this.treeScroll = WorkSpaceTree.getIstance();
        // STRUTTURA FINALE: split = albero | riquadroReport
        // split = albero | split1 = reportTab | split2=scrollinfo,consolle

        this.coreSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.treeScroll, this.reportSplit);

    }

    /**
     * metodo utilizzato a setare le caratteristiche delle componenti del tool
     */
    private void initComponetsProperties() {
        final Dimension dim = this.getToolkit().getScreenSize();
        // The report tabs' preferred height is the screen height divided by 2.5, for example 1080
        // / 2.5 = 432. The vertical split uses this when it first places its divider.
        final int altezza = (int) (dim.getHeight() / 2.5);

        // A preferred width of 0 leaves the width to the split pane.
        DefineModelTool.reportsTabs.setPreferredSize(new Dimension(0, altezza));
    }

    /**
     * metodo utilizzato a comporre il tool aggiungengli le componenti
     */
    private void composeStructure() {
        // The menus must be filled in before the bar is attached, because addMenuBarItems creates
        // the JMenu objects that go into menuBar.
        this.addMenuBarItems();
        this.setJMenuBar(this.menuBar);

        this.addToolBarButtons();
        // Components added to a JInternalFrame go to its content pane, which uses BorderLayout, so
        // the toolbar sits at the top and the workspace fills the rest.
        this.add(this.toolBar, BorderLayout.PAGE_START);

        // coreSplit must already exist, which initStructure ensures because it runs earlier in the
        // constructor.
        this.add(this.coreSplit, BorderLayout.CENTER);
    }

    /**
     * metodo che aggiunge al menu' tutti gli item (azioni) necessarie
     */
    private void addMenuBarItems() {

        // 1 MENU' FILE
        this.file = new JMenu("File");

        // 1.1 new Model
        this.newModelMenuItem = new JMenuItem(NewModelAction.getIstance());
        // setText changes only this menu item's label. The shared action keeps its own name, which
        // the toolbar button built from the same action still shows.
        this.newModelMenuItem.setText("New Model");

        // 1.2 save Item
        this.saveModelMenuItem = new JMenuItem(StoreModelAction.getIstance());
        this.saveModelMenuItem.setText("Save...");

        // The File menu shows New Model, then a separator, then Save.
        this.file.add(this.newModelMenuItem);
        this.file.addSeparator();
        this.file.add(this.saveModelMenuItem);

        // 2 MENU' MODELLO
        this.model = new JMenu("Model");

        this.renameModelMenuItem = new JMenuItem(RenameModelAction.getIstance());
        this.renameModelMenuItem.setText("Rename Model");

        this.deleteModelMenuItem = new JMenuItem(DeleteModelAction.getIstance());
        this.deleteModelMenuItem.setText("Delete Model");

        this.cloneModelMenuItem = new JMenuItem(CloneModelAction.getIstance());
        this.cloneModelMenuItem.setText("Clone Model");

        this.reportModelMenuItem = new JMenuItem(ModelReportAction.getIstance());
        this.reportModelMenuItem.setText("Model Report");

        // Menu order is rename, delete, clone, report, with a separator between each.
        this.model.add(this.renameModelMenuItem);
        this.model.addSeparator();

        this.model.add(this.deleteModelMenuItem);
        this.model.addSeparator();

        this.model.add(this.cloneModelMenuItem);
        this.model.addSeparator();

        this.model.add(this.reportModelMenuItem);

        // 3 MENU' COSTRUTTI
        this.construct = new JMenu("Construct");

        this.deleteConstructMenuItem = new JMenuItem(DeleteConstructAction.getIstance());
        this.deleteConstructMenuItem.setText("Delete Construct");

        this.renameConstructMenuItem = new JMenuItem(RenameConstructAction.getIstance());
        this.renameConstructMenuItem.setText("Rename Construct");

        this.renamePropertyMenuItem = new JMenuItem(RenamePropertyAction.getIstance());
        this.renamePropertyMenuItem.setText("Rename Property");

        this.deletePropertyMenuItem = new JMenuItem(DeletePropertyAction.getIstance());
        this.deletePropertyMenuItem.setText("Delete Property");

        this.addViewBondMenuItem = new JMenuItem(CreateBondAction.getIstance());
        this.addViewBondMenuItem.setText("View/Add Bonds");

        this.deleteBondMenuItem = new JMenuItem(DeleteBondAction.getIstance());
        this.deleteBondMenuItem.setText("Delete Bonds");

        this.renameReferenceMenuItem = new JMenuItem(RenameReferenceAction.getIstance());
        this.renameReferenceMenuItem.setText("Rename Reference");

        // Items are added in a different order from their creation: rename construct, then the
        // property items, then the bond items, then rename reference, and delete construct last
        // behind its own separator. Adding constructs and properties is not in this menu; that is
        // done only through the toolbar's popup buttons.
        this.construct.add(this.renameConstructMenuItem);
        this.construct.addSeparator();

        this.construct.add(this.renamePropertyMenuItem);
        this.construct.add(this.deletePropertyMenuItem);
        this.construct.addSeparator();

        this.construct.add(this.addViewBondMenuItem);
        this.construct.add(this.deleteBondMenuItem);
        this.construct.addSeparator();

        this.construct.add(this.renameReferenceMenuItem);
        this.construct.addSeparator();

        this.construct.add(this.deleteConstructMenuItem);

        // 4 MENU' STRUMENTI
        this.strumenti = new JMenu("Tools");

        // Import and Export share the Tools menu with no separator between them.
        this.importModelMenuItem = new JMenuItem(ImportModelAction.getIstance());
        this.importModelMenuItem.setText("Import Model");

        this.exportModelMenuItem = new JMenuItem(ExportModelAction.getIstance());
        this.exportModelMenuItem.setText("Export Model");

        this.strumenti.add(this.importModelMenuItem);
        this.strumenti.add(this.exportModelMenuItem);

        // 5 AGGIUNGO I MENU PRINCIPALI ALLA BAR
        this.menuBar.add(this.file);
        // Menus appear left to right in the order they are added: File, Model, Construct, Tools.
        this.menuBar.add(this.model);
        this.menuBar.add(this.construct);
        this.menuBar.add(this.strumenti);
    }

    /**
     * metodo che aggiunge alla toolBar tutti gli item (azioni) necessarie
     */
    private void addToolBarButtons() {

        // nota: per proseguire col titolo dei menu' abilito gli altri stati
        // disabled!

        // 1 new
        this.newModelToolButton = new JButton(NewModelAction.getIstance());
        // "root" is the tag passed to enableStatus at the end of this method, so New Model and
        // Import both carry the status the toolbar starts in.
        this.newModelToolButton.putClientProperty("relativeNode", "root");

        // 2 clone
        this.cloneModelToolButton = new JButton(CloneModelAction.getIstance());
        // Clone, rename, save and delete all carry the "model" tag.
        this.cloneModelToolButton.putClientProperty("relativeNode", "model");

        // 3 rename
        this.renameModelToolButton = new JButton(RenameModelAction.getIstance());
        this.renameModelToolButton.putClientProperty("relativeNode", "model");

        // 4 save
        this.saveModelToolButton = new JButton(StoreModelAction.getIstance());
        this.saveModelToolButton.putClientProperty("relativeNode", "model");

        // 6 delete
        this.deleteModelToolButton = new JButton(DeleteModelAction.getIstance());
        this.deleteModelToolButton.putClientProperty("relativeNode", "model");

        // 5 report
        this.reportModelToolButton = new JButton(ModelReportAction.getIstance());
        // Report and Export use a separate "allModel" tag instead of "model".
        this.reportModelToolButton.putClientProperty("relativeNode", "allModel");

        // 9 import
        this.importModelToolButton = new JButton(ImportModelAction.getIstance());
        this.importModelToolButton.putClientProperty("relativeNode", "root");

        // 10 export
        this.exportModelToolButton = new JButton(ExportModelAction.getIstance());
        this.exportModelToolButton.putClientProperty("relativeNode", "allModel");

        // AGG: rename construct
        this.renameConstructToolButton = new JButton(RenameConstructAction.getIstance());
        // Both construct buttons, rename and delete, are tagged "construct".
        this.renameConstructToolButton.putClientProperty("relativeNode", "construct");

        // 7 delete construct
        this.deleteConstructToolButton = new JButton(DeleteConstructAction.getIstance());
        this.deleteConstructToolButton.putClientProperty("relativeNode", "construct");

        // 8 new construct
        this.newConstructToolMenu = new JButton(VoidAddConstructAction.getIstance());
        // il menu dei costrutti disponibili
        this.newConstructToolMenu.addMouseListener(new AddConstructPopupListener());
        // Adding a construct is tagged "model", one level above the constructs its delete and
        // rename buttons handle. Besides the shared action, the button also has a mouse listener.
        this.newConstructToolMenu.putClientProperty("relativeNode", "model");

        // AGG: rename property
        this.renamePropertyToolButton = new JButton(RenamePropertyAction.getIstance());
        // Rename and delete property are tagged "property", the only buttons with that tag.
        this.renamePropertyToolButton.putClientProperty("relativeNode", "property");

        // 11 delete property
        this.deletePropertyToolButton = new JButton(DeletePropertyAction.getIstance());
        this.deletePropertyToolButton.putClientProperty("relativeNode", "property");

        // 12 new property
        this.newPropertyToolMenu = new JButton(VoidAddPropertyAction.getIstance());
        // il menu delle proprietà disponibili
        this.newPropertyToolMenu.addMouseListener(new AddPropertyPopupListener());
        // Adding a property is tagged "construct", the same as the construct and bond buttons, one
        // level above the property buttons.
        this.newPropertyToolMenu.putClientProperty("relativeNode", "construct");

        // 13 add view bond
        this.addViewBondToolMenu = new JButton(CreateBondAction.getIstance());
        this.addViewBondToolMenu.putClientProperty("relativeNode", "construct");

        // 14 delete bond
        this.deleteBondToolMenu = new JButton(DeleteBondAction.getIstance());
        this.deleteBondToolMenu.putClientProperty("relativeNode", "construct");

        // AGG: rename Reference
        this.renameReferenceToolButton = new JButton(RenameReferenceAction.getIstance());
        // This is the only button tagged "reference".
        this.renameReferenceToolButton.putClientProperty("relativeNode", "reference");

        // A height of 0 with a width of 90 gives a horizontal gap in a horizontal toolbar.
        final Dimension sep = new Dimension(90, 0);

        // The toolbar order differs from creation order: save is placed before rename here.
        this.toolBar.add(this.newModelToolButton);
        this.toolBar.add(this.cloneModelToolButton);
        this.toolBar.add(this.saveModelToolButton);
        this.toolBar.add(this.renameModelToolButton);
        this.toolBar.add(this.deleteModelToolButton);
        this.toolBar.add(this.reportModelToolButton);

        // A 90-pixel gap separates the model buttons from the construct, property, bond and
        // reference buttons.
        this.toolBar.addSeparator(sep);

        this.toolBar.add(this.newConstructToolMenu);
        this.toolBar.add(this.renameConstructToolButton);
        this.toolBar.add(this.deleteConstructToolButton);
        this.toolBar.add(this.newPropertyToolMenu);
        this.toolBar.add(this.renamePropertyToolButton);
        this.toolBar.add(this.deletePropertyToolButton);
        this.toolBar.add(this.addViewBondToolMenu);
        this.toolBar.add(this.deleteBondToolMenu);
        this.toolBar.add(this.renameReferenceToolButton);

        // A wider 140-pixel gap sets the import/export pair apart at the right end.
        this.toolBar.addSeparator(new Dimension(140, 0));
        this.toolBar.add(this.importModelToolButton);
        this.toolBar.add(this.exportModelToolButton);

        // The StatusUtility is built only after every button is in the toolbar, and then it gets
        // enableStatus("root") followed by disableOthers.
        final StatusUtility statusUtil = new StatusUtility(this.toolBar);

        // abilito i bottoni relativi allo stato iniziale
        statusUtil.enableStatus("root");
        // inizializza la toolbar correttamente
        statusUtil.disableOthers();
    }

    /**
     * @return Il toString del tool
     */
    @Override
    public String toString() {
        // Returns the same fixed text that the constructor passes to super as the frame title.
        return "DefineModelTool";
    }

    /**
     * @return La toolBar grafica del tool
     */
    public JToolBar getToolBar() {
        // Returns the live toolbar instance, so callers that enable or disable its buttons act on
        // the displayed toolbar.
        return this.toolBar;
    }

    /**
     * @return Il tab contenente i tanti report aperti
     */
    public static ReportTabbedPane getReportsTab() {
        // Static, like the field it returns, so it works without an instance. It returns null
        // before any constructor has run initStructure.
        return DefineModelTool.reportsTabs;
    }

    /**
     * @see org.synonix.jpf.core.commons.Tool#getInfo()
     */
    public Map<String, Object> getInfo() {
        // Returns the map passed to init, not data built by the tool, and null if init has not
        // been called.
        return this.applicationObjs;
    }

}
