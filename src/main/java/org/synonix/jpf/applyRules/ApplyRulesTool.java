package org.synonix.jpf.applyRules;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.applyRules.apply.PanelInfo;
import org.synonix.jpf.applyRules.apply.PanelInstance;
import org.synonix.jpf.applyRules.apply.PanelRules;
import org.synonix.jpf.applyRules.copy.PanelCopy;
import org.synonix.jpf.core.commons.Tool;

/**
 * This class call the functions for the apply rule tools
 */
public class ApplyRulesTool extends JInternalFrame implements Tool {

	/**
	 * UUID for serialization.
	 */
	private static final long serialVersionUID = 4933945007817074751L;

	/**
	 * Instance of this class
	 */
	private static ApplyRulesTool istance;

	/**
	 * Objects for application
	 */
	private Map<String, Object> applicationObjs;

	/**
	 * Menu of tool
	 */
	private MenuApplyRule menu;

	/**
	 * Tool bar of tool
	 */
	private ToolBarApplyRule tool;

	/**
	 * Principal panel of this tool
	 */
	private JPanel pnlGeneral;

	/**
	 * Private panel for layout management
	 */
	private GridBagConstraints generalLayout;

	/**
	 * private panel for copy model and supermodel scheme
	 */
	private PanelCopy pnlCopy;

	/**
	 * private panel for info of rules
	 */
	private PanelInfo pnlInfo;

	/**
	 * private panel for rules selection
	 */
	private PanelRules pnlRules;

	/**
	 * private panel for instance selection
	 */
	private PanelInstance pnlInstance;

	/**
	 * The constructor of this class
	 * 
	 * @throws PersistenceException if the persistence handler cannot be initialized
	 */
	public ApplyRulesTool() throws PersistenceException {
		// The flags make the frame resizable, closable, maximizable and iconifiable, in that
		// order.
		super("ApplyRulesTool", true, true, true, true);
		// Persistence starts first; if it fails the constructor throws and istance keeps its old
		// value.
		checkConnection();
		// The frame is made visible here, before any content is added.
		initProperties();

		pnlGeneral = null;
		pnlCopy = null;
		pnlInfo = null;
		pnlRules = null;
		pnlInstance = null;

		// pnlGeneral must exist before setLayout, which sets its layout manager.
		pnlGeneral = new JPanel();
		setLayout();

		pnlCopy = PanelCopy.getInstance();
		pnlInfo = PanelInfo.getInstance();
		pnlInstance = PanelInstance.getInstance();
		// pnlInfo and pnlInstance must be fetched first because PanelRules takes them.
		pnlRules = PanelRules.getInstance(pnlInfo, pnlInstance);

		createShow();

		this.pack();
		// Set last, so getIstance returns null during construction; a later construction replaces
		// it.
		istance = this;
	}

	private void checkConnection()  throws PersistenceException {
		GeneralManagementFacade.getInstance().initPesistenceHandler();
	}

	/**
	 * This method initialize the properties of the tool
	 */
	private void initProperties() {
		// Setting icon of Frame
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(),
				"toolFrame.png");
		this.setFrameIcon(imageIcon);

		// With DO_NOTHING_ON_CLOSE the frame stays open on close requests, including
		// doDefaultCloseAction; only the closing event is fired.
		this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		Toolkit kit = Toolkit.getDefaultToolkit();
		int y = (int) kit.getScreenSize().getHeight();
		int x = (int) kit.getScreenSize().getWidth();
		// The frame is sized from the screen, e.g. 1920x1080 gives 1910x930.
		this.setSize(x - 10, y - 150);
		this.setVisible(true);
	}

	/**
	 * This method returns the instance of this class.
	 * 
	 * @return istance Instance of this class.
	 */
	public static ApplyRulesTool getIstance() {
		return istance;
	}

	/**
	 * This method returns the name of Tool.
	 * 
	 * @return name of Tool
	 */
	public String toString() {
		return "ApplyRulesTool";
	}

	/**
	 * This method stores the application objects
	 * 
	 * @param applicationObjects
	 *            The objects of the application
	 */
	public void init(Map<String, Object> applicationObjects) {
		applicationObjs = applicationObjects;

	}

	/**
	 * This method returns the information for this application
	 * 
	 * @return applicationObjs
	 */
	public Map<String, Object> getInfo() {
		return applicationObjs;
	}

	/**
	 * This method set the layout of internal panel
	 */
	private void setLayout() {
		pnlGeneral.setLayout(new GridBagLayout());
		generalLayout = new GridBagConstraints();

		generalLayout.insets = new Insets(5, 5, 5, 5);
		generalLayout.fill = GridBagConstraints.HORIZONTAL;
		// createShow later overrides fill and anchor on this same constraints object.
		generalLayout.anchor = GridBagConstraints.NORTH;

	}

	/**
	 * This method create and show the contents of this class
	 */
	private void createShow() {

		// These return the same singletons the constructor already stored.
		pnlCopy = PanelCopy.getInstance();
		pnlInfo = PanelInfo.getInstance();
		pnlInstance = PanelInstance.getInstance();
		pnlRules = PanelRules.getInstance(pnlInfo, pnlInstance);

		// creating menu
		menu = MenuApplyRule.getInstance(this, pnlCopy, pnlRules);
		this.setJMenuBar(menu);

		// creating tool bar
		tool = ToolBarApplyRule.getInstance(pnlCopy, pnlRules);
		this.getContentPane().add(tool, BorderLayout.PAGE_START);

		pnlCopy.setLayout();
		pnlCopy.createShow();

		pnlInfo.setLayout();
		pnlInfo.createShowPanel();

		pnlRules.setLayout();
		pnlRules.createShowPanel();

		pnlInstance.setLayout();
		pnlInstance.createShowPanel();

		// One constraints object is reused, so weighty 1.0 and fill BOTH carry over to every later
		// panel.
		generalLayout.gridx = 0;
		generalLayout.gridy = 0;
		generalLayout.weighty = 1.0;
		generalLayout.fill = GridBagConstraints.BOTH;
		generalLayout.anchor = GridBagConstraints.CENTER;
		pnlGeneral.add(pnlCopy, generalLayout);

		// gridx, gridy and anchor are set again because the object still holds the previous
		// panel's values.
		generalLayout.gridx = 0;
		generalLayout.gridy = 1;
		generalLayout.anchor = GridBagConstraints.CENTER;
		pnlGeneral.add(pnlInfo, generalLayout);

		generalLayout.gridx = 0;
		generalLayout.gridy = 3;
		// gridwidth 2 carries over to pnlInstance, added next.
		generalLayout.gridwidth = 2;
		pnlGeneral.add(pnlRules, generalLayout);

		// The row comes from gridy, not the add order: copy, info, instance, then rules in row 3.
		generalLayout.gridx = 0;
		generalLayout.gridy = 2;
		generalLayout.anchor = GridBagConstraints.CENTER;
		pnlGeneral.add(pnlInstance, generalLayout);
				
		// With no constraint the scroll pane goes to CENTER, below the tool bar at PAGE_START.
		this.getContentPane().add(new JScrollPane(pnlGeneral));

		setVisible(true);
	}

	/**
	 * This method reloads models, schemas and instances into the panels.
	 */
	public void updateGuiData() throws Exception{
		String[] models = GeneralManagementFacade.getInstance().populateCmbModel();
		pnlInfo.refreshModelList(models,0);
		
		String[] schemas = GeneralManagementFacade.getInstance().populateCmbScheme("model");
		pnlCopy.refreshModelSchemasList(schemas);
		// The SuperModel schema array is given to both pnlCopy and pnlInfo.
		schemas = GeneralManagementFacade.getInstance().populateCmbScheme("SuperModel");
		pnlCopy.refreshSuperModelSchemasList(schemas);
		pnlInfo.refreshSuperModelSchemasList(schemas, 0);
		
		
		String[] instances = GeneralManagementFacade.getInstance().populateCmbInstance();
		// The same instance array is passed once for each scheme index held by pnlInfo.
		for (int i = 0; i < pnlInfo.getSchemesNumber(); i++) {
			pnlInstance.refreshInstancesList(instances, i);
		}
	}
}
