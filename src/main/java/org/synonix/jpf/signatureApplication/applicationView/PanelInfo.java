/*
 * Keeps one shared panel with two combo boxes, both filled from the same facade call, and two
 * read-only text areas set in scroll panes. The constructor builds the combos, gives both a single
 * ActionListenerCmb, then creates the text areas. setLayout() must run before createShowPanel(),
 * which reads the constraints it prepares. setSource and setTarget store the chosen signatures
 * and, once both are non-null, ask the linked PanelRules to rebuild its rule list, so addPanelRule
 * must have been called before then.
 */
package org.synonix.jpf.signatureApplication.applicationView;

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

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.signatureApplication.applicationView.action.ActionListenerCmb;
import org.synonix.signature.ModelSignature;

@SuppressWarnings("serial")
public class PanelInfo extends JPanel {

	private final static long serialVersionUID = -3293928973480210757L;

	/**
	 * Singleton that returns information panel.
	 */
	private static PanelInfo instance;

	/**
	 * Created only by setLayout(); createShowPanel() sets gridx/gridy on it, so it is null until
	 * setLayout() has run.
	 */
	private GridBagConstraints generalLayout;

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

	protected JComboBox cmbSchemes;
	protected JComboBox cmbModels;

	protected JTextArea scheme;
	protected JTextArea model;

	private ActionListenerCmb alCmb;

    private ModelSignature source = null;
    private ModelSignature target = null;
    
    private PanelRules prule;

	private PanelInfo() {
		alCmb = new ActionListenerCmb(this);
		
		try {
			// Both boxes get the result of populateCmbModel, so they offer the same choices.
			cmbSchemes = new JComboBox(GeneralManagementFacade.getInstance().populateCmbModel());
			cmbModels = new JComboBox(GeneralManagementFacade.getInstance().populateCmbModel());
		}
		catch (Exception e) {
			// On any failure the stack trace is printed and empty combos are built, so the
			// listener wiring below still has objects to attach to.
			e.printStackTrace();
			cmbSchemes = new JComboBox();
			cmbModels = new JComboBox();
		}
		
		// One ActionListenerCmb, built with this panel, serves both combos.
		cmbSchemes.addActionListener(alCmb);
		cmbModels.addActionListener(alCmb);
		
		initializePanel();
	}

	public static PanelInfo getInstance() {
		if (instance == null)
			instance = new PanelInfo();

		return instance;
	}

	/**
	 * A no-argument overload, separate from Container.setLayout(LayoutManager), which it calls
	 * with a fresh GridBagLayout.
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

		JPanel pnlGeneralInfo = new JPanel();
		pnlGeneralInfo.setLayout(new GridBagLayout());
		pnlGeneralInfo.setBorder(new TitledBorder("General info for signature application"));
		GridBagConstraints consGeneralInfo = new GridBagConstraints();
		consGeneralInfo.fill = GridBagConstraints.HORIZONTAL;
		consGeneralInfo.anchor = GridBagConstraints.NORTH;
		consGeneralInfo.insets = new Insets(5, 5, 5, 5);
		consGeneralInfo.gridx = 0;
		consGeneralInfo.gridy = 0;
		consGeneralInfo.gridwidth = 3;
		// This replaces the NORTH anchor set a few lines above.
		consGeneralInfo.anchor = GridBagConstraints.EAST;
		pnlGeneralInfo.add(cmbSchemes, consGeneralInfo);

		consGeneralInfo.gridx = 3;
		consGeneralInfo.gridy = 0;
		consGeneralInfo.gridwidth = 3;
		consGeneralInfo.anchor = GridBagConstraints.WEST;
		pnlGeneralInfo.add(cmbModels, consGeneralInfo);

		
		// Row 3 follows row 0 with no components in rows 1 and 2; GridBagLayout gives empty rows
		// no height, so the scroll panes sit directly under the combos.
		consGeneralInfo.gridx = 0;
		consGeneralInfo.gridy = 3;
		consGeneralInfo.gridwidth = 3;
		JScrollPane scrScheme = new JScrollPane(scheme, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrScheme.setPreferredSize(new Dimension(350, 200));
		pnlGeneralInfo.add(scrScheme, consGeneralInfo);

		consGeneralInfo.gridx = 3;
		consGeneralInfo.gridy = 3;
		consGeneralInfo.gridwidth = 3;
		JScrollPane scrModel = new JScrollPane(model, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrModel.setPreferredSize(new Dimension(350, 200));
		pnlGeneralInfo.add(scrModel, consGeneralInfo);
		generalLayout.gridx = 0;
		generalLayout.gridy = 0;
		this.add(pnlGeneralInfo, generalLayout);
	}

	private void initializePanel() {

		scheme = new JTextArea("no source scheme selected");
		scheme.setPreferredSize(new Dimension(250, 220));
		scheme.setFont(new Font("Serif", Font.PLAIN, 12));
		scheme.setLineWrap(true);
		scheme.setWrapStyleWord(true);
		scheme.setEditable(false);

		model = new JTextArea("no target model selected");
		model.setFont(new Font("Serif", Font.PLAIN, 12));
		model.setPreferredSize(new Dimension(250, 220));
		model.setLineWrap(true);
		model.setWrapStyleWord(true);
		model.setEditable(false);
	}

	/**
	 * JComboBox returns -1 when nothing is selected.
	 */
	protected int getSchemaSelectedIndex() {
		return cmbSchemes.getSelectedIndex();
	}

	protected int getModelSelectedIndex() {
		return cmbModels.getSelectedIndex();
	}
	
	public String getSelectedSchema(){
		// The cast needs the combo items to be Strings; any other item type throws
		// ClassCastException.
		return (String)cmbSchemes.getSelectedItem();	
	}
	
	public String getSelectetModel(){
		return (String)cmbModels.getSelectedItem();
	}

	public ModelSignature getSource() {
		return source;
	}

	public void setSource(ModelSignature source) {
		// The rule list is rebuilt only once both signatures are set; while either is null only
		// the field changes.
		this.source = source;
		if( source != null && target != null )
			prule.createListUsefulRules();
		
	}

	public ModelSignature getTarget() {
		return target;
	}

	public void setTarget(ModelSignature target) {
		this.target = target;
		if( source != null && target != null )
			prule.createListUsefulRules();
	}

	/**
	 * Supplies the PanelRules that setSource and setTarget notify.
	 */
	public void addPanelRule(PanelRules p){
		this.prule = p;
	}

}
