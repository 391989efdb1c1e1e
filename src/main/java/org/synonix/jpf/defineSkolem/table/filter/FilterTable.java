package org.synonix.jpf.defineSkolem.table.filter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineSkolem.table.SkolemTable;

/**
 * This class contains the filter to the skolem table.<br />
 * This is used by the management tool to display the skolem table.
 * This class is implemented in a Singleton patter in order to 
 * avoid several instances of a Filter, depending on the instances 
 * of the UI.<br />
 * 
 * 
 */

public class FilterTable extends JPanel {
	private static final long serialVersionUID = -5398892605674808128L;

	private static FilterTable instance;
	/**
	 * Working list that the filter removes from in place. Only resetFilter reloads it from the
	 * facade, so successive filters narrow it further until a reset.
	 */
	private Collection<SkolemFunction> copyFunctions;
	private ItemListener lstItem;
	private KeyListener lstKey;
	
	private GridBagConstraints generalLayout;
	
	// 	UI 
	protected JComboBox cmbFilter;
	protected JTextField txtFilter;
	
	private SkolemTable skolemTable;
	
	/**
	 * Creates a new instance of a FilterTable.
	 */
	private FilterTable() {	
		try {
			copyFunctions = GeneralManagementFacade.getInstance().getSkolemFunctions();
		} catch (Exception e) {
			copyFunctions = new ArrayList<SkolemFunction>();
		}
		skolemTable = SkolemTable.getInstance();
		// UI
		cmbFilter = new JComboBox();
		initializeCmbConstructs();
		txtFilter = new JTextField(35);
		
		// events
		lstItem = new ItemListenerCombo(this);
		lstKey = new KeyListenerField(this);
		cmbFilter.addItemListener(lstItem);
		txtFilter.addKeyListener(lstKey);
		
		setLayout();
	} // FilterTable
	
	/**
	 * Returns the instance of this class
	 * @return the instance of the class 
	 */
	public static FilterTable getInstance() {
		if(instance == null) instance = new FilterTable();
		return instance;
	}
	
	/**
	 * Creates the layout for this object.
	 */
	private void setLayout() {
		setLayout(new GridBagLayout());
		
		generalLayout = new GridBagConstraints();
		generalLayout.insets = new Insets(5, 5, 5, 5);
		generalLayout.fill = GridBagConstraints.NONE;
		generalLayout.anchor = GridBagConstraints.WEST;
		
	} // setLayout
	
	/**
	 * Creates the panel with a combo box and a text field, used for filtering.
	 */
	public void createPanel() {
		generalLayout.gridx = 0;
		generalLayout.gridy = 0;
		add(new JLabel("Select a construct"), generalLayout);
		generalLayout.gridx = 1;
		generalLayout.gridy = 0;
		add(cmbFilter, generalLayout);
		generalLayout.gridx = 2;
		generalLayout.gridy = 0;
		add(new JLabel("Function name"), generalLayout);
		generalLayout.gridx = 3;
		generalLayout.gridy = 0;
		add(txtFilter, generalLayout);
	} // createPanel
	
	/**
	 * Initialize the combo box of constructs.
	 */
	private void initializeCmbConstructs() {
		// If the combo already has items, only the selection goes back to the placeholder.
		// Otherwise the placeholder goes in at index 0, followed by the construct names.
		if(cmbFilter.getItemCount() != 0) cmbFilter.setSelectedIndex(0);
		else {
			cmbFilter.addItem(".: Select :.");
			Collection<Construct> construct = null;
			try {
				construct = GeneralManagementFacade.getInstance().populateCmbConstruct(false);
				for (Construct c : construct) {
					cmbFilter.addItem(c.getName());
				}
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			
		}
	} // initializeCmbConstructs
	
	/**
	 * Changes the index value for the combo box.
	 * @param index
	 */
	public void setCmbConstruct(int index) {
		cmbFilter.setSelectedIndex(index);
	} // setCmbConstruct
	
	/**
	 * Changes the value for the text field.
	 * @param text
	 */
	public void setTxtFunction(String text) {
		txtFilter.setText(text);
	} // setTxtFunction
	
	/**
	 * Calls the filter to filter the table.
	 */
	public void runFilter() {
		String constructName;
		// Index 0 is the placeholder, meaning no construct filter. This is passed on as the empty
		// string.
		if(cmbFilter.getSelectedIndex() != 0) constructName = (String)cmbFilter.getSelectedItem();
		else constructName = "";
		String functionName = txtFilter.getText();
		// The collection handed to the table is copyFunctions itself, already narrowed by the
		// filter.
		skolemTable.runFilter(runFilter(constructName, functionName));
	} // runFilter
	
	/**
	 * Run the filter and returns the table already filtered.
	 * @param constructName
	 * @param functionName
	 * @return the collection resulting from the filter
	 */
	private Collection<SkolemFunction> runFilter(String constructName, String functionName) {
		// A function name matches by case-insensitive prefix. A construct name must equal the
		// owner construct's name exactly, case included. Text "ge" keeps "getKey" and "GenId" but
		// drops "keyGen".
		Iterator<SkolemFunction> it = copyFunctions.iterator();
		SkolemFunction sklFunction = null;
		while(it.hasNext()) {
			sklFunction = it.next();
			if(!functionName.equals("")) {
				if(constructName.equals("")) { // text = yes, combo = no
					if(!sklFunction.getName().toLowerCase().startsWith(functionName.toLowerCase())) {
						it.remove();
					}
				}
				else { // text = yes, combo = yes
					if(!(sklFunction.getName().toLowerCase().startsWith(functionName.toLowerCase())) || 
							!(sklFunction.getOwnerConstruct().getName().equals(constructName))) 
					{
						it.remove();
					}
				}
			} // if because of the text
			else { // Not using text
				if(constructName.equals("")) { // text = no, combo = no
					// With both fields empty, nothing is removed and the full list is reloaded
					// into the table.
					resetFilter();
				}
				else { // text = null, combo = yes
					if(!sklFunction.getOwnerConstruct().getName().equals(constructName)) {
						it.remove();
					}// filtering by construct name
				} // using combo
			} // if that means text field is null
		} // while
		
		return copyFunctions;
		
	} // runFilter
	
	/**
	 * Restore the table.
	 */
	public void resetFilter() {
		try {
			copyFunctions = GeneralManagementFacade.getInstance().getSkolemFunctions();
		} catch (Exception e) {
			copyFunctions = new ArrayList<SkolemFunction>();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		// Shows the full reloaded list without a filter pass.
		skolemTable.addFunction(copyFunctions);
	} // resetFilter
	
} // FilterTable
