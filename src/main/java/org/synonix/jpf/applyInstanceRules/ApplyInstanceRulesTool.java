package org.synonix.jpf.applyInstanceRules;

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
import org.synonix.jpf.applyInstanceRules.apply.PanelInfo;
import org.synonix.jpf.applyInstanceRules.apply.PanelRules;
import org.synonix.jpf.core.commons.Tool;

/**
 * Class that creating panel for the apply instance rule tool
 * 
 */
public class ApplyInstanceRulesTool extends JInternalFrame implements Tool{

	private static final long serialVersionUID = 4933945007817074751L;

	/**
	 * Assigned as the last constructor step and read by the toolbar's refresh action through
	 * getIstance().
	 */
	private static ApplyInstanceRulesTool istance;

	private Map<String,Object> applicationObjs;

	private GridBagConstraints generalLayout;
	private JPanel pnlGeneral;

	private MenuApplyInstanceRule menu;
	private ToolBarApplyInstanceRule tool;
	private PanelInfo pnlInfo;
	private PanelRules pnlRules;


	/**
	 * Constructor that create a Panel used to load the rule and execute it on a instance.
	 * 
	 * @throws PersistenceException
	 */
	public ApplyInstanceRulesTool() throws PersistenceException{
		// Title, then resizable, closable, maximizable and iconifiable.
		super("ApplyInstanceRulesTool", true, true, true, true);
		// Runs first, so a PersistenceException aborts construction before any component is built.
		checkConnection();
		initProperties();
		pnlGeneral = new JPanel();
		setLayout();
		pnlInfo=PanelInfo.getInstance();
		// PanelRules is obtained from the PanelInfo instance, so the info panel must be fetched
		// first.
		pnlRules=PanelRules.getInstance(pnlInfo);
		// Needs pnlInfo, pnlRules and the constraints from setLayout(), so it must come after all
		// three.
		createShow();
		pack();
		istance = this;
		
	}

	/**
	 * In order to verify a connection correctly established.
	 * 
	 * @throws PersistenceException
	 */
	private void checkConnection() throws PersistenceException {
		GeneralManagementFacade.getInstance().initPesistenceHandler();
	}

	/**
	 * Initialization of all properties.
	 * 
	 */
	private void initProperties() {		
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(getClass(), "toolFrame.png");	
		setFrameIcon(imageIcon);

		// Closing from the frame's button only notifies internal frame listeners. The frame is
		// neither hidden nor disposed, and this also applies to the Exit item's
		// doDefaultCloseAction.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		Toolkit kit = Toolkit.getDefaultToolkit();
		int y = (int) kit.getScreenSize().getHeight();
		int x = (int) kit.getScreenSize().getWidth();
		// Sized from the screen: 1920x1080 gives 1910x930.
		setSize(x-10,y - 150);	
		setVisible(true);	
	}

	/**
	 * Get method for the singleton istance
	 * 
	 * @return istance
	 */
	public static ApplyInstanceRulesTool getIstance(){
		return istance;		
	}

	@Override
	public String toString(){
		return "ApplyInstanceRulesTool";
	}

	@Override
	public void init(Map<String,Object> applicationObjects){
		applicationObjs=applicationObjects;
	}

	@Override
	public Map<String, Object> getInfo() {
		return applicationObjs;
	}



	/**
	 * Sets up the layout of the general panel.
	 * 
	 */
	private void setLayout()
	{	

		pnlGeneral.setLayout(new GridBagLayout());
		generalLayout = new GridBagConstraints();
		generalLayout.insets = new Insets(5, 5, 5, 5);
		generalLayout.fill = GridBagConstraints.HORIZONTAL;
		generalLayout.anchor=GridBagConstraints.NORTH;
	}

	/**
	 * Builds the panel to be displayed.
	 * 
	 */
	private void createShow(){
		

		menu = MenuApplyInstanceRule.getInstance(this,pnlRules);		
		setJMenuBar(menu);

		tool= ToolBarApplyInstanceRule.getInstance(pnlRules);
		this.getContentPane().add(tool,BorderLayout.PAGE_START);

		pnlInfo.setLayout();
		pnlInfo.createShowPanel();
		pnlRules.setLayout();
		pnlRules.createShowPanel();

		// The info panel goes top right (column 1, row 0), and the rules panel spans both columns
		// on the row below.
		generalLayout.gridx = 1;
		generalLayout.gridy = 0;
		generalLayout.anchor=GridBagConstraints.EAST;
		generalLayout.fill=GridBagConstraints.HORIZONTAL;
		generalLayout.weightx=1;
		pnlGeneral.add(pnlInfo, generalLayout);
		generalLayout.gridx = 0;
		generalLayout.gridy = 1;
		// The constraints object is reused, so gridwidth and weighty set here, and the EAST anchor
		// set above, stay in effect for any later add.
		generalLayout.gridwidth=2;
		generalLayout.weighty=20;
		generalLayout.weightx=1;
		generalLayout.fill=GridBagConstraints.HORIZONTAL;
		pnlGeneral.add(pnlRules, generalLayout);

		getContentPane().add(new JScrollPane(pnlGeneral));

		setVisible(true);

	}

	/**
	 * Reloads the "superModel" schema names and the instance names into the info panel. Exceptions
	 * go to the caller, and the toolbar prints them and shows them in an error message.
	 */
	public void updateGuiData() throws Exception{
		String [] list = GeneralManagementFacade.getInstance().populateCmbScheme("superModel");
		pnlInfo.refreshSchemasList(list);
		list = GeneralManagementFacade.getInstance().populateCmbInstance();
		pnlInfo.refreshInstanceList(list);
	}


}
