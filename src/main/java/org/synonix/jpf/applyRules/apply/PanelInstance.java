package org.synonix.jpf.applyRules.apply;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.synonix.facade.GeneralManagementFacade;

/**
 * Panel for populating the information about instance rules.
 * **/
public class PanelInstance extends JPanel{

	private static final long serialVersionUID = -3293928973480210757L;
    /** Default information about the new translated instance. **/
	protected final static String TXT_DEFAULT = "Enter a name (optional)"; 
	/**
	 * Instance for singleton.
	 * **/
	private static PanelInstance instance;
	/** Layout for panel.**/
	private GridBagConstraints generalLayout;
	/** Mouse handler for the translated name.**/
	private MouseListener lstMouse;
	/** Panel that shows the information.**/
	private JPanel pnlGeneralInfo;
	/**
	 * Follows the apply-to-instance check box. The listeners clear placeholders only while this is
	 * true.
	 */
	private boolean isEnabled = false;
	/** The list of the instances to be translated. **/
	protected List<JComboBox> cmbInstanceList = new LinkedList<JComboBox>();
	/** Text fields containing the translated instance names. **/
	protected List<JTextField> txtInstanceTranslatedList = new LinkedList<JTextField>();
	private KeyListener lstKey;
 
	/**
	 * Empty constructor for initializing the panel.
	 * **/
	private PanelInstance() {
		pnlGeneralInfo = new JPanel();
		// Built once in the constructor, so every row created later shares the same listener pair.
		lstKey = new KeyListenerPanelInstance(this);
		lstMouse = new MouseListenerPanelInstance(this);
	}
	/**
	 * @return the isEnabled
	 */
	public boolean getIsEnabled() {
		return isEnabled;
	}
    
	/** It is a helper method, that creates the components of a row for displaying an instance.**/
	private void createSourceInstance()
	{
		JComboBox cmbInstance = null;
		try
		{    
			cmbInstance = new JComboBox(GeneralManagementFacade.getInstance().populateCmbInstance());
			cmbInstanceList.add(cmbInstance);
			// A new row starts disabled. addInstanceComponent then applies the state the row
			// should have.
			cmbInstance.setEnabled(false);
		}catch(Exception e){
			// Keep the combo and text field lists aligned even when the instances cannot be loaded.
			cmbInstance = new JComboBox();
			cmbInstanceList.add(cmbInstance);
			cmbInstance.setEnabled(false);
		}
		
				//TextField with translated name(optional)
		JTextField txtInstanceTranslated = new JTextField (TXT_DEFAULT, 30);
		txtInstanceTranslated.addKeyListener(lstKey);
		txtInstanceTranslated.addMouseListener(lstMouse);
		txtInstanceTranslated.setEnabled(false);
		txtInstanceTranslatedList.add(txtInstanceTranslated);
		setEnabled(false);
	}
	/**
	 * Accessor fot singleton instance.
	 * It creates a new instance if it is null.
	 * 
	 * @return The singleton instance. 
	 */
	public static PanelInstance getInstance() {
		if (instance == null)
			instance = new PanelInstance();
		return instance;
	}
	
	/**
	 * Sets the layout.
	 * **/
	public void setLayout()
	{
		this.setLayout(new GridBagLayout());
		//Preparing an general layout it single components will be added to.
		generalLayout = new GridBagConstraints();
		generalLayout.insets = new Insets(5, 5, 5, 5);
		generalLayout.fill = GridBagConstraints.BOTH;
		generalLayout.anchor = GridBagConstraints.NORTH;
		generalLayout.weightx = 1;
		generalLayout.weighty = 0;
	}
	
	/** It creates the panel for displaying * */
	public void createShowPanel() {
		// Rows are created before initializePanel so their fields get the placeholder. They are
		// then laid out in a second pass.
		for (int i = 0; i < PanelInfo.SOURCE_SCHEMES_NUMBER; i++) {
		    createSourceInstance();
		}
	    		// Initializes the information about the translated model.
		initializePanel();
		//Layout for panel.
		pnlGeneralInfo.setLayout(new GridBagLayout());
		pnlGeneralInfo.setBorder(new TitledBorder("Apply Instance Rules"));
		for (int i = 0; i < PanelInfo.SOURCE_SCHEMES_NUMBER; i++) {
		    addInstanceComponent(i,false);
		}
		
	    
		// add dataPanel to super panel
		generalLayout.gridx = 0;
	    generalLayout.gridy = 0;
	    add(pnlGeneralInfo, generalLayout);
	    // The panel starts switched off until the check box turns it on through switchOnOff.
	    this.setEnabled(false);
	}
	/**
	 * It adds the components of a source instance to the panel.
	 * **/
	private void addInstanceComponent(int i, boolean enable) {
		GridBagConstraints consGeneralInfo = new GridBagConstraints();
		consGeneralInfo.fill = GridBagConstraints.HORIZONTAL;
		consGeneralInfo.anchor = GridBagConstraints.NORTH;
	    consGeneralInfo.insets = new Insets(5, 5, 5, 5);
	    consGeneralInfo.gridx = 0;
	    // Row i+1 leaves row 0 unused. Index i matches the source row with the same index in the
	    // info panel.
	    consGeneralInfo.gridy = i+1;
	    consGeneralInfo.anchor = GridBagConstraints.EAST;
	    pnlGeneralInfo.add(cmbInstanceList.get(i), consGeneralInfo);
	    consGeneralInfo.gridx = 1;
	    consGeneralInfo.gridy = i+1;
	    consGeneralInfo.gridwidth = 4;
	    pnlGeneralInfo.add(txtInstanceTranslatedList.get(i), consGeneralInfo);
	    
	    cmbInstanceList.get(i).setEnabled(enable);
	    txtInstanceTranslatedList.get(i).setEnabled(enable);

	}
	/** It adds a new source instance to the panel. **/
	public void addSourceScheme() {
		//Add a new source instance to list.
		createSourceInstance();	
		// A new row takes the panel's current on/off state, so a row added while the check box is
		// ticked is usable at once.
		addInstanceComponent(cmbInstanceList.size() - 1,isEnabled);
    	this.setVisible(false);
    	this.setVisible(true);
		
	}
	
	
    protected void switchOnOff(boolean b) {
    	for(JTextField jtf: txtInstanceTranslatedList)
    		jtf.setEnabled(b);
    	for(JComboBox jcb: cmbInstanceList)
    		jcb.setEnabled(b);
    	// Stored so that rows added later and the placeholder listeners follow the same state as
    	// the existing rows.
    	isEnabled = b;
    	this.setEnabled(b);
	}
	/**
	 * It inserts the default text in the translated name text fields.
	 * **/
	private void initializePanel(){
    	for(JTextField jtf: txtInstanceTranslatedList)
    		jtf.setText(TXT_DEFAULT);
	}
	/**
	 * Refresh the instances list for a certain combo
	 * @param instances The new instances sent to the combo
	 * @param instanceNumber The number of the source instance combo
	 */
	public void refreshInstancesList(String[] instances, int instanceNumber) {
		// Appends only entries from the current item count onward. Example: with 2 items and 4
		// instances, instances[2] and instances[3] are added.
		Integer items = cmbInstanceList.get(instanceNumber).getItemCount();
		for(Integer i = items; i < instances.length; i++)
			cmbInstanceList.get(instanceNumber).addItem(instances[i]);	
	}
	/** 
	 * Return the selected source instance.
	 * @param instanceNumber The number of the source instance selected.
	 * @return String 
	 */
	public String getSelectedSourceInstance(int instanceNumber) {
		return (String) cmbInstanceList.get(instanceNumber).getSelectedItem();
	}
	/**
	 * @return the txtInstanceTranslated
	 */
	public JTextField getTxtInstance(int instanceNumber) {
		return txtInstanceTranslatedList.get(instanceNumber);
	}
	/**
	 * @return the selected index of the instance combo
	 */
	public int getInstanceSelectedIndex(int instanceNumber) {
		// The result is -1 when the combo has no selection.
		return cmbInstanceList.get(instanceNumber).getSelectedIndex();
	}

}
