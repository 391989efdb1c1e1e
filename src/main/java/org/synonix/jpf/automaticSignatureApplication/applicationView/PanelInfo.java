package org.synonix.jpf.automaticSignatureApplication.applicationView;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.automaticSignatureApplication.applicationView.action.ActionListenerCmb;

/**
 * Panel ASA containing general info for Signature Application
 * 
 *
 */
public class PanelInfo extends JPanel {

	/** Serial Version ID */
	private static final long serialVersionUID = -3293928973480210757L;

	/** Instance of the singleton */
	private static PanelInfo instance;

	/**
	 * This is null until setLayout() runs, and createShowPanel needs it.
	 */
	private GridBagConstraints generalLayout;

	// CAMPI DEL PANNELLO DI PANEL INFO
	/** Combo Box to select the scheme */
	protected JComboBox cmbSchemes;

	/** Combo Box for selecting the model */
	protected JComboBox cmbModels;

	/** Text area describing the selected scheme */
	protected JTextArea scheme;

	/** Text area describing the selected model */
	protected JTextArea model;

	// LISTENER
	private ActionListenerCmb alCmb;

	/** Source scheme */
	private Scheme source = null;

	/** Target model */
	private Model target = null;
	
	// Getter/Setter per gli attributi
	
	public JComboBox getCmbSchemes() {
		return cmbSchemes;
	}

	public JComboBox getCmbModels() {
		return cmbModels;
	}

	public JTextArea getModel() {
		return model;
	}
	
	public JTextArea getScheme() {
		return scheme;
	}

	// COSTRUTTORI
	
	/**
	 * Constructor
	 */
	private PanelInfo() {

		alCmb = new ActionListenerCmb(this);

		try {
			// "superModel" is passed to the facade unchanged. The schemes combo is built before
			// the models combo.
			cmbSchemes = new JComboBox<String>(GeneralManagementFacade.getInstance().populateCmbScheme("superModel"));
			cmbModels = new JComboBox<String>(GeneralManagementFacade.getInstance().populateCmbModel());
		} catch (Exception e) {
			e.printStackTrace();
			if (cmbSchemes == null) {
				cmbSchemes = new JComboBox<String>();
			}
			if (cmbModels == null) {
				cmbModels = new JComboBox<String>();
			}
		}

		// The listener is attached after the combos are filled, so the first item selected during
		// construction fires no action.
		cmbSchemes.addActionListener(alCmb);
		cmbModels.addActionListener(alCmb);
		
		// The text areas are created here and must exist before createShowPanel wraps them in
		// scroll panes.
		initializePanel();
	}

	/**
	 * Instance of the singleton
	 * 
	 * @return instance
	 */
	public static PanelInfo getInstance() {

		// The instance is created lazily on the first call, and every later call returns that same
		// panel.
		if (instance == null) {

			instance = new PanelInfo();
		}
		
		return instance;
	}
		
	// METODI GRAFICA
	
	/**
	 * Set the panel layout within the tool
	 */
	public void setLayout() {

		// This no-argument overload calls the inherited setLayout(LayoutManager), and callers must
		// invoke it before createShowPanel.
		setLayout(new GridBagLayout());
		generalLayout = new GridBagConstraints();
		generalLayout.insets = new Insets(5, 5, 5, 5);
		generalLayout.fill = GridBagConstraints.HORIZONTAL;
		generalLayout.anchor = GridBagConstraints.NORTH;
		generalLayout.weightx = 1.0;
		generalLayout.weighty = 0.0;

	}

	/**
	 * This method creates the panel
	 */
	public void createShowPanel() {
		
		//PANNELLO DELLLE INFORMAZIONI GENERICHE DI ASA
		JPanel pnlGeneralInfo = new JPanel();

		pnlGeneralInfo.setLayout(new GridBagLayout());
		
		pnlGeneralInfo.setBorder(new TitledBorder(
				"General info for signature application"));

		// LAYOUT DEL PANNELLO
		GridBagConstraints consGeneralInfo = new GridBagConstraints();
		consGeneralInfo.fill = GridBagConstraints.HORIZONTAL;
		consGeneralInfo.anchor = GridBagConstraints.NORTH;
		consGeneralInfo.insets = new Insets(5, 5, 5, 5);

		consGeneralInfo.gridx = 0;
		consGeneralInfo.gridy = 0;
		consGeneralInfo.gridwidth = 3;
		consGeneralInfo.anchor = GridBagConstraints.EAST;
		// Row 0 holds the schemes combo at column 0 and the models combo at column 3, each
		// spanning three columns.
		pnlGeneralInfo.add(cmbSchemes, consGeneralInfo);

		consGeneralInfo.gridx = 3;
		consGeneralInfo.gridy = 0;
		consGeneralInfo.gridwidth = 3;
		consGeneralInfo.anchor = GridBagConstraints.WEST;
		pnlGeneralInfo.add(cmbModels, consGeneralInfo);
		
		consGeneralInfo.gridx = 0;
		// Rows 1 and 2 hold no component, so GridBagLayout gives them no height and the text areas
		// sit directly under the combos.
		consGeneralInfo.gridy = 3;
		consGeneralInfo.gridwidth = 3;

		// SCROLL BAR
		JScrollPane scrScheme = new JScrollPane(scheme,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		// The scroll pane's preferred size of 350x200 is what sizes each text cell.
		scrScheme.setPreferredSize(new Dimension(350, 200));
		pnlGeneralInfo.add(scrScheme, consGeneralInfo);

		consGeneralInfo.gridx = 3;
		consGeneralInfo.gridy = 3;
		consGeneralInfo.gridwidth = 3;
		
		// SCROLL BAR
		JScrollPane scrModel = new JScrollPane(model,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		scrModel.setPreferredSize(new Dimension(350, 200));
		pnlGeneralInfo.add(scrModel, consGeneralInfo);
		
		generalLayout.gridx = 0;
		generalLayout.gridy = 0;
		// The titled sub-panel is the only child, placed at 0,0 with the constraints from
		// setLayout().
		add(pnlGeneralInfo, generalLayout);
	
	}
	
	/**
	 * Initializes the fields contained within the panel
	 */
	private void initializePanel() {
		scheme = new JTextArea("no source scheme selected");
		// The scheme text area is set to 300x220, and the same settings are repeated for the model
		// area below.
		scheme.setPreferredSize(new Dimension(300, 220));
		scheme.setFont(new Font("Serif", Font.PLAIN, 12));
		scheme.setLineWrap(true);
		scheme.setWrapStyleWord(true);
		// Both text areas are read-only and start with a "no … selected" message.
		scheme.setEditable(false);

		model = new JTextArea("no target model selected");
		model.setFont(new Font("Serif", Font.PLAIN, 12));
		model.setPreferredSize(new Dimension(300, 220));
		model.setLineWrap(true);
		model.setWrapStyleWord(true);
		model.setEditable(false);
	}

	/**
	 * Returns the index of the combo from where the combo box of the schema was
	 * previously
	 * 
	 * @return index
	 */
	protected int getSchemaSelectedIndex() {

		// JComboBox returns -1 when nothing is selected.
		return cmbSchemes.getSelectedIndex();

	}

	/**
	 * Returns the index of the combo where the combo box of the model
	 * 
	 * @return index
	 */
	protected int getModelSelectedIndex() {

		return cmbModels.getSelectedIndex();

	}
	
	public String getSelectedSchema() {
		// The cast assumes the combo holds Strings. The result is null when nothing is selected.
		return (String) cmbSchemes.getSelectedItem();
	}
	
	public String getSelectetModel() {

		return (String) cmbModels.getSelectedItem();

	}

	public Scheme getSource() {
		// This value stays null until set from outside, and execute in PanelRules treats null as
		// "nothing selected".
		return source;
	}

	public void setSource(Scheme source) {
		this.source = source;
	}

	public Model getTarget() {
		return target;
	}

	public void setTarget(Model target) {
		this.target = target;
	}
	
}
