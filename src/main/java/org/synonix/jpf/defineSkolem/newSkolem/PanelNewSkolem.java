/*
 * A Swing panel for defining a new Skolem function. The user picks a construct, types a function
 * name, then adds arguments (name, type, source construct) to a list and saves them through
 * GeneralManagementFacade. One shared instance is kept. The constructor builds the widgets and
 * hands this panel to listener objects, which call back into the protected methods. setLayout()
 * must run before createShowPanel(), which places components with the constraints it creates. The
 * argument list and currentFunction are shared across calls, and saving or closing removes the
 * panel through ManagementSkolemTool and resets the FilterTable.
 */
package org.synonix.jpf.defineSkolem.newSkolem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorListener;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.commons.beans.skolem.SkolemFunctionArgument;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineSkolem.ManagementSkolemTool;
import org.synonix.jpf.defineSkolem.table.filter.FilterTable;
import org.synonix.jpf.defineSkolem.util.FactoryIcon;

public class PanelNewSkolem extends JPanel {
	private static final long serialVersionUID = 6185517444142534240L;
	/**
	 * Choices for cmbArgumentType; index 0, "integer", is the value the reset code selects after
	 * each argument and on initialization.
	 */
	private static final String[] TYPE_ARGUMENT = {"integer", "varchar"};
	
	/**
	 * Created on the first getInstance call; the ManagementSkolemTool passed on any later call is
	 * ignored.
	 */
	private static PanelNewSkolem instance;
	private GeneralManagementFacade facade;
	private ManagementSkolemTool mngSkolem;
	/**
	 * Set by createNewSkolemFunction and saveFunction and read by changeArgument; saveFunction
	 * sets it back to null however the save ends.
	 */
	private SkolemFunction currentFunction = null;
	
	private ItemListener lstCombo;
	private ActionListener lstAction;
	private KeyListener lstKey;
	private AncestorListener lstAncestor;
	
	private GridBagConstraints generalLayout;
	
	private FilterTable filter;
	
	private JLabel lblConstruct;
	protected JComboBox cmbConstruct;
	
	private JLabel lblFunctionName;
	protected JTextField txtFunctionName;
	
	private JList lstArgument;
	private JLabel lblArgumentName;
	private JLabel lblArgumentType;
	protected JTextField txtArgumentName;
	private JComboBox cmbArgumentType;
	private JComboBox cmbSourceConstruct;	
	protected JButton btnArgumentOk;
	protected JButton btnArgumentReset;
	
	protected JButton btnSaveFunction;
	protected JButton btnClosePanel;
	
	/**
	 * Display strings shown in lstArgument, one per added argument. It is null after
	 * enableTxtFunction sees the placeholder and after saveFunction. It is recreated as a
	 * LinkedList by initializePanel or as an ArrayList by enableAddArgument, so addArgument and
	 * changeArgument depend on one of those having run first.
	 */
	private Collection<String> argument;

	
	/**
	 * Private so that instances come only from getInstance. Each listener is built with this
	 * panel, and the two text fields, the four buttons and the panel itself (through the ancestor
	 * listener) are wired to them here, once. The shared FilterTable has its panel created before
	 * any of this panel's widgets exist.
	 */
	private PanelNewSkolem(ManagementSkolemTool mngSkolem){
		this.mngSkolem = mngSkolem;
		this.facade = GeneralManagementFacade.getInstance();
		this.lstCombo = new ItemListenerPanelNewSkolem(this);
		this.lstAction = new ActionListenerPanelNewSkolem(this);
		this.lstKey = new KeyListenerPanelNewSkolem(this);
		this.lstAncestor = new AncestorListenerPanelNewSkolem(this);
		this.filter = FilterTable.getInstance();
		filter.createPanel();
		this.addAncestorListener(lstAncestor);
		
		this.lblConstruct = new JLabel("Select a construct from the list");
		this.cmbConstruct = new JComboBox();
		
		
		this.lblFunctionName = new JLabel("Name of the new Skolem function");
		this.txtFunctionName = new JTextField(25);
		this.txtFunctionName.addKeyListener(lstKey);
		
		
		
		this.lblArgumentName = new JLabel("Argument name: ");
		this.lblArgumentType = new JLabel("Argument type: ");
		this.cmbSourceConstruct = new JComboBox();
		this.txtArgumentName = new JTextField(25);
		this.txtArgumentName.addKeyListener(lstKey);
		this.lstArgument = new JList();		
		this.cmbArgumentType = new JComboBox(TYPE_ARGUMENT);
		this.btnArgumentOk = new JButton("Ok");
		btnArgumentOk.addActionListener(lstAction);
		this.btnArgumentReset = new JButton("Reset");
		btnArgumentReset.addActionListener(lstAction);
		this.btnSaveFunction = new JButton("Save function");
		btnSaveFunction.addActionListener(lstAction);
		// The close button shows an icon instead of text, so the tooltip is its only label.
		this.btnClosePanel = new JButton(FactoryIcon.createCloseIcon());
		this.btnClosePanel.setToolTipText("Exit");
		this.btnClosePanel.addActionListener(lstAction);
	}
	
	/**Return the current instance
	 * 
	 * @return instance PanelNewSkolem
	 */
	public static PanelNewSkolem getInstance(ManagementSkolemTool mngSkolem){
		// Lazy creation with no synchronization; it assumes calls come from a single thread such
		// as the Swing event thread.
		if (instance == null){
			instance = new PanelNewSkolem(mngSkolem);
		}
		return instance;
	}
	
	/**Sets the layout for the content-panel 
	 * 
	 */
	public void setLayout(){
		// Overloads the inherited setLayout with no argument. The generalLayout created here is
		// used by createShowPanel, which would fail with a null constraint if called first.
		// weightx 1 with fill BOTH lets the two sections widen with the panel, while weighty 0
		// keeps them at their preferred height, pinned to the top.
		this.setLayout(new GridBagLayout());
		this.generalLayout = new GridBagConstraints();
		generalLayout.insets = new Insets(5,5,5,5);
		generalLayout.fill = GridBagConstraints.BOTH;
		generalLayout.anchor = GridBagConstraints.NORTH;
		generalLayout.weightx = 1.0;
		generalLayout.weighty = 0.0;
	}
	
	/**Populates the content-panel 
	 * 
	 */
	public void createShowPanel(){
		// Builds two fresh titled sub-panels on each call and adds them to this panel at rows 0
		// and 1 of generalLayout. initializePanel runs first, so the combos, text fields and
		// argument list are reset before they are placed.
		JPanel pnlGeneralInfo = new JPanel();
		JPanel pnlAddArgument = new JPanel();
		
		this.initializePanel();
		
		pnlGeneralInfo.setLayout(new GridBagLayout());
		pnlGeneralInfo.setBorder(new TitledBorder("General info for Skolem function"));
		GridBagConstraints consGeneralInfo = new GridBagConstraints();
		consGeneralInfo.fill = GridBagConstraints.HORIZONTAL;	
		consGeneralInfo.anchor = GridBagConstraints.NORTHWEST;
		consGeneralInfo.insets = new Insets(5, 5, 5, 5);
		consGeneralInfo.gridx = 0;
		consGeneralInfo.gridy = 0;
		pnlGeneralInfo.add(lblConstruct, consGeneralInfo);
		consGeneralInfo.gridx = 1;
		consGeneralInfo.gridy = 0;
		pnlGeneralInfo.add(cmbConstruct, consGeneralInfo);
		consGeneralInfo.gridx = 2;
		consGeneralInfo.gridy = 0;
		pnlGeneralInfo.add(lblFunctionName, consGeneralInfo);
		consGeneralInfo.gridx = 3;
		consGeneralInfo.gridy = 0;
		pnlGeneralInfo.add(txtFunctionName, consGeneralInfo);
					
		pnlAddArgument.setLayout(new GridBagLayout());
		pnlAddArgument.setBorder(new TitledBorder("Add argument(s) to Skolem function"));
		GridBagConstraints consAddArgument = new GridBagConstraints();
		consAddArgument.fill = GridBagConstraints.NONE;	
		consAddArgument.anchor = GridBagConstraints.NORTHWEST;
		consAddArgument.insets = new Insets(5, 5, 5, 5);
		// The argument controls start disabled and are unlocked only through enableAddArgument,
		// once a function name has been typed.
		disableAddArgument();
		consAddArgument.gridx = 0;
		consAddArgument.gridy = 0;
		consAddArgument.anchor = GridBagConstraints.EAST;
		pnlAddArgument.add(lblArgumentName, consAddArgument);
		consAddArgument.gridx = 1;
		consAddArgument.gridy = 0;
		consAddArgument.anchor = GridBagConstraints.WEST;
		pnlAddArgument.add(txtArgumentName, consAddArgument);
		consAddArgument.gridx = 0;
		consAddArgument.gridy = 1;
		consAddArgument.anchor = GridBagConstraints.EAST;
		pnlAddArgument.add(lblArgumentType, consAddArgument);
		consAddArgument.gridx = 1;
		consAddArgument.gridy = 1;
		consAddArgument.anchor = GridBagConstraints.WEST;
		pnlAddArgument.add(cmbArgumentType, consAddArgument);
		consAddArgument.gridx = 1;
		consAddArgument.gridy = 2;
		consAddArgument.anchor = GridBagConstraints.WEST;
		pnlAddArgument.add(cmbSourceConstruct, consAddArgument);
		consAddArgument.gridx = 1;
		consAddArgument.gridy = 3;
		consAddArgument.anchor = GridBagConstraints.WEST;
		pnlAddArgument.add(btnArgumentOk, consAddArgument);
		consAddArgument.gridx = 0;
		consAddArgument.gridy = 4;
		consAddArgument.anchor = GridBagConstraints.EAST;
		consAddArgument.fill = GridBagConstraints.NONE;
		pnlAddArgument.add(btnSaveFunction, consAddArgument);
		consAddArgument.gridx = 1;
		consAddArgument.gridy = 4;
		consAddArgument.anchor = GridBagConstraints.WEST;
		pnlAddArgument.add(btnArgumentReset, consAddArgument);
		// The argument list sits in column 2 and spans rows 0 to 3 (gridheight 4) beside the
		// inputs. The close button below it takes REMAINDER in both directions so it fills the
		// last cell.
		consAddArgument.gridx = 2;
		consAddArgument.gridy = 0;
		consAddArgument.gridheight = 4;
		consAddArgument.gridwidth = 1;
		JScrollPane scrArgument = new JScrollPane(lstArgument);
		scrArgument.setPreferredSize(new Dimension(255, 70));
		pnlAddArgument.add(scrArgument, consAddArgument);
		consAddArgument.gridx = 2;
		consAddArgument.gridy = 4;
		consAddArgument.anchor = GridBagConstraints.CENTER;
		consAddArgument.fill = GridBagConstraints.NONE;
		consAddArgument.gridheight = GridBagConstraints.REMAINDER;
		consAddArgument.gridwidth = GridBagConstraints.REMAINDER;
		pnlAddArgument.add(btnClosePanel, consAddArgument);
		
		generalLayout.gridx = 0;
		generalLayout.gridy = 0;
		this.add(pnlGeneralInfo, generalLayout);
	
		generalLayout.gridx = 0;
		generalLayout.gridy = 1;
		this.add(pnlAddArgument, generalLayout);
	}
	
	
	/**Initializes the combo box which contains all the construct
	 * 
	 * @param cmbConstruct 
	 */
	private void initializeCmbConstructs(JComboBox cmbConstruct){
		// Index 0 always ends up as the ".: Select :." placeholder, which enableTxtFunction treats
		// as "no construct chosen". A combo that is already filled is only reset to the
		// placeholder, so the facade is queried once per combo. If the query throws, the combo
		// keeps just the placeholder and an error dialog is shown.
		if (cmbConstruct.getItemCount() != 0){
			cmbConstruct.setSelectedIndex(0);
		}else {				
			cmbConstruct.addItem(".: Select :.");
			Collection<Construct> construct = null;
			try{
				construct = GeneralManagementFacade.getInstance().populateCmbConstruct(false);
				for (Construct c : construct){
					cmbConstruct.addItem(c.getName());
				}		
			}catch(Exception e){
				JOptionPane.showMessageDialog(this, e.getMessage(), "New Skolem function", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**Initializes the content-panel
	 * 
	 */
	protected void initializePanel(){
		// Both the target combo and the source-construct combo are filled from the same facade
		// list.
		initializeCmbConstructs(this.cmbConstruct);
		initializeCmbConstructs(this.cmbSourceConstruct);
		
		txtFunctionName.setEnabled(false);
		// Removing before adding keeps exactly one registration of the item listener, since Swing
		// accepts the same listener more than once and repeated initialization would otherwise
		// fire each event several times.
		this.cmbConstruct.removeItemListener(this.lstCombo);
		this.cmbConstruct.addItemListener(this.lstCombo);
		this.cmbConstruct.setEnabled(true);
		this.cmbConstruct.setSelectedIndex(0);
		this.txtFunctionName.setText("");
		this.txtArgumentName.setText("");
		
		// removeAll(argument) on the collection itself empties it in place. setListData then shows
		// the empty list.
		if (this.argument != null){
			this.argument.removeAll(argument);
			this.lstArgument.setListData(argument.toArray());
		}else{
			this.argument = new LinkedList<String>();
			this.lstArgument.setListData(argument.toArray());
		}
		this.cmbArgumentType.setSelectedIndex(0);
	}
	
	/**Disables the component to add an argument
	 * 
	 */
	private void disableAddArgument(){
		lstArgument.setEnabled(false);
		txtArgumentName.setEnabled(false);
		cmbArgumentType.setEnabled(false);
		cmbSourceConstruct.setEnabled(false);
		btnArgumentOk.setEnabled(false);
		btnArgumentReset.setEnabled(false);
		btnSaveFunction.setEnabled(false);
	}
	
	/**Enables the component to add an argument
	 * 
	 */
	protected void enableAddArgument(){
		// The argument inputs are usable only while the function name is non-empty. btnArgumentOk
		// and btnSaveFunction are not touched here; enableBtnArgumentOk, checkArgument and
		// addArgument control them.
		if (!this.txtFunctionName.getText().equals("")){
			txtArgumentName.setEnabled(true);
			cmbArgumentType.setEnabled(true);
			cmbSourceConstruct.setEnabled(true);
			btnArgumentReset.setEnabled(true);
			cmbConstruct.setEnabled(true);
			cmbSourceConstruct.setEnabled(true);
		} else{
			txtArgumentName.setEnabled(false);
			cmbArgumentType.setEnabled(false);	
			btnArgumentReset.setEnabled(false);
			cmbSourceConstruct.setEnabled(false);
		}
		// Recreates the list after enableTxtFunction has cleared it to null, so typing a name
		// makes addArgument usable again.
		if (argument == null) argument = new ArrayList<String>();
	}
	
	/**Closes the content-panel and remove it in the main panel
	 * 
	 */
	protected void closePanel(){
		// Besides removing the panel, this puts the filter's construct choice back to index 0 and
		// clears its function text.
		this.mngSkolem.removePanelNewSkolem();
		this.filter.setCmbConstruct(0);
		this.filter.setTxtFunction("");
	}
	
	/**Notifies the filter panel about choose a construct
	 * 
	 */
	protected void notifyFilter(){
		// Passes the selected index, where 0 is the placeholder, then clears and reruns the
		// filter.
		this.filter.setCmbConstruct(cmbConstruct.getSelectedIndex());
		this.filter.resetFilter();
		this.filter.runFilter();
	}
	
	/**Enables the field for the function name if the construct is selected
	 * 
	 */
	protected void enableTxtFunction(){
		// Enables the name field first, then undoes that when the placeholder is selected. In that
		// case it also locks the argument controls and drops the argument list to null.
		if (!txtFunctionName.isEnabled()) txtFunctionName.setEnabled(true);
		if (cmbConstruct.getSelectedIndex() == 0){
			txtFunctionName.setEnabled(false);
			disableAddArgument();
			this.argument = null;
		}
	}
	
	/**Creates a new Skolem function
	 * 
	 */
	protected void createNewSkolemFunction(){
		// An empty name is replaced by "noname". A facade error leaves currentFunction unchanged
		// and only shows a dialog.
		String functionsName = txtFunctionName.getText();
		String constructName = (String)cmbConstruct.getSelectedItem();
		try{
			if (functionsName.equals("")){
				currentFunction = facade.createNewSkolemFunction("noname", constructName);
			}else {
				currentFunction = facade.createNewSkolemFunction(functionsName, constructName);
			}
		}catch(PersistenceException e){
			JOptionPane.showMessageDialog(this, e.getMessage(), "New Skolem function", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**Marks the function name field red if the name is already in use
	 * 
	 */
	protected void checkFunctionName(){
		// An empty name is shown white without asking the facade. Otherwise the field turns red
		// when checkSkolemFunction returns true for the typed text.
		if (txtFunctionName.getText().equals("")){
			txtFunctionName.setBackground(Color.WHITE);
		}
		else if(GeneralManagementFacade.getInstance().checkSkolemFunction(txtFunctionName.getText())){
			txtFunctionName.setBackground(Color.RED);
		}else{
			txtFunctionName.setBackground(Color.WHITE);
		}
	}
	
	/**Enables the button that allows to insert an argument in
	 * the list of the argument of the function
	 * 
	 */
	protected void enableBtnArgumentOk(){
		// Ok is usable only while the argument name field holds text.
		if (!txtArgumentName.getText().equals("")){
			btnArgumentOk.setEnabled(true);
		}else{
			btnArgumentOk.setEnabled(false);
		}
	}
	
	/**Checks if the argument of the Skolem function is already inserted
	 * 
	 */
	protected void checkArgument(){
		// The local variable shadows the field. The typed name and the display list are both
		// passed to the facade, and a true result marks the field red and disables Ok.
		String argument = txtArgumentName.getText();
		if(GeneralManagementFacade.getInstance().checkSkolemFunctionArgument(argument, this.argument)){
			txtArgumentName.setBackground(Color.RED);
			btnArgumentOk.setEnabled(false);
		}else{
			txtArgumentName.setBackground(Color.WHITE);
			btnArgumentOk.setEnabled(true);
		}
	}
	
	/**Adds a new argument to a Skolem function instance
	 * 
	 */
	protected void addArgumentToFunction(){
		// The facade call names no function, so the argument is applied to whatever the facade
		// holds. Any failure shows an information dialog and prints the stack trace.
		String argumentName = txtArgumentName.getText();
		String type = (String)cmbArgumentType.getSelectedItem();
		String constructName = (String)cmbSourceConstruct.getSelectedItem();
		
		try{
			facade.addSkolemArgument(argumentName, type, constructName);
		}catch(Exception e){
			JOptionPane.showMessageDialog(this, "Cannot insert function argument.", 
					"New Skolem function", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}
	
	/**Adds a new argument to the list
	 * 
	 */
	protected void addArgument(){
		// Builds the display form "name, type(source)". For example, "id", "integer" and "Item"
		// give "id, integer(Item)". The inputs are then reset, Ok is disabled until new text is
		// typed, and Save is enabled once at least one argument is listed.
		String argName = txtArgumentName.getText();
		String argType = (String)cmbArgumentType.getSelectedItem();
		String argSourceConstruct = (String)cmbSourceConstruct.getSelectedItem();
		String arg = new StringBuilder().append(argName).append(", ")
				.append(argType).append("(").append(argSourceConstruct).append(")").toString();
		argument.add(arg);
		lstArgument.removeAll();
		// toArray gives a snapshot, so later changes to the collection reach the JList only
		// through another setListData call.
		lstArgument.setListData(argument.toArray());
		txtArgumentName.setText("");
		cmbArgumentType.setSelectedIndex(0);
		cmbSourceConstruct.setSelectedIndex(0);
		btnArgumentOk.setEnabled(false);
		btnSaveFunction.setEnabled(true);
	}
	
	/**Changes the arguments usable for the new Skolem function
	 * 
	 */
	protected void changeArgument(){
		// Runs only when arguments are listed. Any answer other than No, including closing the
		// dialog, keeps them. The display is then rebuilt from currentFunction's arguments in the
		// form "name (type)", while the argument collection itself is left as it was.
		if(argument.size() > 0){
			int value = JOptionPane.showConfirmDialog(this, "The current Skolem function is changed; do you want " +
					"preserve the argument(s) already insert?", "New Skolem function", JOptionPane.YES_NO_OPTION);
			if (value != JOptionPane.NO_OPTION){
				Collection<SkolemFunctionArgument> argumentTemp = currentFunction.getArguments();
				Collection<String> c = new LinkedList<String>();
				String strArg = null;
				Iterator<SkolemFunctionArgument> it = argumentTemp.iterator();
				while (it.hasNext()){
					SkolemFunctionArgument arg = it.next();
					strArg = new StringBuilder().append(arg.getName()).append(" (").append(arg.getType())
							.append(")").toString();
					c.add(strArg);
				}
				lstArgument.setListData(c.toArray());
			}else{
				argument.removeAll(argument);
				lstArgument.setListData(argument.toArray());
			}
		}
	}
	
	/**Saves the current function
	 * 
	 */
	protected void saveFunction(){
		// Requires a non-empty name; otherwise only an error dialog is shown and nothing changes.
		// The function is created through the facade and stored only when isSkolemFunctionSafe
		// approves it. Either way, the finally block clears the state, strips this panel's
		// components, removes the panel and resets the filter. The next display therefore needs
		// createShowPanel again.
		String functionName = txtFunctionName.getText();
		String constructName = (String)cmbConstruct.getSelectedItem();
		if (!functionName.equals("")){
			try{
				currentFunction = facade.createNewSkolemFunction(functionName, constructName);
				if(facade.isSkolemFunctionSafe(currentFunction)){
					facade.storeSkolemFunction();
					JOptionPane.showMessageDialog(this, "Insert successfully", "New Skolem function", JOptionPane.INFORMATION_MESSAGE);
				}else{
					JOptionPane.showMessageDialog(this, "Cannot insert skolem function: name or \n\r" +
							"arguments repeated in the dictionary.", "New Skolem function", JOptionPane.INFORMATION_MESSAGE);
				}
				currentFunction = null;
				argument = new LinkedList<String>();
				facade.resetSkolemFunction();
			}catch(PersistenceException e){
				JOptionPane.showMessageDialog(this, e.getMessage(), "New Skolem function", JOptionPane.ERROR_MESSAGE);
			}catch(Exception e){
				JOptionPane.showMessageDialog(this, e.getMessage(), "New Skolem function", JOptionPane.ERROR_MESSAGE);
			}
			finally{
				currentFunction = null;
				argument = null;
				// Removes both sub-panels, so a later createShowPanel builds on an empty panel.
				this.removeAll();;
				mngSkolem.removePanelNewSkolem();
				filter.setCmbConstruct(0);
				filter.setTxtFunction("");
				filter.resetFilter();
			}
		}else{
			JOptionPane.showMessageDialog(this, "Insert function name; this field cannot be empty",
					"New Skolem function", JOptionPane.ERROR_MESSAGE);
		}
	}
}
