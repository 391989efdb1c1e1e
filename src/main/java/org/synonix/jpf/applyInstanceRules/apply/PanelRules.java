/*
 * Singleton panel where the user picks translation rules. The left list holds the available rules
 * loaded by RulesLoader, and the right list holds the ordered rules to apply. Buttons and mouse
 * clicks, routed through the action and mouse listeners, move rules between the lists and reorder
 * the right one. After any move back to the left, orderList rebuilds that list from a fresh load,
 * so it keeps the loader's order minus the chosen rules. Execute reads the scheme, instance and
 * name from the shared info panel and passes the rule names to the facade. As with PanelInfo,
 * setLayout() must run before createShowPanel().
 */
package org.synonix.jpf.applyInstanceRules.apply;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.synonix.commons.beans.instance.Instance;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.applyInstanceRules.ApplyInstanceRulesTool;
import org.synonix.jpf.applyInstanceRules.load.RulesLoader;
import org.synonix.jpf.applyInstanceRules.util.FactoryIcon;

public class PanelRules extends JPanel {
    // CONSTANTS
    private static final long serialVersionUID = 8663841166780574529L;

    private static PanelRules instance = null;

    // PRIVATE PROPERTIES
    private GeneralManagementFacade facade = GeneralManagementFacade
	    .getInstance();
    /**
     * Supplies the selected scheme, the selected instance and the name that applyRules uses.
     */
    private PanelInfo pnlInfo;
    private GridBagConstraints generalLayout;

    // GUI ELEMENTS
    private ActionListener lstAction;
    private MouseListener lstMouse;
    private JLabel lblRules;
    private JLabel lblUserRules;
    protected JList lstRules;

    protected JList lstUserRules;
    protected JButton btnUp;
    protected JButton btnDown;

    protected JButton btnAdd;
    protected JButton btnAddAll;
    protected JButton btnExecute;

    protected JButton btnRemove;
    protected JButton btnRemoveAll;

    // ---------------------------------------------------------------------------

    private PanelRules(PanelInfo pnlInfo) {
	this.pnlInfo = pnlInfo;
	lstAction = new ActionListenerRules(this);
	// Both lists share one mouse listener, which tells them apart by the event source.
	lstMouse = new MouseListenerRules(this);

	lblRules = new JLabel("Select the translation rules to apply");
	lblUserRules = new JLabel("Confirm the rules to apply");
	lstRules = new JList();
	lstRules.addMouseListener(lstMouse);
	lstUserRules = new JList();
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

	btnExecute = new JButton("Execute");
	btnExecute.setToolTipText("Execute");
	btnExecute.addActionListener(lstAction);

	btnUp = new JButton(FactoryIcon.createUpIcon());
	btnUp.addActionListener(lstAction);
	btnDown = new JButton(FactoryIcon.createDownIcon());
	btnDown.addActionListener(lstAction);
    }

    // PUBLIC METHODS
    // ---------------------------------------------------------------------------
    public static PanelRules getInstance(PanelInfo pnlInfo) {
	// Only the first call's pnlInfo is used; later calls return the existing panel whatever
	// argument they pass.
	if (instance == null) {
	    instance = new PanelRules(pnlInfo);
	}
	return instance;
    }

    public void setLayout() {
	setLayout(new GridBagLayout());
	generalLayout = new GridBagConstraints();
	generalLayout.insets = new Insets(5, 5, 5, 5);
	generalLayout.fill = GridBagConstraints.HORIZONTAL;
	generalLayout.anchor = GridBagConstraints.NORTH;
	generalLayout.weightx = 1.0;
	generalLayout.weighty = 0;
    }

    /**
     * Loads the rule lists and builds a four-column grid: the available list, the add/remove
     * buttons, the chosen list, then the up/down buttons, with Execute below the button column.
     */
    public void createShowPanel() {
	// CREATE ALL THE PANELS

	JPanel pnlAddRules = new JPanel();

	// INITIALIZE GUI ELEMENTS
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
	// gridheight 4 stays set for later cells, so the button panel added at gridx 1 also spans rows
	// 1 to 4 and is centred between the two lists.
	consAddRules.gridheight = 4;
	consAddRules.gridwidth = 1;
	JScrollPane scrRule = new JScrollPane(lstRules,
		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
		JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	scrRule.setPreferredSize(new Dimension(300, 300));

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

	JScrollPane scrUserRule = new JScrollPane(lstUserRules,
		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
		JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	scrUserRule.setPreferredSize(new Dimension(300, 300));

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
	// Adding btnUp here moves it out of pnlAddRules, where it was placed above, because a Swing
	// component can have only one parent.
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
	// Execute sits in row 5, below the lists that span rows 1 to 4, in the middle column.
	consAddRules.gridy = 5;
	consAddRules.anchor = GridBagConstraints.CENTER;
	pnlAddRules.add(btnExecute, consAddRules);

	// ADD PANEL
	generalLayout.gridx = 0;
	generalLayout.gridy = 0;
	add(pnlAddRules, generalLayout);
    }

    // PRIVATE METHODS
    // ---------------------------------------------------------------------------

    private void initializePanel() {

	initializeRules();

    }

    private void initializeRules() {
	// The chosen list starts empty, and every loaded rule starts in the available list in the
	// loader's order.
	Collection<String> rules = RulesLoader.load();
	DefaultListModel listModel = new DefaultListModel();
	DefaultListModel listModelUser = new DefaultListModel();

	
	Iterator<String> it = rules.iterator();
	while (it.hasNext()) {
	    String rule = it.next();
	    listModel.addElement(rule);
	}

	lstRules.setModel(listModel);
	lstUserRules.setModel(listModelUser);

    }

    /**
     * Rebuilds the available list in place from a fresh RulesLoader.load(), dropping each rule
     * still in the chosen list, so returned rules reappear at their loaded position rather than at
     * the end. Example: the loader gives A, B, C and the chosen list holds B, so the result is A,
     * C. Collection.remove drops one equal element for each chosen rule.
     */
    private void orderList() {
	DefaultListModel modelUser = (DefaultListModel) lstUserRules.getModel();
	DefaultListModel model = (DefaultListModel) lstRules.getModel();
	model.removeAllElements();

	Collection<?> rules = null;
	rules = RulesLoader.load();

	Enumeration<?> elementsInUser = modelUser.elements();
	while (elementsInUser.hasMoreElements()) {
	    Object rule = elementsInUser.nextElement();
	    rules.remove(rule);
	}

	Iterator<?> it = rules.iterator();
	while (it.hasNext()) {
	    model.addElement(it.next());
	}

	lstRules.setModel(model);
    }

    protected void moveToUserList() {
	// Selected rules keep their relative order and are appended after the rules already chosen;
	// removal leaves the rest of the left list in place.
	Object[] selectedRules = lstRules.getSelectedValues();
	for (int i = 0; i < selectedRules.length; i++) {
	    ((DefaultListModel) lstRules.getModel())
		    .removeElement(selectedRules[i]);
	    ((DefaultListModel) lstUserRules.getModel())
		    .addElement(selectedRules[i]);
	}
	updateUI();
    }

    /**
     * Selected rules are appended on the left and removed from the chosen list, then orderList
     * rebuilds the left list so they return to their loaded position.
     */
    protected void moveToList() {
	Object[] selectedRules = lstUserRules.getSelectedValues();
	for (int i = 0; i < selectedRules.length; i++) {
	    ((DefaultListModel) lstRules.getModel())
		    .addElement(selectedRules[i]);
	    ((DefaultListModel) lstUserRules.getModel())
		    .removeElement(selectedRules[i]);
	}
	orderList();
	updateUI();
    }

    /**
     * Copies every available rule, in order, to the end of the chosen list and then empties the
     * available list; nothing is added on the left, so orderList is not needed.
     */
    protected void addAllRules() {
	DefaultListModel model = (DefaultListModel) lstRules.getModel();
	int capacity = model.getSize();
	String currentElement = null;

	for (int i = 0; i < capacity; i++) {
	    currentElement = (String) model.get(i);
	    ((DefaultListModel) lstUserRules.getModel())
		    .addElement(currentElement);

	}

	model.removeAllElements();
	updateUI();

    }

    /**
     * The elements appended on the left are discarded anyway, because orderList rebuilds the list
     * from the loader once the chosen list is empty, leaving every loaded rule available.
     */
    protected void removeAllRules() {
	DefaultListModel model = (DefaultListModel) lstUserRules.getModel();
	int capacity = model.getSize();
	String currentElement = null;

	for (int i = 0; i < capacity; i++) {
	    currentElement = (String) model.elementAt(i);

	    ((DefaultListModel) lstRules.getModel()).addElement(currentElement);

	}
	model.removeAllElements();
	orderList();
	updateUI();

    }

    /**
     * Swaps the lowest selected rule with the one above it and keeps it selected; with no
     * selection the index is -1 and the guard skips. Example: [A,B,C] with C at index 2. Removing
     * index 2 and then index 1 leaves [A]. Inserting C at 1 and B at 2 gives [A,C,B], and the
     * selection moves to index 1.
     */
    protected void moveUp() {
	DefaultListModel model = (DefaultListModel) lstUserRules.getModel();

	int indexToMove = lstUserRules.getSelectedIndex();
	int indexPrevious = lstUserRules.getSelectedIndex() - 1;

	if (indexToMove > 0) {
	    String toMove = (String) model.remove(indexToMove);
	    String previous = (String) model.remove(indexPrevious);
	    model.add(indexPrevious, toMove);
	    model.add(indexToMove, previous);
	    lstUserRules.setModel(model);
	    lstUserRules.setSelectedIndex(indexPrevious);
	}

    }

    /**
     * Swaps the lowest selected rule with the next one by value and needs both a selection and a
     * following row. Example: [A,B,C] with A selected. Removing A and adding it at 1 gives
     * [B,A,C]. Removing B and adding it at 0 gives [B,A,C], and the selection moves to index 1.
     */
    protected void moveDown() {
	DefaultListModel model = (DefaultListModel) lstUserRules.getModel();

	int indexToMove = lstUserRules.getSelectedIndex();
	int indexNext = lstUserRules.getSelectedIndex() + 1;

	if (indexToMove >= 0 && indexNext < model.getSize()) {

	    String toMove = (String) model.getElementAt(indexToMove);
	    String next = (String) model.getElementAt(indexNext);
	    model.removeElement(toMove);
	    model.add(indexNext, toMove);

	    model.removeElement(next);
	    model.add(indexToMove, next);
	    lstUserRules.setModel(model);
	    lstUserRules.setSelectedIndex(indexNext);
	}

    }

    protected void removeSelection() {
	DefaultListModel modelUser = (DefaultListModel) lstUserRules.getModel();
	lstUserRules.setModel(modelUser);

    }

    /**
     * Enumerates the chosen-list model in display order.
     */
    public Enumeration<String> getAllUserRules() {
	DefaultListModel model = (DefaultListModel) lstUserRules.getModel();
	return model.elements();
    }

    /**
     * Index 0 in either combo counts as not chosen and only shows an error dialog. The scheme and
     * instance OIDs are parsed from the text before the first ':' of the selected entry, so
     * "12:name" gives 12. If rows are selected in the chosen list, only those are sent; otherwise
     * the whole list is sent in display order. A blank or placeholder name is sent as "".
     */
    public void applyRules() {

	int selectedSchemeIndex = pnlInfo.getSchemeSelectedIndex();
	int selectedInstanceIndex = pnlInfo.getInstanceSelectedIndex();
	if (selectedSchemeIndex == 0 && selectedInstanceIndex == 0) {
	    JOptionPane.showMessageDialog(this,
		    "Select a scheme and an instance, please",
		    "Apply Instance Rule", JOptionPane.ERROR_MESSAGE);

	} else if (selectedSchemeIndex == 0) {
	    JOptionPane.showMessageDialog(this, "Select a scheme, please",
		    "Apply Instance Rule", JOptionPane.ERROR_MESSAGE);
	} else if (selectedInstanceIndex == 0) {
	    JOptionPane.showMessageDialog(this, "Select an instance, please",
		    "Apply Instance Rule", JOptionPane.ERROR_MESSAGE);
	} else {

	    int targetSchemaOID = -1;
	    int sourceInstanceOID = -1;
	    String selectedSchema = pnlInfo.getSelectetSchema();
	    targetSchemaOID = Integer.parseInt(selectedSchema.substring(0,
		    selectedSchema.indexOf(':')));
	    String selectedInstance = pnlInfo.getSelectedInstance();
	    sourceInstanceOID = Integer.parseInt(selectedInstance.substring(0,
		    selectedInstance.indexOf(':')));

	    Instance instance = null;
	    try {

		instance = facade.getInstanceByOID(sourceInstanceOID);

		// The instance's own OID and scheme OID are used, so the facade gets the source scheme
		// from the loaded instance rather than from a combo.
		sourceInstanceOID = instance.getOID();
		int sourceSchemaOID = instance.getSOID();

		DefaultListModel listModel = (DefaultListModel) lstUserRules
			.getModel();
		Object[] ruless = lstUserRules.getSelectedValues();
		if (ruless.length == 0) {
		    ruless = listModel.toArray();
		}
		String[] rules = new String[ruless.length];
		for (int k = 0; k < ruless.length; k++) {
		    rules[k] = (String) ruless[k];
		}
		String name = pnlInfo.txtTraslated.getText();
		if (name.equals("") || name.equals(PanelInfo.TXT_DEFAULT)) {
		    name = "";
		}

		try {
		    facade.applyInstanceRules(rules, name, sourceSchemaOID,
			    targetSchemaOID, sourceInstanceOID);
		    // The tool's GUI data is refreshed only after a successful translation; any failure
		    // shows the exception message in a dialog instead.
		    ApplyInstanceRulesTool.getIstance().updateGuiData();
		    JOptionPane.showMessageDialog(this,
			    "Translated successfully", "Apply Instance Rules",
			    JOptionPane.INFORMATION_MESSAGE);
		} catch (FileNotFoundException e) {
		    JOptionPane.showMessageDialog(this, e.getMessage(),
			    "Apply Instance Rules",
			    JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException e) {
		    JOptionPane.showMessageDialog(this, e.getMessage(),
			    "Apply Instance Rules",
			    JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
		    JOptionPane.showMessageDialog(this, e.getMessage(),
			    "Apply Instance Rules",
			    JOptionPane.INFORMATION_MESSAGE);
		}

	    } catch (Exception e) {

		// Failures while loading the instance are printed and reported in a dialog.
		e.printStackTrace();
		JOptionPane.showMessageDialog(this,
			"Unable to load the selected instance",
			"Apply Instance Rules", JOptionPane.ERROR_MESSAGE);
	    }

	}

    }

    /**
     * Replaces the chosen list with the given rules in list order, then orderList removes those
     * rules from the available list.
     */
    public void setOpenedRules(List<?> rules) {
	DefaultListModel modelUser = (DefaultListModel) lstUserRules.getModel();
	modelUser.removeAllElements();
	Iterator<?> itRules = rules.iterator();
	while (itRules.hasNext()) {
	    Object rule = itRules.next();
	    modelUser.addElement(rule);
	}
	this.orderList();
    }
}
