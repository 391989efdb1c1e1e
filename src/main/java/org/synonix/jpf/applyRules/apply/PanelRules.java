/*
 * Swing panel that lets the user move translation rules from a list of all loaded rules into an
 * ordered list of chosen rules, then applies them to the schemes, models and, optionally,
 * instances selected in the companion PanelInfo and PanelInstance. Only one panel exists, created
 * by getInstance. Callers must run setLayout before createShowPanel, which loads the rules and
 * installs the DefaultListModels that every list method casts to. The add, remove and reorder
 * methods edit the two list models, and orderList rebuilds the available list in loader order
 * minus whatever the user list holds. applyRules checks the selections row by row, parses OIDs
 * from the text before ':' in the selected names, and hands the rule names to
 * GeneralManagementFacade for a schema-only or a schema-and-instance translation.
 */
package org.synonix.jpf.applyRules.apply;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import org.synonix.commons.beans.instance.Instance;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.applyRules.ApplyRulesTool;
import org.synonix.jpf.applyRules.load.RulesLoader;
import org.synonix.jpf.applyRules.util.FactoryIcon;
import org.synonix.regole.Exception.InstanceTranslationException;
import org.synonix.regole.utilities.InstanceRulesDuplicateGenerationException;

/**
 * Holds the two rule lists and their buttons; each listener object built in the constructor is
 * given this panel.
 */
public class PanelRules extends JPanel{

	private static final long serialVersionUID = 8663841166780574529L;
	/**
	 * The one shared panel; set on the first getInstance call and never replaced.
	 */
	private static PanelRules instance = null;
	/**
	 * Facade fetched once when the panel is built; applyRules uses it for the model lookups and
	 * the translation calls, while other calls fetch it again with getInstance.
	 */
	private GeneralManagementFacade facade=GeneralManagementFacade.getInstance();
	private PanelInfo pnlInfo;
	protected PanelInstance pnlInstance;
	/**
	 * Constraints for placing the inner panel into this one; null until setLayout runs, so
	 * createShowPanel fails if it is called first.
	 */
	private GridBagConstraints generalLayout;
	/**
	 * One ActionListenerRules serves every button, and one MouseListenerRules serves both lists.
	 */
	private ActionListener lstAction;
	private MouseListener lstMouse;
	private JLabel lblRules;//AllRules
	private JLabel lblUserRules;//myRules
	/**
	 * Available rules: the loader's rules that are not in the user list.
	 */
	protected JList lstRules;//AllRules
	/**
	 * Chosen rules in the order they are applied; the add and reorder methods keep this order, and
	 * it is never rebuilt from the loader.
	 */
	protected JList lstUserRules;//myRules
	protected JButton btnUp;
	protected JButton btnDown;
	protected JButton btnAdd;
	protected JButton btnAddAll;
	protected JButton btnExecute;
	protected JButton btnGenerateInstanceRules;
	protected JButton btnRemove;
	protected JButton btnRemoveAll;
	protected JCheckBox chkboxApplyToInstanceToo;
	private ItemListener itemListenerRules;
	
	
	private PanelRules(PanelInfo pnlInfo,PanelInstance pnlInstance)
	{	

		this.pnlInfo = pnlInfo;
		this.pnlInstance = pnlInstance;
		// Links the info panel to the instance panel before anything else uses them.
		this.pnlInfo.setInstancePanel(this.pnlInstance);
	
		lstAction=new ActionListenerRules(this);
		lstMouse=new MouseListenerRules(this);
		this.itemListenerRules = new ItemListenerRules(this);
		
		lblRules = new JLabel("Select the translation rules to apply");
		lblUserRules = new JLabel("Confirm the rules to apply");
		
		
		// Both lists keep JList's default model until initializeRules installs DefaultListModels,
		// so the casts in the list methods need createShowPanel to have run.
		lstRules= new JList();
		lstRules.addMouseListener(lstMouse);

		lstUserRules= new JList();
		lstUserRules.addMouseListener(lstMouse);
		
		btnAdd = new JButton(FactoryIcon.createAddIcon());
		btnAdd.addActionListener(lstAction);
		btnAdd.setToolTipText("Add rule(s)");
		
		btnAddAll = new JButton(FactoryIcon.createAddAllIcon());
		btnAddAll.addActionListener(lstAction);
		btnAddAll.setToolTipText("Add all rules");

		btnRemove = new JButton(FactoryIcon.createRemoveIcon());
		btnRemove.addActionListener(lstAction);
		btnRemove.setToolTipText("Remove rule(s)");

		btnRemoveAll = new JButton(FactoryIcon.createRemoveAllIcon());
		btnRemoveAll.addActionListener(lstAction);
		btnRemoveAll.setToolTipText("Remove all rules");
		
		chkboxApplyToInstanceToo = new JCheckBox("Translate Instance too");
		// Unchecked by default, so applyRules takes the schema-only branch unless the user ticks
		// it.
		chkboxApplyToInstanceToo.setSelected(false);		
		chkboxApplyToInstanceToo.addItemListener(this.itemListenerRules);
		
		btnExecute = new JButton("Execute");
		btnExecute.setToolTipText("Execute");
		btnExecute.addActionListener(lstAction);
		
		btnGenerateInstanceRules = new JButton("Instance Rules");
		btnGenerateInstanceRules.setToolTipText("Generate Instance Rules");
		btnGenerateInstanceRules.addActionListener(lstAction);
		
		
		btnUp = new JButton(FactoryIcon.createUpIcon());
		btnUp.addActionListener(lstAction);
		btnDown = new JButton(FactoryIcon.createDownIcon());
		btnDown.addActionListener(lstAction);

	}
	

	/**
	 * Returns the single panel; the arguments are used only on the first call and ignored
	 * afterwards, so later callers get the panels that were passed the first time.
	 */
	public static PanelRules getInstance(PanelInfo pnlInfo,PanelInstance pnlInstance)
	{
		if(instance ==null)
		{
			instance=new PanelRules(pnlInfo,pnlInstance);
		}
		return instance;
	}

	
	
	/**
	 * Public no-argument overload of setLayout: installs a GridBagLayout and prepares
	 * generalLayout, which createShowPanel needs at its end.
	 */
	public void setLayout()
	{
		this.setLayout(new GridBagLayout());
		
		generalLayout = new GridBagConstraints();
		generalLayout.insets = new Insets(5, 5, 5, 5);
		generalLayout.fill = GridBagConstraints.BOTH;
		generalLayout.anchor = GridBagConstraints.NORTH;
	}
	
	/**
	 * Builds the 'Add rule(s) to apply' panel with the available list in column 0, the add and
	 * remove buttons in column 1, the user list in column 2, the up and down buttons in column 3,
	 * and the checkbox, Execute and Instance Rules buttons in row 5. It loads the rules first, so
	 * calling it again reloads them and empties the user list.
	 */
	public void createShowPanel()
	{
		JPanel pnlAddRules = new JPanel();
		initializePanel();
		pnlAddRules.setLayout(new GridBagLayout());
		pnlAddRules.setBorder(new TitledBorder("Add rule(s) to apply"));

		GridBagConstraints consAddRules = new GridBagConstraints();
		consAddRules.fill = GridBagConstraints.NONE;
		consAddRules.anchor = GridBagConstraints.NORTH;
		consAddRules.insets = new Insets(5, 5, 5, 5);
		
		consAddRules.gridx = 0;
		consAddRules.gridy = 0;
		consAddRules.anchor = GridBagConstraints.EAST;
		pnlAddRules.add(lblRules, consAddRules);
		
		consAddRules.gridx = 0;
		consAddRules.gridy = 1;
		consAddRules.anchor = GridBagConstraints.CENTER;
		consAddRules.fill = GridBagConstraints.BOTH;
		// Each list spans rows 1 to 4 so the button columns sit beside it; the same constraints
		// object is reused, so each later add must reset the fields it needs.
		consAddRules.gridheight = 4;
		consAddRules.gridwidth = 1;		
		JScrollPane scrRule = new JScrollPane(lstRules, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);		
		scrRule.setPreferredSize(new Dimension(300,300));	
		pnlAddRules.add(scrRule, consAddRules);
		
		JPanel pnlBtnRules = new JPanel();
		pnlBtnRules.setLayout(new GridBagLayout());
		GridBagConstraints consBtnRules = new GridBagConstraints();
		consBtnRules.gridx = 0;
		consBtnRules.gridy = 0;
		consBtnRules.anchor = GridBagConstraints.CENTER;
		pnlBtnRules.add(btnAdd, consBtnRules);		
		consBtnRules.gridx = 0;
		consBtnRules.gridy = 1;
		consBtnRules.anchor = GridBagConstraints.CENTER;
		pnlBtnRules.add(btnAddAll, consBtnRules);
		consBtnRules.gridx = 0;
		consBtnRules.gridy = 2;
		consBtnRules.anchor = GridBagConstraints.CENTER;
		pnlBtnRules.add(btnRemove, consBtnRules);
		consBtnRules.gridx = 0;
		consBtnRules.gridy = 3;
		consBtnRules.anchor = GridBagConstraints.CENTER;
		pnlBtnRules.add(btnRemoveAll, consBtnRules);
		
		consAddRules.gridx = 1;
		consAddRules.gridy = 1;
		pnlAddRules.add(pnlBtnRules, consAddRules);
		consAddRules.gridx = 2;
		consAddRules.gridy = 0;
		consAddRules.anchor = GridBagConstraints.WEST;
		pnlAddRules.add(lblUserRules, consAddRules);
		
		consAddRules.gridx = 2;
		consAddRules.gridy = 1;
		consAddRules.gridheight = 4;
		consAddRules.gridwidth = 1;
		consAddRules.fill = GridBagConstraints.BOTH;
		consAddRules.anchor = GridBagConstraints.CENTER;
		JScrollPane scrUserRule = new JScrollPane(lstUserRules,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);		
		scrUserRule.setPreferredSize(new Dimension(300,300));	
		pnlAddRules.add(scrUserRule, consAddRules);
		
		consAddRules.gridx = 3;
		consAddRules.gridy = 2;
		consAddRules.fill = GridBagConstraints.NONE;
		consAddRules.anchor = GridBagConstraints.NORTH;
		pnlAddRules.add(btnUp, consAddRules);
		
		JPanel pnlBtnUserRules = new JPanel();
		pnlBtnUserRules.setLayout(new GridBagLayout());
		GridBagConstraints consBtnUserRules = new GridBagConstraints();
		consBtnUserRules.gridx = 0;
		consBtnUserRules.gridy = 0;
		consBtnUserRules.anchor = GridBagConstraints.CENTER;
		pnlBtnUserRules.add(btnUp, consBtnUserRules);
		consBtnUserRules.gridx = 0;
		consBtnUserRules.gridy = 1;
		consBtnUserRules.anchor = GridBagConstraints.CENTER;
		pnlBtnUserRules.add(btnDown, consBtnUserRules);		
		
		consAddRules.gridx = 3;
		consAddRules.gridy = 1;
		consAddRules.fill = GridBagConstraints.NONE;
		consAddRules.anchor = GridBagConstraints.CENTER;
		pnlAddRules.add(pnlBtnUserRules, consAddRules);
		
		consAddRules.gridx = 1;
		consAddRules.gridy = 5;
		consAddRules.anchor = GridBagConstraints.CENTER;
		pnlAddRules.add(btnExecute, consAddRules);
		
		consAddRules.gridx = 2;
		consAddRules.gridy = 5;
		consAddRules.anchor = GridBagConstraints.CENTER;
		pnlAddRules.add(btnGenerateInstanceRules, consAddRules);
		
		consAddRules.gridx = 0;
		consAddRules.gridy = 5;
		consAddRules.anchor = GridBagConstraints.CENTER;
		pnlAddRules.add(this.chkboxApplyToInstanceToo, consAddRules);
		
		generalLayout.gridx = 0;
		generalLayout.gridy = 0;
		this.add(pnlAddRules, generalLayout);
		
	}
		
	private void initializePanel()
	{
		initializeRules();
	}
	
	
	/**
	 * Puts every rule from RulesLoader into the available list in load order and gives the user
	 * list a fresh empty model; these are the DefaultListModels that every later cast relies on.
	 */
	private void initializeRules()
	{
		Collection<String> rules=RulesLoader.load();

		//create the list contents
		DefaultListModel listModel = new DefaultListModel();
		DefaultListModel listModelUser = new DefaultListModel();

		Iterator<String> it=rules.iterator();
		while(it.hasNext())
		{
			String rule = it.next();
			listModel.addElement(rule);
		}
		//Put the models in the lists
		lstRules.setModel(listModel);
		lstUserRules.setModel(listModelUser);	
	}
	
	/**
	 * Rebuilds the available list from a fresh RulesLoader.load(), dropping each rule the user
	 * list holds, so it shows loader order whatever order rules came back in. Example: the loader
	 * gives A, B, C and the user list holds B, so the available list becomes A, C.
	 * Collection.remove drops one matching entry per user rule.
	 */
	private void orderList()
	{
		DefaultListModel modelUser = (DefaultListModel)this.lstUserRules.getModel(); 
		DefaultListModel model = (DefaultListModel) this.lstRules.getModel();
		
		model.removeAllElements();
		
		Collection<?> rules=RulesLoader.load();	
		
		Enumeration<?> elementsInUser = modelUser.elements();
		while(elementsInUser.hasMoreElements())
		{
			Object rule = elementsInUser.nextElement();
			rules.remove(rule);
		}
				
		Iterator<?> it=rules.iterator();
		while(it.hasNext())
		{
			model.addElement(it.next());
		}
		
		lstRules.setModel(model);
	}		
	
	
	/**
	 * Moves the selected available rules, in list order, to the end of the user list; removal
	 * keeps the available list in order, so no rebuild is needed.
	 */
	protected void moveToUserList()
	{
		Object[] selectedRules=this.lstRules.getSelectedValues();
		for(int i=0;i<selectedRules.length;i++)
		{
			((DefaultListModel)this.lstRules.getModel()).removeElement(selectedRules[i]);
			((DefaultListModel)this.lstUserRules.getModel()).addElement(selectedRules[i]);
		}
		updateUI();
	}
	
	/**
	 * Moves the selected user rules back; they are appended first, and orderList then rebuilds the
	 * available list so they land in loader order.
	 */
	protected void moveToList()
	{
		Object[] selectedRules=this.lstUserRules.getSelectedValues();
		for(int i=0;i<selectedRules.length;i++)
		{
			((DefaultListModel)this.lstRules.getModel()).addElement(selectedRules[i]);
			((DefaultListModel)this.lstUserRules.getModel()).removeElement(selectedRules[i]);
		}
		orderList();
		updateUI();
	}

	/**
	 * Appends every available rule, top to bottom, after any rules already chosen, then empties
	 * the available list.
	 */
	protected void addAllRules()
	{
		DefaultListModel  model = (DefaultListModel)this.lstRules.getModel();
		int capacity = model.getSize();
		String currentElement=null;
		
		for(int i=0;i<capacity;i++)
		{
			currentElement=(String)model.get(i);
			((DefaultListModel)lstUserRules.getModel()).addElement(currentElement);
		}
		
		model.removeAllElements();
		updateUI();
	}	
	
	/**
	 * Returns every user rule to the available list, empties the user list, and lets orderList
	 * restore loader order.
	 */
	protected void removeAllRules()
	{
		DefaultListModel  model=(DefaultListModel)this.lstUserRules.getModel();
		int capacity = model.getSize();
		String currentElement=null;
		
		for(int i=0;i<capacity;i++)
		{
			currentElement=(String)model.elementAt(i);
			((DefaultListModel)this.lstRules.getModel()).addElement(currentElement);
		}
		model.removeAllElements();
		orderList();
		updateUI();
	}	
			
	/**
	 * Swaps the selected user rule with the one above it. getSelectedIndex gives -1 with no
	 * selection and the lowest index with several, so both -1 and 0 are skipped.
	 */
	protected void moveUp()
	{
		
		DefaultListModel model = (DefaultListModel)this.lstUserRules.getModel();
		int indexToMove=this.lstUserRules.getSelectedIndex();
		int indexPrevious=this.lstUserRules.getSelectedIndex()-1;

		if(indexToMove > 0)
		{			
			// The higher index is removed first so indexPrevious still points at the right
			// element. Example with A, B, C and C selected: remove 2 gives A, B; remove 1 gives A;
			// add(1, C) gives A, C; add(2, B) gives A, C, B.
			String toMove=(String)model.remove(indexToMove);
			String previous=(String)model.remove(indexPrevious);
			model.add(indexPrevious, toMove);
			model.add(indexToMove,previous);
			// setModel clears the JList selection, so the moved rule is reselected at its new
			// index.
			this.lstUserRules.setModel(model);
			this.lstUserRules.setSelectedIndex(indexPrevious);
		}
	}

	/**
	 * Swaps the selected user rule with the one below it; the guard skips the case of no selection
	 * and the last row.
	 */
	protected void moveDown()
	{
		DefaultListModel model = (DefaultListModel)this.lstUserRules.getModel();
		int indexToMove=this.lstUserRules.getSelectedIndex();
		int indexNext=this.lstUserRules.getSelectedIndex()+1;

		if(indexToMove >= 0 && indexNext < model.getSize())
		{			
			String toMove=(String)model.getElementAt(indexToMove);
			String next=(String)model.getElementAt(indexNext);
			// Elements are removed by value, not by index. Example with A, B, C and A selected:
			// removing A gives B, C; add(1, A) gives B, A, C; removing B gives A, C; add(0, B)
			// gives B, A, C.
			model.removeElement( toMove);
			model.add(indexNext, toMove);
			model.removeElement( next);
			model.add(indexToMove, next);
			this.lstUserRules.setModel(model);
			this.lstUserRules.setSelectedIndex(indexNext);
		}
	}	
		
	/**
	 * Clears the user list's selection, because setModel on a JList clears it even when the model
	 * is the same; applyRules and generateInstanceRules then use every user rule.
	 */
	protected void removeSelection()
	{
		DefaultListModel modelUser = (DefaultListModel)this.lstUserRules.getModel(); 
		this.lstUserRules.setModel(modelUser);
	}
	
	/**
	 * Enumerates the user rules in apply order; the cast is unchecked and relies on the model
	 * holding only strings.
	 */
	public Enumeration<String> getAllUserRules()
	{
		DefaultListModel model=(DefaultListModel)this.lstUserRules.getModel();		
		return (Enumeration<String>)model.elements();
	}
	
	/**
	 * Runs the translation: it checks every scheme row's selections, parses OIDs, looks up the
	 * models, collects the rules, then calls the facade for a schema-only or a schema-and-instance
	 * translation. Each failure inside the try ends in a dialog and a return.
	 */
	public void applyRules()
	{
		//lists referred to the source schemes
		List<Integer> sourceSchemesOidList = new LinkedList<Integer>();
		List<String> sourceSchemesNameList = new LinkedList<String>();
		//lists referred to the models of the source scheme
		List<Integer> modelsOIDList = new LinkedList<Integer>();
		List<Model> modelsList = new LinkedList<Model>();
		List<String> modelsNamesList = new LinkedList<String>();
		//lists referred to the source instances
		List<Integer> sourceInstancesOIDList = new LinkedList<Integer>();
		List<String> sourceInstancesNameList = new LinkedList<String>();
		//lists containing the selection index
		List<Integer> selectedSchemesIndexes = new LinkedList<Integer>();
		List<Integer> selectedModelsIndexes = new LinkedList<Integer>();
		List<Integer> selectedInstancesIndexes = new LinkedList<Integer>();
		
		int i;				
		
		// Index 0 in any selector counts as nothing chosen. The first row with a missing choice
		// shows one message and returns before any lookup, so no translation starts with partial
		// input.
		for(i=0;i<this.pnlInfo.getSchemesNumber();i++)
		{
			selectedSchemesIndexes
				.add(Integer
					.valueOf(this.pnlInfo.getSchemeSelectedIndex(i)));
			
			selectedModelsIndexes
			.add(Integer
				.valueOf(this.pnlInfo.getModelSelectedIndex(i)));
	
			// Instance indexes are gathered only when the checkbox is ticked, one per row, so
			// get(i) below matches row i.
			boolean performInstanceTranslation = getChkboxApplyToInstanceToo(); 
			if(performInstanceTranslation)
			{		
				selectedInstancesIndexes
					.add(Integer
							.valueOf(this.pnlInstance.getInstanceSelectedIndex(i)));
			}	

			// The checks run in this order: both missing, scheme missing, model missing, then
			// instance missing.
			if(selectedSchemesIndexes.get(i).intValue() == 0 
					&& selectedModelsIndexes.get(i).intValue() == 0)
			{
				JOptionPane
						.showMessageDialog(
								this, 
								"Select a scheme and a model, please", 
								"Apply Rule", 
								JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if(selectedSchemesIndexes.get(i).intValue() == 0)
			{
				JOptionPane.showMessageDialog(this, "Select a scheme, please",
						"Apply Rule", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if(selectedModelsIndexes.get(i).intValue() == 0)
			{
				JOptionPane.showMessageDialog(this, "Select a model, please",
						"Apply Rule", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if (performInstanceTranslation)
			{		
				if(selectedInstancesIndexes.get(i).intValue() == 0)
				{
					JOptionPane
							.showMessageDialog(
									this, 
									"Select a source instance, please", 
									"Apply Rule", 
									JOptionPane.ERROR_MESSAGE);
					return;
				}
			}				
		}	
	    	
		
		//setting lists with the names of the selected elements 
		for(i=0;i<this.pnlInfo.getSchemesNumber();i++)
			sourceSchemesNameList.add(this.pnlInfo.getSchemeName(i));

		//retrieve selected elements OIDs from schemeNames
		for(i=0;i<this.pnlInfo.getSchemesNumber();i++)
			sourceSchemesOidList.add( 
										Integer.parseInt(sourceSchemesNameList.get(i)
											.substring(0,sourceSchemesNameList.get(i)
												.indexOf(':'))
											)
									);
		
		//creating list with models for each Scheme
		Model model = null;						
		
		// Everything from the model lookups to the facade calls runs inside this try. The scheme
		// OIDs parsed just above, taken from the text before the first ':' of each name ("12:x"
		// gives 12), are outside it, so a name without ':' or with a non-numeric prefix throws out
		// of applyRules.
		try 
		{
			// Looks up one model per row by the name shown in pnlInfo; its OID is what goes to the
			// facade.
			for(i=0;i<this.pnlInfo.getSchemesNumber();i++)
			{
				modelsNamesList.add(this.pnlInfo.getModelName(i));
				model = this.facade.getModelForName(this.pnlInfo.getModelName(i));
				modelsList.add(model);
				modelsOIDList.add(Integer.valueOf(model.getOID()));
			}
			
			DefaultListModel listModel=(DefaultListModel)lstUserRules.getModel();
			
			// use the selected rules, or all the user rules if none is selected
			
	    	Object[] ruless = lstUserRules.getSelectedValues();
	    	
	    	// With no selection this falls back to every user rule in list order; an empty user
	    	// list gives an empty array.
	    	if(ruless.length == 0)
	    		ruless=listModel.toArray();
	    			    	
	    	
			// Casting each entry to String relies on the lists holding only rule names.
			String[] rules = new String[ruless.length];
			for(int k=0; k < ruless.length; k++)
				rules[k] = (String) ruless[k];

			// Both the empty text and the prompt text mean that no name was typed, and both become
			// "".
			String schemaName = this.pnlInfo.txtTraslated.getText();
			if( schemaName.equals("") || schemaName.equals("Enter a name (optional)") )
				schemaName = "";
			// The translated schemes take the typed name (the facade uses the first one).
			List<String> targetSchemesNameList = new LinkedList<String>();
			for(i=0;i<this.pnlInfo.getSchemesNumber();i++)
				targetSchemesNameList.add(schemaName);

			// Re-reads the checkbox; its state decides between the two facade calls.
			if(chkboxApplyToInstanceToo.isSelected() )
			{				
				Instance _instance = null;
				int sourceInstanceOID;
				String instanceName = null;

				//retrieve instances OID from the selected source instances
				for(i=0; i<this.pnlInfo.getSchemesNumber(); i++)
				{

					// The instance OID is the text before the first ':' of the selected instance
					// entry, so "7:x" gives 7; a parse failure here reaches the outer
					// catch(Exception).
					sourceInstanceOID =
						Integer.parseInt(
								this.pnlInstance
									.getSelectedSourceInstance(i)
									.substring(0,
											this.pnlInstance
												.getSelectedSourceInstance(i)
												.indexOf(':')
									)
						);					
					sourceInstancesOIDList.add(Integer.valueOf(sourceInstanceOID));
					
					
					try 
					{
						_instance = GeneralManagementFacade
										.getInstance()
											.getInstanceByOID(sourceInstanceOID);
						
						// Refuses an instance whose scheme OID differs from the scheme chosen in
						// the same row.
						if(_instance.getSOID() != sourceSchemesOidList.get(i).intValue() )
						{
							JOptionPane
								.showMessageDialog(this, 
										"The selected Instance belong to a different Schema",
										"Apply Rules", 
										JOptionPane.INFORMATION_MESSAGE);
							return;
						}
					} 
					catch (Exception e) 
					{
						// Any exception thrown by the instance lookup or the scheme check ends the
						// run here.
						e.printStackTrace();
						JOptionPane
							.showMessageDialog(this, 
									"Somthing wrong in retrieving the instance from the db",
									"Apply Rules", 
									JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					// The typed target instance name, with the prompt text treated as empty, is
					// what goes into sourceInstancesNameList.
					instanceName = this.pnlInstance.getTxtInstance(i).getText();
					if( instanceName.equals("") 
							|| instanceName.equals("Enter a name (optional)") )
						instanceName = "";
					sourceInstancesNameList.add(instanceName);
				}
				try
				{										
					// Both translations run in one facade call that takes the parallel per-row
					// lists; the GUI data is refreshed before the success dialog.
					facade
						.applyBothSchemaAndDataTranslations(
								rules, 
								targetSchemesNameList, 
								sourceInstancesNameList, 
								sourceSchemesOidList,
								sourceInstancesOIDList,
								modelsOIDList);
					ApplyRulesTool.getIstance().updateGuiData();
					
					JOptionPane
						.showMessageDialog(this, 
								"Both Schema and Instance Translated successfully",
								"Apply Rules", 
								JOptionPane.INFORMATION_MESSAGE);
					return;
	
				}
				catch(FileNotFoundException e)
				{
					// FileNotFoundException has to be caught before IOException because it is a
					// subclass; every branch here shows the exception's own message.
					e.printStackTrace();
					JOptionPane.showMessageDialog(this, e.getMessage(),
							"Apply Rules", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				catch(IOException e)
				{
					e.printStackTrace();
					JOptionPane.showMessageDialog(this, e.getMessage(),
							"Apply Rules", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					JOptionPane.showMessageDialog(this, e.getMessage(),
							"Apply Rules", JOptionPane.INFORMATION_MESSAGE);
					return;
				}			
			}
			else
			{
				try
				{
					
					// Schema-only translation; no instance lists are passed.
					facade
						.applySchemeRules(
								rules, 
								targetSchemesNameList, 
								sourceSchemesOidList, 
								modelsOIDList);
					ApplyRulesTool.getIstance().updateGuiData();
					
					JOptionPane
					.showMessageDialog(this, "Translated successfully",
							"Apply Rules", JOptionPane.INFORMATION_MESSAGE);					
					
					// Runs only after the success dialog is closed, since showMessageDialog
					// blocks. A failure here is shown by the catches below after the success
					// message has already appeared; instance rules already there are kept.
					GeneralManagementFacade.getInstance().generateInstanceRules(rules,false);
					
					
				}
				catch(InstanceRulesDuplicateGenerationException e)
				{
					// InstanceRulesDuplicateGenerationException returns without any dialog, unlike
					// the other failures.
					return;
				}
				catch(FileNotFoundException e)
				{
					// Unlike the instance branch, these catches show the message without printing
					// the stack trace.
					JOptionPane.showMessageDialog(this, e.getMessage(),
							"Apply Rules", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				catch(IOException e)
				{
					JOptionPane.showMessageDialog(this, e.getMessage(),
							"Apply Rules", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				catch(InstanceTranslationException e)
				{
					JOptionPane.showMessageDialog(this, e.getMessage(),
							"Apply Rules", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(this, e.getMessage(),
							"Apply Rules", JOptionPane.INFORMATION_MESSAGE);
					return;				
				}										
			}
		}
		catch (PersistenceException e) 
		{
			// Failures from the model lookups and from collecting the rules end here and are
			// printed and shown in a dialog.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, 
					"Something wrong in retrieving the models from the db",
					"Apply Rules", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		catch(Exception e)
		{
			// Any other failure, such as a bad instance OID parse, gets a generic message instead
			// of the exception text.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, 
					"The translation could not be performed",
					"Apply Rules", JOptionPane.INFORMATION_MESSAGE);
			return;
		}		
	}
	
	//To set openedRules list
	public void setOpenedRules(List<?> rules)
	{
		// Replaces the user list with the given rules in their given order, then orderList drops
		// them from the available list.
		DefaultListModel modelUser = (DefaultListModel)this.lstUserRules.getModel(); 
		Object rule;
		modelUser.removeAllElements();
		
		Iterator<?> itRules= rules.iterator();
		while(itRules.hasNext())
		{
			rule= itRules.next();
			modelUser.addElement(rule);	
		}
		orderList();
	}
	
	
	
	/**
	 * Generates instance rules for the selected user rules, or for all of them when none is
	 * selected. It passes true to the facade, where the follow-up call in applyRules passes false.
	 */
	public void generateInstanceRules()
	{

		DefaultListModel listModel=(DefaultListModel)lstUserRules.getModel();
		
		// use the selected rules, or all the user rules if none is selected
		
    	Object[] ruless = lstUserRules.getSelectedValues();
    	
    	if(ruless.length == 0)
    		ruless=listModel.toArray();
    			    	
    	
		String[] rules = new String[ruless.length];
		for(int k=0; k < ruless.length; k++)
			rules[k] = (String) ruless[k];

		GeneralManagementFacade facade;
		
		try
		{
			facade = GeneralManagementFacade.getInstance();
			// Errors from this call show their message in a dialog; only the generic branch also
			// prints the stack trace.
			facade.generateInstanceRules(rules,true);
			
			JOptionPane
			.showMessageDialog(this, 
					"Rules for translations \n\rof instances generated",
					"Apply Instance Rules", 
					JOptionPane.INFORMATION_MESSAGE);			
		}
		catch(InstanceTranslationException e)
		{
			JOptionPane
			.showMessageDialog(this, 
					e.getMessage(),
					"Apply Instance Rules", 
					JOptionPane.INFORMATION_MESSAGE);			
		}
		catch(Exception e)
		{
			JOptionPane
			.showMessageDialog(this, 
					e.getMessage(),
					"Apply Instance Rules", 
					JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * applyRules reads this for each scheme row to decide whether instance indexes are collected.
	 */
	public boolean getChkboxApplyToInstanceToo()
	{		
		return chkboxApplyToInstanceToo.isSelected();
		
	}
	
}
