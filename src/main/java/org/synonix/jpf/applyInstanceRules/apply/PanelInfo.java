/*
 * Singleton panel holding the source-instance combo, the target-scheme combo and an optional name
 * field, all read by the rules panel when rules are applied. Both combos are filled once from the
 * facade in the constructor, and the refresh methods later only append trailing entries. Callers
 * must call setLayout() before createShowPanel(), which places the inner panel with the
 * constraints setLayout() creates and resets the name field to its placeholder.
 */
package org.synonix.jpf.applyInstanceRules.apply;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.synonix.facade.GeneralManagementFacade;

public class PanelInfo extends JPanel {
    // CONSTANTS
    private static final long serialVersionUID = -3293928973480210757L;

    /**
     * The listeners clear this text on Backspace or a left press, and applyRules sends it as an
     * empty name.
     */
    protected static final String TXT_DEFAULT = "Enter a name (optional)";

    private static PanelInfo instance = null;

    // PRIVATE PROPERTIES
    private GridBagConstraints generalLayout;

    // GUI ELEMENTS
    private MouseListener lstMouse;
    private KeyListener lstKey;
    protected JComboBox cmbInstance;
    protected JComboBox cmbScheme;
    protected JTextField txtTraslated;

    // ---------------------------------------------------------------------------

    private PanelInfo() {
	// The listeners read txtTraslated only when events fire, so creating them before the field
	// exists causes no problem.
	lstKey = new KeyListenerRules(this);
	lstMouse = new MouseListenerRules(this);

	// INITIALIZE ALL THE COMPONENTS

	try {
	    // Any failure while populating is ignored, which leaves the combo box empty.
	    cmbInstance = new JComboBox(GeneralManagementFacade.getInstance()
		    .populateCmbInstance());
	} catch (Exception e) {
	    cmbInstance = new JComboBox();
	}
	// Same fallback as the instance combo: if the facade call fails, the scheme list starts empty.
	try {
	    cmbScheme = new JComboBox(GeneralManagementFacade.getInstance()
		    .populateCmbScheme("superModel"));
	} catch (Exception e) {
	    cmbScheme = new JComboBox();
	}

	txtTraslated = new JTextField(30);
	txtTraslated.addKeyListener(lstKey);
	txtTraslated.addMouseListener(lstMouse);

    }

    // PUBLIC METHODS ---------------------------------------------------------------------------
    public static PanelInfo getInstance() {
	if (instance == null) {
	    instance = new PanelInfo();
	}
	return instance;
    }

    /**
     * Without this call generalLayout stays null and createShowPanel fails when it sets
     * generalLayout.gridx.
     */
    public void setLayout() {
	setLayout(new GridBagLayout());
	generalLayout = new GridBagConstraints();
	generalLayout.insets = new Insets(5, 5, 5, 5);
	generalLayout.fill = GridBagConstraints.HORIZONTAL;
	generalLayout.anchor = GridBagConstraints.NORTH;
	generalLayout.weightx = 1.0;
	generalLayout.weighty = 0;
    }

    public void createShowPanel() {
	// CREATE ALL THE PANELS

	JPanel pnlGeneralInfo = new JPanel();

	// INITIALIZE GUI ELEMENTS
	initializePanel();

	pnlGeneralInfo.setLayout(new GridBagLayout());
	pnlGeneralInfo.setBorder(new TitledBorder(
		"General info for apply instance rules"));

	GridBagConstraints consGeneralInfo = new GridBagConstraints();
	consGeneralInfo.fill = GridBagConstraints.HORIZONTAL;
	consGeneralInfo.anchor = GridBagConstraints.NORTH;
	consGeneralInfo.insets = new Insets(5, 5, 5, 5);

	consGeneralInfo.gridx = 0;
	consGeneralInfo.gridy = 0;
	consGeneralInfo.anchor = GridBagConstraints.EAST;
	pnlGeneralInfo.add(cmbInstance, consGeneralInfo);

	consGeneralInfo.gridx = 1;
	consGeneralInfo.gridy = 0;
	consGeneralInfo.gridwidth = 2;
	consGeneralInfo.anchor = GridBagConstraints.WEST;
	pnlGeneralInfo.add(cmbScheme, consGeneralInfo);

	consGeneralInfo.gridx = 0;
	consGeneralInfo.gridy = 1;
	consGeneralInfo.gridwidth = 4;
	pnlGeneralInfo.add(txtTraslated, consGeneralInfo);

	// ADD PANEL
	generalLayout.gridx = 0;
	generalLayout.gridy = 0;
	add(pnlGeneralInfo, generalLayout);
    }

    // PRIVATE METHODS
    // ---------------------------------------------------------------------------

    private void initializePanel() {

	// ADD THE DEFAULT TEXT TO THE INPUT TEXT
	txtTraslated.setText(TXT_DEFAULT);

    }

    /**
     * applyRules treats index 0 as no choice made, so the first combo entry never counts as a real
     * selection.
     */
    protected int getInstanceSelectedIndex() {
	return cmbInstance.getSelectedIndex();
    }

    protected int getSchemeSelectedIndex() {
	return cmbScheme.getSelectedIndex();
    }

    /**
     * applyRules parses the integer before the first ':' of this text as an OID.
     */
    protected String getSelectedInstance() {
	return (String) cmbInstance.getSelectedItem();

    }

    protected String getSelectetSchema() {
	return (String) cmbScheme.getSelectedItem();
    }

    /**
     * Appends only the entries past the current item count and assumes the combo already matches
     * the start of list. With 3 items and a 5-entry list, only list[3] and list[4] are added.
     * Existing entries are never replaced, and a shorter list adds nothing.
     */
    public void refreshSchemasList(String[] list) {
	int items = cmbScheme.getItemCount();
	for (int i = items; i < list.length; i++) {
	    cmbScheme.addItem(list[i]);
	}
    }

    public void refreshInstanceList(String[] list) {
	int items = cmbInstance.getItemCount();
	for (int i = items; i < list.length; i++) {
	    cmbInstance.addItem(list[i]);
	}

    }
}
