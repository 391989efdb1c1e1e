package org.synonix.jpf.automaticSignatureApplication;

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
import org.synonix.jpf.automaticSignatureApplication.applicationView.MenuSignatureApplication;
import org.synonix.jpf.automaticSignatureApplication.applicationView.PanelInfo;
import org.synonix.jpf.automaticSignatureApplication.applicationView.PanelRules;
import org.synonix.jpf.core.commons.Tool;

/**
 * It is the tool that allows the completion of the translation.
 * 
 *
 */
public class AutomaticSignatureApplicationTool extends JInternalFrame implements Tool {

	/** Serial Version ID */
	private static final long serialVersionUID = -8069386502333249340L;

	/** Instance of the singleton */
	private static AutomaticSignatureApplicationTool istance;

	/** information needed for the correct behavior of the tool */
	private Map<String, Object> applicationObjs;

	/** Layout */
	private GridBagConstraints generalLayout;

	/** ASA PANEL */
	private JPanel pnlGeneral;

	/** Panel containing the information */
	private PanelInfo pnlInfo;

	/** Panel containing the rules */
	private PanelRules pnlRules;

	private MenuSignatureApplication menu;

	/**
	 * Constructor
	 * 
	 * @throws PersistenceException
	 */
	public AutomaticSignatureApplicationTool() throws PersistenceException {

		// The arguments set the title and make the frame resizable, closable, maximizable and
		// iconifiable.
		super("AutomaticSignatureApplicationTool", true, true, true, true);

		// This must run first. A PersistenceException ends construction before any panel is built
		// and leaves istance unchanged.
		checkConnection(); // controllo se il database è raggiungibile e caso lo
		// forzo
		initProperties();

		pnlGeneral = new JPanel();
		setLayout();

		// istanzio i pannelli
		pnlInfo = PanelInfo.getInstance();
		// Both panels are singletons, so a second tool reuses the same panel objects. PanelRules
		// keeps the PanelInfo it got on its first call.
		pnlRules = PanelRules.getInstance(pnlInfo);

		// createShow needs generalLayout from setLayout and both panels, so it has to come after
		// them.
		createShow();

		// pack resizes the frame to its preferred size, which replaces the screen-based size set
		// in initProperties.
		pack();

		// The instance is published only after construction completes, so getIstance returns null,
		// or the earlier tool, until then.
		istance = this;
	}

	/**
	 * If the manager for the persistence (database) is not initialized -> I do
	 * it
	 * 
	 * @throws PersistenceException
	 */
	private void checkConnection() throws PersistenceException {
		GeneralManagementFacade.getInstance().initPesistenceHandler();
	}

	/**
	 * This method allows to define the main characteristics of the tool
	 */
	private void initProperties() {
		// icona del frame
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(),
		"toolFrame.png");

		// With DO_NOTHING_ON_CLOSE set next, the close button only fires the internal-frame
		// closing event and does not hide or dispose the frame.
		setFrameIcon(imageIcon);

		// attributi del frame (dimesioni, se visibile, se Minimizzabile)
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		Toolkit kit = Toolkit.getDefaultToolkit();

		// Assegnamento dell'altezza inferiore
		int y = (int) kit.getScreenSize().getHeight();

		// Assegnamento della larghezza inferiore
		int x = (int) kit.getScreenSize().getWidth();
		// On a 1920x1080 screen this gives 1910x930.
		setSize(x - 10, y - 150);

		// Imposta la visibilita' oppure nascondere questo componente in base a
		// uno dei due parametri booleani prima di visualizzare o
		// nascondere
		setVisible(true);
	}

	/**
	 * Returns the singleton instance of the interface
	 * 
	 * @return istance
	 */
	public static AutomaticSignatureApplicationTool getIstance() {
		return istance;
	}

	/**
	 * Returns the tool name
	 */
	public String toString() {
		return "AutomaticSignatureApplicationTool";
	}

	/**
	 * This method allows the AutomaticSignatureApplicationTool to be initialized
	 * 
	 * @param applicationObjects
	 *            Map which is passed by the application. Contains information
	 *            needed for the functioning of the tool
	 */
	public void init(Map<String, Object> applicationObjects) {

		// The map is stored by reference, and getInfo returns null until init has been called.
		applicationObjs = applicationObjects;

	}

	/**
	 * Returns the information necessary for the tool to function properly
	 * 
	 * @return applicationObjs
	 */
	public Map<String, Object> getInfo() {

		return applicationObjs;
	}

	/**
	 * Sets the JPanel ASA layout
	 */
	private void setLayout() {
		pnlGeneral.setLayout(new GridBagLayout());
		generalLayout = new GridBagConstraints();
		generalLayout.insets = new Insets(5, 5, 5, 5);
		generalLayout.fill = GridBagConstraints.HORIZONTAL;
		generalLayout.anchor = GridBagConstraints.NORTH;
	}

	/**
	 * Create and display ASA.
	 */
	private void createShow() {

		menu = MenuSignatureApplication.getInstance(this, pnlRules);
		setJMenuBar(menu);

		pnlInfo.setLayout();
		pnlInfo.createShowPanel();

		pnlRules.setLayout();
		pnlRules.createShowPanel();

		// The same constraints object is reused for both panels, so values set here carry into the
		// rules row unless they are reset there.
		generalLayout.gridx = 1;
		generalLayout.gridy = 0;
		generalLayout.anchor = GridBagConstraints.EAST;
		generalLayout.fill = GridBagConstraints.HORIZONTAL;
		generalLayout.weightx = 1.0;
		pnlGeneral.add(pnlInfo, generalLayout);

		generalLayout.gridx = 0;
		generalLayout.gridy = 1;
		// The rules panel spans both columns under the info panel, which sits in column 1 of row
		// 0.
		generalLayout.gridwidth = 2;
		generalLayout.weighty = 20;
		generalLayout.weightx = 1.0;
		generalLayout.fill = GridBagConstraints.HORIZONTAL;
		pnlGeneral.add(pnlRules, generalLayout);

		getContentPane().add(new JScrollPane(pnlGeneral));
		setVisible(true);
	}
}
