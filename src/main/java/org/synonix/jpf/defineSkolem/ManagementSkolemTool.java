package org.synonix.jpf.defineSkolem;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Collection;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.commons.Tool;
import org.synonix.jpf.defineSkolem.exportXml.PanelExport;
import org.synonix.jpf.defineSkolem.importXml.PanelImport;
import org.synonix.jpf.defineSkolem.newSkolem.PanelNewSkolem;
import org.synonix.jpf.defineSkolem.report.PanelPrintSuperModel;
import org.synonix.jpf.defineSkolem.table.SkolemTable;
import org.synonix.jpf.defineSkolem.table.filter.FilterTable;

/**
 * Controller principale del tool
 * 
 */
public class ManagementSkolemTool extends JInternalFrame implements Tool {

	private static final long serialVersionUID = 4933945007817074751L;

	private static ManagementSkolemTool istance;
	
	/**
	 * Property del Tool
	 */
	private Map<String, Object> applicationObjs;

	private ToolBarSkolem toolBar;
	private MenuSkolem menu;
	private SkolemTable skolemTable;
	private PanelNewSkolem pnlNewSkolem;
	private PanelImport pnlImport;
	private PanelExport pnlExport;
	private PanelPrintSuperModel pnlPrintSuperModel;

	private JPanel pnlGeneral;
	private GridBagConstraints generalLayout;
	private FilterTable filter;

	/**
	 * Costruttore Crea il ToolBar ed il Menu
	 * 
	 * @throws Exception
	 * @throws ClassNotFoundException
	 */
	public ManagementSkolemTool() throws ClassNotFoundException, Exception {

		// The arguments are the title, then resizable, closable, maximizable and iconifiable, all
		// enabled.
		super("DefineSkolemTool", true, true, true, true);
		
		// Persistence is initialised before any UI is built. If it fails, construction aborts and
		// the static instance stays unset.
		checkConnection();
		
		// pnlGeneral and its constraints must exist before createShow, which places components
		// into them.
		pnlGeneral = new JPanel();
		setLayout();

		toolBar = ToolBarSkolem.getInstance(this);
		// MenuSkolem keeps the tool from its first call, so later frames reuse that menu and its
		// listener.
		menu = MenuSkolem.getInstance(this);
		createShow();
		initProperties();

		// The instance is published only after construction succeeds. Until then getIstance
		// returns null; afterwards it returns the most recently built frame.
		istance = this;
	}
	
	/**
	 * @throws Exception
	 */
	private void checkConnection() throws Exception{
		
		GeneralManagementFacade.getInstance().initPesistenceHandler(); //throws Exception
	}

	/**
	 * Inizializza le proprieta degli elementi grafici
	 */
	private void initProperties() {

		ImageIcon icon = ResourceFunctions.openImageIcon(this.getClass(),"toolFrame.png");
		this.setFrameIcon(icon);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		Toolkit kit = Toolkit.getDefaultToolkit();
		int y = (int) kit.getScreenSize().getHeight();
		int x = (int) kit.getScreenSize().getWidth();
		// The frame size follows the screen, 10 px narrower and 150 px shorter: 1920x1080 gives
		// 1910x930.
		setSize(x - 10, y - 150);
		setVisible(true);
	}
	
	public static ManagementSkolemTool getIstance(){
		return istance;
	}
	
	@Override
	public String toString(){
		return "ManagementSkolemTool";
	}

	/**
	 * Questo è il metodo che va implementato perchè si possa verificare
	 * l'inizializzazione all'ingresso del plug-in. Inizializza le proprietà del
	 * tool
	 * 
	 * @param applicationObjects
	 */
	public void init(Map<String, Object> applicationObjects) {
		applicationObjs = applicationObjects;
	}

	/**
	 * Questo è il metodo di cui ho bisogno per 'comunicare' con altri plug
	 * in e automatizzare alcuni aspetti. Restituisce tutte le proprietà del
	 * tool
	 */
	public Map<String, Object> getInfo() {
		return applicationObjs;
	}

	/**
	 * Settaggio del LayOut degli oggetti del tool
	 */
	private void setLayout() {

		pnlGeneral.setLayout(new GridBagLayout());
		// This single constraints object is mutated by every add below. Later components inherit
		// whatever the previous add left, for example fill BOTH and weighty 150 from the table
		// row.
		generalLayout = new GridBagConstraints();
		pnlGeneral.setBorder(new TitledBorder("All Skolem functions"));
		generalLayout.insets = new Insets(5, 5, 5, 5);
		generalLayout.fill = GridBagConstraints.HORIZONTAL;
		generalLayout.anchor = GridBagConstraints.NORTH;
		generalLayout.weightx = 1;
		generalLayout.weighty = 1;
	}

	/**
	 * Creo il menu, aggiungo il ToolBar, la Tabella di Skolem ed il JScrollPane
	 */
	private void createShow() {

		setJMenuBar(menu);

		add(toolBar, BorderLayout.PAGE_START);

		createPanelTable();
		JScrollPane pane = new JScrollPane(pnlGeneral);
		getContentPane().add(pane);

		setVisible(true);
		pack();
		
	}
	
	/**
	 * Creo il panel relative alla table delle funzioni di skolem
	 */
	private void createPanelTable() {
		
		skolemTable = SkolemTable.getInstance();
		skolemTable.setManagementSkolemTool(this);
		skolemTable.createTable();
		// If loading fails, the table stays empty and an error message is shown.
		try {
			skolemTable.addFunction(GeneralManagementFacade.getInstance().getSkolemFunctions());
		} catch (Exception ex) {		
			JOptionPane.showMessageDialog(this, "Unable to load Skolem functions: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			/*
			 * In caso di eccezione nessuna funzione sara aggiunta 
			 */
		} 

		filter = FilterTable.getInstance();
		filter.createPanel();

		// Grid rows are: 0 the filter, 1 the table, 2 the new-function panel.
		generalLayout.gridx = 0;
		generalLayout.gridy = 0;
		generalLayout.anchor = GridBagConstraints.WEST;
		pnlGeneral.add(filter, generalLayout);

		generalLayout.gridx = 0;
		generalLayout.gridy = 1;
		generalLayout.fill = GridBagConstraints.BOTH;
		generalLayout.weighty = 150;
		generalLayout.anchor = GridBagConstraints.NORTH;
		pnlGeneral.add(new JScrollPane(skolemTable.getTable(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), generalLayout);
	}

	/**
	 * Aggiungo pannello relativo alla aggiunta di funzioni di skolem
	 */
	public void addPanelNewSkolem() {
		// Insertion is disabled in the menu, the toolbar and the table while the panel is open, so
		// only one panel occupies row 2. removePanelNewSkolem re-enables all three.
		menu.mniInsert.setEnabled(false);
		toolBar.btnInsert.setEnabled(false);
		skolemTable.enableBtnInsert(false);

		pnlNewSkolem = PanelNewSkolem.getInstance(this);
		pnlNewSkolem.setLayout();
		pnlNewSkolem.createShowPanel();
		generalLayout.gridx = 0;
		generalLayout.gridy = 2;
		pnlGeneral.add(new JScrollPane(pnlNewSkolem), generalLayout);

		updateUI();
	}

	/**
	 * Rimuovo il panel new Skolem quando non in utilizzo
	 */
	public void removePanelNewSkolem() {
		pnlNewSkolem.removeAll();
		// Index 2 is the third child of pnlGeneral: the panel added after the filter and the
		// table.
		pnlGeneral.remove(2);
		menu.mniInsert.setEnabled(true);
		toolBar.btnInsert.setEnabled(true);
		skolemTable.enableBtnInsert(true);

		pnlGeneral.updateUI();
	}

	/**
	 * Importo funzioni di skolem e le aggiungo alla tabella
	 */
	protected void addPanelImport() {
		
		pnlImport = PanelImport.getInstance();
		Collection<SkolemFunction> newSkolem = pnlImport.openFileChooser();
		// the table shows every function again, the imported ones among them
		if (newSkolem != null)
			try {
				skolemTable.reload();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "Unable to reload Skolem functions: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			pnlGeneral.updateUI();

	}

	/**
	 * Esporto le funzioni di skolem
	 */
	protected void addPanelExport() {

		pnlExport = PanelExport.getInstance();
		pnlExport.openFileChooser();
	}

	/**
	 * Creo il report del super modello
	 */
	protected void addPanelPrintSuperModel() {
		pnlPrintSuperModel = PanelPrintSuperModel.getInstance();
		pnlPrintSuperModel.createReport();
	}

	/**
	 * Rimuovo pannello quando non serve
	 */
	public void removePanelPrintSuperModel() {

		pnlNewSkolem.removeAll();
		pnlGeneral.remove(1);
		pnlGeneral.updateUI();
	}

	/**
	 * Chiusura
	 */
	protected void close() {

		// This runs the close behaviour configured in initProperties.
		doDefaultCloseAction();
	}
}
