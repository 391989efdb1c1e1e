package org.synonix.jpf.automaticSignatureApplication.applicationView;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.jpf.automaticSignatureApplication.applicationView.action.ActionListenerRules;
import org.synonix.jpf.automaticSignatureApplication.facade.FindTranslationFacade;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;

/**
 * It is the panel showing the macro rules obtained from the automatic translation
 * 
 *
 */
public class PanelRules extends JPanel {

	/** Serial Version ID */
	private static final long serialVersionUID = 8663841166780574529L;

	/** Instance of the singleton */
	private static PanelRules instance;

	/** Panel containing information */
	private PanelInfo pnlInfo;

	/** Layout */
	private GridBagConstraints generalLayout;

	// LISTENER
	private ActionListener lstAction;
	
	// CAMPI
	private JLabel lblRules;

	/** JList containing all macro rules */
	protected JList lstRules;

	// BUTTON
	protected JButton btnExecute;
	
	// COSTRUTTORI
	
	/**
	 * Constructor
	 */
	private PanelRules(PanelInfo pnlInfo) {

		// The info panel is read only in execute, for the selected source scheme and target model.
		this.pnlInfo = pnlInfo;
		
		lstAction = new ActionListenerRules(this);

		lblRules = new JLabel("Result of the Translation:");
		
		// CREO LA LISTA
		lstRules = new JList<String>();
		
		btnExecute = new JButton("Translate");
		
		btnExecute.setToolTipText("Translate");
    	btnExecute.addActionListener(lstAction);
	}
	
	/**
	 * Instance of the singleton
	 * 
	 * @return instance
	 */
	public static PanelRules getInstance(PanelInfo pnlInfo) {

		// The info panel from the first call is kept, and later arguments are ignored.
		if (instance == null) {

			instance = new PanelRules(pnlInfo);
		}
		
		return instance;
	}

	// METODI GRAFICA
	
	/**
	 * Set the panel layout within the tool
	 */
	public void setLayout() {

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

		JPanel pnlAddRules = new JPanel();

		// INIZIALIZZO LA LISTA DELLE REGOLE
		initializeRules();
		
		// Initializes the layout manager for this panel.
		// The layout manager uses the per-component constraints stored in the
		// GridBagConstraints.

		pnlAddRules.setLayout(new GridBagLayout());
		// setto il bordo
		pnlAddRules.setBorder(new TitledBorder(
				"View macrorule obtained from automatic translation"));

		// LAYOUT DELLE REGOLE
		GridBagConstraints consAddRules = new GridBagConstraints();
		consAddRules.fill = GridBagConstraints.NONE;
		consAddRules.anchor = GridBagConstraints.NORTH;
		consAddRules.insets = new Insets(5, 5, 5, 5);

		// LABEL "Result of the Translation:"
		consAddRules.gridx = 0;
		consAddRules.gridy = 0;
		consAddRules.anchor = GridBagConstraints.WEST;
		pnlAddRules.add(lblRules, consAddRules);

		// LISTA DELLE REGOLE
		consAddRules.gridx = 0;
		consAddRules.gridy = 1;
		consAddRules.anchor = GridBagConstraints.CENTER;
		consAddRules.fill = GridBagConstraints.BOTH;
		// From here the constraints carry gridheight 4, gridwidth 4 and fill BOTH into every later
		// add in this method.
		consAddRules.gridheight = 4;
		consAddRules.gridwidth = 4;

		// SCROLL BAR
		JScrollPane scrRule = new JScrollPane(lstRules,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrRule.setPreferredSize(new Dimension(500, 160));
		pnlAddRules.add(scrRule, consAddRules);

		// PANELLO DEI BOTTONI
		JPanel pnlBtnRules = new JPanel();

		pnlBtnRules.setLayout(new GridBagLayout());
		consAddRules.gridx = 1;
		consAddRules.gridy = 1;
		pnlAddRules.add(pnlBtnRules, consAddRules);
		
		// Tasto EXECUTE
		consAddRules.gridx = 2;
		// The Translate button goes at row 5, below the list's rows 1 to 4.
		consAddRules.gridy = 5;
		consAddRules.anchor = GridBagConstraints.CENTER;
		pnlAddRules.add(btnExecute, consAddRules);

		generalLayout.gridx = 0;
		generalLayout.gridy = 0;
		add(pnlAddRules, generalLayout);
	}

	
	/**
	 * This method allows the list of macro rules to be initialized
	 */
	private void initializeRules() {

		// LIST MODEL
		DefaultListModel listModel = new DefaultListModel();

		// METTO IL MODEL
		lstRules.setModel(listModel);

	}

	/**
	 * This method has the task of performing the translation
	 */	
	
	public void execute() {

		Scheme sourceScheme = pnlInfo.getSource();
		Model targetModel = pnlInfo.getTarget();
		List<String> regoleTrovate = null;
		
		if(sourceScheme != null && targetModel != null){
			// When the signatures are compatible, no translation runs and a single message line is
			// returned.
			if(SignatureApplicationUtility.getInstance().isCompatibile(targetModel.getModelSignature(), sourceScheme.getModelSignature())){
				regoleTrovate = new LinkedList<String>();
				regoleTrovate.add("SOURCE SCHEME BELONGS TO TARGET MODEL");
			}else{
				// Eseguire il reperimento delle regole dalla FindTranslationFacade
				try {
					// A null return leaves the result null, which shows the "not available" message;
					// an IOException shows a read failure message instead.
					regoleTrovate = FindTranslationFacade.getInstance().translate(sourceScheme, targetModel);
				} catch (IOException e) {				
					e.printStackTrace(); //ERRORE! Non sono riuscito ad aprire l'archivio delle regole
					regoleTrovate = new LinkedList<String>();
					regoleTrovate.add("ERROR: UNABLE TO READ THE MACRORULE ARCHIVE");
				}
			}
		}else{
			regoleTrovate = new LinkedList<String>();
			regoleTrovate.add("SELECT TARGET MODEL AND SOURCE SCHEME");
		}
				
		// This cast holds only after initializeRules has installed a DefaultListModel.
		DefaultListModel modelList = (DefaultListModel) lstRules.getModel();
		 // The list is cleared on every run, so results never accumulate.
		 modelList.removeAllElements();
		if(regoleTrovate != null){
			 // Every non-null result gets this header and a blank line, including the
			 // compatibility and "select" messages.
			 modelList.addElement("THE AUTOMATIC TRANSLATION HAS SELECTED THE FOLLOWING MACRORULES:");
			 modelList.addElement(" ");
			
			 if(regoleTrovate.size() != 0){
				 for (String macro : regoleTrovate){
					 modelList.addElement(macro);
				 }
			 } else {
				 // An empty list from translate shows this single line under the header.
				 modelList.addElement("NO MACRORULE SELECTED"); 
			 }
		}else{
			modelList.addElement("-: THE AUTOMATIC TRANSLATION");
			modelList.addElement("-: IS NOT AVAILABLE FOR SCHEME OR MODEL SELECTED");
		}
	}

	public JButton getBtnExecute() {
		return btnExecute;
	}

	public JList getLstRules() {
		return lstRules;
	}
}
