package org.synonix.jpf.applyRules.apply;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.synonix.facade.GeneralManagementFacade;

/**
 * Panel for populating the information about apply rules.
 * **/
public class PanelInfo extends JPanel{

	/** The number of source schemes shown initially.**/
	public final static int SOURCE_SCHEMES_NUMBER = 1;
	/** Limit for source schemes number.**/
	public final static int SOURCE_SCHEMES_LIMIT = 4;
	private static final long serialVersionUID = -3293928973480210757L;
    /** Default information about the new translated model. **/
	protected final static String TXT_DEFAULT = "Enter a name (optional)"; 
	/**
	 * Instance for singleton.
	 * **/
	private static PanelInfo instance;
	/** Layout for panel.**/
	private GridBagConstraints generalLayout;
	/** Mouse handler for the translated name.**/
	private MouseListener lstMouse;
    /** Panel that shows the information.**/
	private JPanel pnlGeneralInfo;
	/** Key handler for the translated name.**/
	private KeyListener lstKey = new KeyListenerPanelInfo(this);
	/** Button for adding new source model.**/
	private JButton addParameterButton;
	/** Panel for giving details about rules applied to instance too.**/
	private PanelInstance pnli;
	/** List of the source supermodels.**/
	public List<JComboBox> cmbSupermodelList;
	/** List of the source models.**/
	public List<JComboBox> cmbModelList;
	
	/** Text field for the translated model name.**/
	protected JTextField txtTraslated;

	
 
	/**
	 * Empty constructor for initializing the panel.
	 * **/
	private PanelInfo() {
		lstMouse = new MouseListenerPanelInfo(this);
		cmbSupermodelList = new LinkedList<JComboBox>();
		cmbModelList = new LinkedList<JComboBox>();
		// The name field and its listeners exist from construction. createShowPanel only places
		// the field and puts the placeholder in it.
		txtTraslated = new JTextField(30);
        txtTraslated.addKeyListener(lstKey);
        txtTraslated.addMouseListener(lstMouse);
		addParameterButton = new JButton("Add another source scheme");
        addParameterButton.addActionListener(new ActionListener(){
        	/** Adds a new source scheme panel if limit not exceeded.**/
        	@Override
        	public void actionPerformed(ActionEvent e) {
        		// getSchemesNumber counts model combos, so there are at most SOURCE_SCHEMES_LIMIT
        		// (4) source rows. Clicks beyond that limit are ignored.
        		if(getSchemesNumber() < SOURCE_SCHEMES_LIMIT)
        		{
        			// Both panels get a row on the same click, so row i here and row i in the
        			// instance panel describe the same source. setInstancePanel must have been
        			// called before this button is used.
        			addNewSourceScheme();
        			pnli.addSourceScheme();
        		}
        	}
        });
	}

	/** 
	 * It initializes the links to the instances from Instance panel.
	 * @param pnli The Instance panel to be linked.
	 * **/
	public void setInstancePanel(PanelInstance pnli)
	{
		this.pnli = pnli;
	}
	
	/**
	 * Adds the source scheme to list.
	 * **/
	private void addSourceScheme()
	{
		try
		{    
			// The model and supermodel lists grow by one each per call, keeping index i paired
			// across them. A facade exception is swallowed, and an empty combo is added instead.
			JComboBox cmbModel = new JComboBox(GeneralManagementFacade.getInstance().populateCmbModel());
			cmbModelList.add(cmbModel);
		}catch(Exception e){cmbModelList.add(new JComboBox());}
		try
		{    
			JComboBox cmbSupermodel = new JComboBox(GeneralManagementFacade.getInstance().populateCmbScheme("superModel"));
			cmbSupermodelList.add(cmbSupermodel);
		}catch(Exception e){cmbSupermodelList.add(new JComboBox());}
	}
	/**
	 * Accessor fot singleton instance.
	 * It creates a new instance if it is null.
	 * 
	 * @return The singleton instance. 
	 */
	public static PanelInfo getInstance() {
		// Created on the first call and reused afterwards, so every caller shares one panel.
		if (instance == null)
			instance = new PanelInfo();
		return instance;
	}
	
	/**
	 * Sets the layout.
	 * **/
	public void setLayout()
	{
		// Must run before createShowPanel, which reads generalLayout when it places the info
		// panel.
		this.setLayout(new GridBagLayout());
		//Preparing an general layout it single components will be added to.
		generalLayout = new GridBagConstraints();
		generalLayout.insets = new Insets(5, 5, 5, 5);
		generalLayout.fill = GridBagConstraints.HORIZONTAL;
		generalLayout.anchor = GridBagConstraints.NORTH;
		generalLayout.weightx = 1;
		generalLayout.weighty = 0;
	}
	
	/** It creates the panel for displaying * */
	public void createShowPanel() {
		// pnlGeneralInfo is created here, so addNewSourceScheme must not run before this method.
		pnlGeneralInfo = new JPanel();
		// Initializes the information about the translated model.
		initializePanel();
		//Layout for panel.
		pnlGeneralInfo.setLayout(new GridBagLayout());
		pnlGeneralInfo.setBorder(new TitledBorder("General info for apply rules"));
		GridBagConstraints consGeneralInfo = new GridBagConstraints();
		consGeneralInfo.fill = GridBagConstraints.HORIZONTAL;
		consGeneralInfo.anchor = GridBagConstraints.NORTH;
	    consGeneralInfo.insets = new Insets(5, 5, 5, 5);
		//Components are added one per row.
    	int j = 0;
	    
		//TextField with translated name(optional)
	    consGeneralInfo.gridx = 0;
	    // Row 0 holds the name field and row 1 the add button. Both span two columns so they sit
	    // over the model and supermodel combos.
	    consGeneralInfo.gridy = j;
	    consGeneralInfo.gridwidth = 2;
	    pnlGeneralInfo.add(txtTraslated, consGeneralInfo);
        j++;
	    
	    consGeneralInfo.gridx = 0;
	    consGeneralInfo.gridy = j;
	    consGeneralInfo.gridwidth = 2;
	    pnlGeneralInfo.add(addParameterButton, consGeneralInfo);
	    j++;
	    

		// SOURCE_SCHEMES_NUMBER (1) rows are shown at start. Further rows come from the add
		// button.
		for (int i = 0; i < SOURCE_SCHEMES_NUMBER; i++) {
		    addNewSourceScheme();
		}
	    
	    
		// add dataPanel to super panel
		generalLayout.gridx = 0;
	    generalLayout.gridy = 0;
	    add(pnlGeneralInfo, generalLayout);
		
	}
	/** It adds a new source scheme to the panel. **/
	public void addNewSourceScheme() {
		//Add a new source scheme to list.
		addSourceScheme();	
	    //Column 0 is for the model combo. Column 1 is for the supermodel combo.
    	int j = 0;
		GridBagConstraints consGeneralInfo = new GridBagConstraints();
		consGeneralInfo.fill = GridBagConstraints.NONE;
		consGeneralInfo.anchor = GridBagConstraints.NORTH;
	    consGeneralInfo.insets = new Insets(5, 5, 5, 5);
        // Example: after the first pair is added the size is 1, giving row 2. The fourth pair, at
        // the limit, lands on row 5.
        j = cmbModelList.size() + 1;//rows 0 and 1 hold the name field and the add button
	    JComboBox jcb = cmbModelList.get(cmbModelList.size() - 1);
	    consGeneralInfo.gridx = 0;
	    consGeneralInfo.gridy = j;
	    consGeneralInfo.anchor = GridBagConstraints.WEST;
	    pnlGeneralInfo.add(jcb, consGeneralInfo);
		consGeneralInfo.anchor = GridBagConstraints.WEST;
    	consGeneralInfo.gridx = 1;
    	// indexOf(jcb) is the last index, which pairs this model combo with the supermodel combo
    	// added in the same call.
    	pnlGeneralInfo.add(cmbSupermodelList.get(cmbModelList.indexOf(jcb)), consGeneralInfo);
    	// Hiding and then showing the panel again makes Swing lay it out and repaint it with the
    	// new row.
    	this.setVisible(false);
    	this.setVisible(true);
		
	}
	
	
	/**
	 * It inserts the default text in the translated name text field.
	 * **/
	private void initializePanel(){
        // The listeners recognise an untouched field by this exact text.
        txtTraslated.setText(TXT_DEFAULT);
	}
	
	/**
	 * @return the modelSelectedIndex
	 */
	protected int getModelSelectedIndex(int modelNumber) {
		// modelNumber is the zero-based source row. The result is -1 when nothing is selected.
		return cmbModelList.get(modelNumber).getSelectedIndex();
	}
	/**
	 * @return the schemeSelectedIndex
	 */
	protected int getSchemeSelectedIndex(int modelNumber) {
		return cmbSupermodelList.get(modelNumber).getSelectedIndex();
	}
	/**
	 * Returns the schemes number
	 * @return int
	 */
	public int getSchemesNumber() {
		return cmbModelList.size();
	}
	/** 
	 * Return the model name, without the parenthesis describing the model type.
	 * @param modelNumber The number of the source model selected.
	 * @return String
	 */
	protected String getModelName(int modelNumber) {
		String modelNameWithShortName =  ((String)cmbModelList.get(modelNumber).getSelectedItem());
		// Items have the form "name (type)". The cut stops before the space in front of "(".
		// Example: "Uni (ER)" gives index 3 and returns "Uni". Items must contain "(" preceded by
		// one space.
		int index = modelNameWithShortName.indexOf("(") - 1;
		return modelNameWithShortName.substring(0,index);
	}
	/**
	 * @return the schemeName
	 */
	protected String getSchemeName(int modelNumber) {
		return (String) cmbSupermodelList.get(modelNumber).getSelectedItem();
	}
	/**
	 * Refresh the schemes list for a certain combo
	 * @param schemas The new schemes sent to the combo
	 * @param modelNumber The number of the source model
	 */
	public void refreshSuperModelSchemasList(String[] schemas, int modelNumber) {
		// Only appends. The array is taken as the full list, and entries from the current item
		// count onward are added. Example: with 3 items and 5 schemas, schemas[3] and schemas[4]
		// are added. A shorter array adds nothing.
		Integer items = cmbSupermodelList.get(modelNumber).getItemCount();
		for(Integer i = items; i < schemas.length; i++)
			cmbSupermodelList.get(modelNumber).addItem(schemas[i]);
	}
	/**
	 * Refresh the models list for a certain combo
	 * @param models The new models sent to the combo
	 * @param modelNumber The number of the source model
	 */
	public void refreshModelList(String[] models, int modelNumber) {
		// Same append rule as the supermodel refresh. Existing items are never removed or
		// replaced.
		Integer items = cmbModelList.get(modelNumber).getItemCount();
		for(Integer i = items; i < models.length; i++)
			cmbModelList.get(modelNumber).addItem(models[i]);
	}
	

}
