/*
 * Shows the macrorules that apply between a source and a target signature and lets the user step
 * through them. createListUsefulRules reads source and target from PanelInfo, asks
 * SignatureApplicationFacade.viewUsefulMacro for a map from each macrorule to a DiffContainer,
 * lists the rule file names in the left list and clears the facade's log of chosen rules.
 * viewMacroRuleEffect writes the effect of the first selected rule as text lines into the right
 * list; applyRules logs that rule and recomputes the list from the model it reaches; finish prints
 * the log and clears it. setLayout() and createShowPanel() must run before the list methods,
 * because createShowPanel installs the DefaultListModels that they cast to.
 */
package org.synonix.jpf.signatureApplication.applicationView;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.synonix.jpf.signatureApplication.applicationView.action.ActionListenerRules;
import org.synonix.jpf.signatureApplication.applicationView.action.MouseListenerRules;
import org.synonix.jpf.signatureApplication.facade.SignatureApplicationFacade;
import org.synonix.jpf.signatureApplication.load.FactoryIcon;
import org.synonix.signature.DiffContainer;
import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;

@SuppressWarnings("serial")
public class PanelRules extends JPanel {

	private final static long serialVersionUID = 8663841166780574529L;

	/**
	 * Singleton instance of PanelRules.
	 */
	private static PanelRules instance;

	/**
	 * Gives the source and target for createListUsefulRules, and the target reused by applyRules.
	 */
	private PanelInfo pnlInfo;

	/**
	 * Global layout for panel.
	 */
	private GridBagConstraints generalLayout;

	/**
	 * Listener for actions on buttons.
	 */
	private ActionListener lstAction;

	/**
	 * Listener for actions on list.
	 */
	private MouseListener lstMouse;

	/**
	 * Labels for list.
	 */
	private JLabel lblRules;

	/**
	 * Holds only rule file names, the key set of mappaUtili; the right-hand list holds free text
	 * lines.
	 */
	protected JList lstRules;

	protected JList lstUserRules;

	/**
	 * Button to add selected rule.
	 */
	
	protected JButton btnAdd;

	/**
	 * Button to execute selected rule.
	 */
	
	protected JButton btnExecute;

	/**
	 * Button to remove selected rule.
	 */
	
	protected JButton btnRemove;

	
	protected JButton btnFinish;
	
	
	/**
	 * Replaced on every createList call. Entries are found by passing a rule name to the facade's
	 * getMacroRegola and looking up the returned signature here, so a lookup succeeds only if that
	 * object matches a key under equals/hashCode; otherwise the container is null.
	 */
	protected Map<MacroRuleSignature, DiffContainer> mappaUtili;

	public JButton getBtnAdd() {
		return btnAdd;
	}

	public JButton getBtnExecute() {
		return btnExecute;
	}

	
	public JButton getBtnFinish() {
		return btnFinish;
	}

	public JButton getBtnRemove() {
		return btnRemove;
	}

	public JList getLstRules() {
		return lstRules;
	}

	public JList getLstUserRules() {
		return lstUserRules;
	}

	/**
	 * Builds and wires the components without adding them or installing list models;
	 * createShowPanel does both.
	 */
	private PanelRules(PanelInfo pnlInfo) {
		this.pnlInfo = pnlInfo;
		lstAction = new ActionListenerRules(this);
		lstMouse = new MouseListenerRules(this);
		
		lblRules = new JLabel("Select the macrorule to apply");

		lstRules = new JList();
		lstRules.addMouseListener(lstMouse);

		lstUserRules = new JList();
		lstUserRules.addMouseListener(lstMouse);

		btnAdd = new JButton(FactoryIcon.createAddIcon());
		btnAdd.addActionListener(lstAction);
		btnAdd.setToolTipText("Add macrorule information");

		btnRemove = new JButton(FactoryIcon.createRemoveIcon());
		btnRemove.addActionListener(lstAction);
		btnRemove.setToolTipText("Deselect macrorule");

		btnExecute = new JButton("Execute");
		btnExecute.setToolTipText("Execute");
		btnExecute.addActionListener(lstAction);
				
		btnFinish = new JButton("Finish");
		btnFinish.setToolTipText("Finish");
		btnFinish.addActionListener(lstAction);
		
	}

	/**
	 * The pnlInfo argument is used only by the call that creates the instance; later calls ignore
	 * it.
	 */
	public static PanelRules getInstance(PanelInfo pnlInfo) {
		if (instance == null)
			instance = new PanelRules(pnlInfo);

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

	public void createShowPanel() {
		JPanel pnlAddRules = new JPanel();
		// Runs before layout so both lists have fresh, empty DefaultListModels; calling
		// createShowPanel again would swap in new models and drop their contents.
		initializeRules();

		pnlAddRules.setLayout(new GridBagLayout());
		pnlAddRules.setBorder(new TitledBorder("View macrorule signature application effects"));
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
		// The rule list spans rows 1 to 4; Execute and Finish go in row 5, below it.
		consAddRules.gridheight = 4;
		consAddRules.gridwidth = 1;
		JScrollPane scrRule = new JScrollPane(lstRules, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrRule.setPreferredSize(new Dimension(320, 180));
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
		pnlBtnRules.add(btnRemove, consBtnRules);

		// consAddRules is not reset, so the button panel inherits gridheight 4, fill BOTH and
		// anchor CENTER from the rule list.
		consAddRules.gridx = 1;
		consAddRules.gridy = 1;		
		pnlAddRules.add(pnlBtnRules, consAddRules);

		consAddRules.gridx = 2;
		consAddRules.gridy = 1;
		consAddRules.gridheight = 2;
		consAddRules.gridwidth = 1;
		consAddRules.fill = GridBagConstraints.BOTH;
		consAddRules.anchor = GridBagConstraints.CENTER;
		JScrollPane scrUserRule = new JScrollPane(lstUserRules, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrUserRule.setPreferredSize(new Dimension(320, 180));
		pnlAddRules.add(scrUserRule, consAddRules);

		consAddRules.gridx = 1;
		consAddRules.gridy = 5;
		consAddRules.anchor = GridBagConstraints.CENTER;
		pnlAddRules.add(btnExecute, consAddRules);

		consAddRules.gridx = 2;
		consAddRules.gridy = 5;
		consAddRules.anchor = GridBagConstraints.CENTER;
		pnlAddRules.add(btnFinish, consAddRules);

		generalLayout.gridx = 0;
		generalLayout.gridy = 0;
		this.add(pnlAddRules, generalLayout);
	}

	private void initializeRules() {
		// The other methods cast getModel() to DefaultListModel, which holds only while these
		// models stay installed.
		DefaultListModel listModel = new DefaultListModel();
		DefaultListModel listModelUser = new DefaultListModel();

		lstRules.setModel(listModel);
		lstUserRules.setModel(listModelUser);
	}

	//add the list of all applicable macrorules to the interface
	public void createListUsefulRules() {
		
		// These come from PanelInfo, while viewMacroRuleEffect, deselectMacroRules and finish show
		// the facade's getSource().
		ModelSignature source = pnlInfo.getSource();
		ModelSignature target = pnlInfo.getTarget();
		
		// The log is cleared only after the list is rebuilt, so each new source/target pair starts
		// with no chosen rules.
		createList(source, target);
		
		//initialize the list of macrorule executed
		SignatureApplicationFacade.getInstance().resetScelte();
		
	}
	
	private void createList(ModelSignature source, ModelSignature target){
		// Both lists are emptied first, so no stale rule name or effect text remains if the facade
		// call fails.
		DefaultListModel modelUser = (DefaultListModel) lstUserRules.getModel();	
		modelUser.removeAllElements();
		
		DefaultListModel model = (DefaultListModel) lstRules.getModel();
		model.removeAllElements();
					
		SignatureApplicationFacade facade = SignatureApplicationFacade.getInstance();
		// keySet() is read straight from the result, so viewMacroRuleEffect depends on a non-null
		// map here.
		mappaUtili = facade.viewUsefulMacro(source, target);
				
		Collection<MacroRuleSignature> regole = mappaUtili.keySet();
		for(MacroRuleSignature regola : regole){
			// Names appear in the map's key-set iteration order.
			model.addElement(regola.getFileName());
		}
		
		// Refills the right list with the current model once the left list is built.
		this.deselectMacroRules();
	}
	
	
	//add the information of selected macrorule in source: effect, reachable models and target presence
	public void viewMacroRuleEffect() {
		// Only element 0 is used, so at least one rule must be selected; an empty selection makes
		// the index below fail.
		Object[] selectedRules = lstRules.getSelectedValues();
		
		//selected macrorule
		String regola = (String)selectedRules[0];
		//add this line to the interface
		DefaultListModel userModel = (DefaultListModel) lstUserRules.getModel();
		userModel.removeAllElements();
		userModel.addElement("SELECTED MACRORULE: ");
		userModel.addElement(regola);
		userModel.addElement(" ");
		userModel.addElement("CURRENT MODEL: ");
		
		// The current model is the facade's source, not the signature held in PanelInfo.
		ModelSignature current = SignatureApplicationFacade.getInstance().getSource();
		List<String> costruttiCurrent = current.getCostruttiAsStringhe();
		for(String costrutto : costruttiCurrent)
			userModel.addElement(costrutto);
		
		if (SignatureApplicationFacade.getInstance().compatibili())
			userModel.addElement("------matches with target model!!!");

		
		userModel.addElement(" ");
				
		// If the map has no container for this rule, only the header and current model are shown
		// and the effect sections are skipped.
		MacroRuleSignature macro=SignatureApplicationFacade.getInstance().getMacroRegola(regola);
		
		//get macrorule signature differences in source
		DiffContainer container = mappaUtili.get(macro);
		if(container!=null){
			userModel.addElement("ADDED CONSTRUCTS: ");
			userModel.addElement(container.getAggiunti());
			
			userModel.addElement(" ");			
			userModel.addElement("REMOVED CONSTRUCTS: ");
			userModel.addElement(container.getRimossi());
						
			userModel.addElement(" ");			
			userModel.addElement("IGNORED CONSTRUCTS WITH THEIR IGNORED PROPERTIES: ");
			// Each ignored construct becomes one line; a key A with value p prints as {A: p}.
			Map<String,String> ignorate=container.getIgnorate();
			Collection<String> nomiCostrutti=ignorate.keySet();
			for(String nome:nomiCostrutti)
				userModel.addElement("{"+nome+": "+ignorate.get(nome)+"}");
			
			userModel.addElement(" ");
			userModel.addElement("REACHABLE MODEL: ");
			ModelSignature newSource = container.getArrivo();
			List<String> costruttiNewSource = newSource.getCostruttiAsStringhe();
			for(String costrutto : costruttiNewSource)
				userModel.addElement(costrutto);
	
			userModel.addElement(" ");
			userModel.addElement("TARGET MODEL: ");
			ModelSignature target = SignatureApplicationFacade.getInstance().getTarget();
			List<String> costruttiTarget = target.getCostruttiAsStringhe();
			for(String costrutto : costruttiTarget)
				userModel.addElement(costrutto);
		
		
			// Compatibility is checked on the reachable model, unlike the earlier compatibili()
			// check on the current one.
			if(SignatureApplicationFacade.getInstance().isCompatibile(newSource))
				userModel.addElement("->->->matches with target model");
			else 
				userModel.addElement("does not match with target model");
				
		}
		// Repaints the panel so the rebuilt list shows at once.
		this.updateUI();
			
	}

	//deselect all selected macrorules
	public void deselectMacroRules() {
		// Clears the effect text and, when the facade has a source, shows that source and whether
		// it matches the target.
		DefaultListModel modelUser = (DefaultListModel) lstUserRules.getModel();
		modelUser.removeAllElements();
		
		if(SignatureApplicationFacade.getInstance().getSource()!=null){
			modelUser.addElement("CURRENT MODEL: ");
			ModelSignature source = SignatureApplicationFacade.getInstance().getSource();
			List<String> costruttiSource = source.getCostruttiAsStringhe();
			
			for(String costrutto : costruttiSource)
				modelUser.addElement(costrutto);
			
			if (SignatureApplicationFacade.getInstance().compatibili())
				modelUser.addElement("------matches with target model!!!");
		}
		this.updateUI();
		
	}


	//apply selected macrorules on current source signature
	public void applyRules() {	
		// With no selection nothing happens; with several, only the first is applied.
		Object[] selectedRules = lstRules.getSelectedValues();
		
		if(selectedRules!=null && selectedRules.length>0){
			//selected macrorule name
			String regola = (String)selectedRules[0];
			
			//get macrorule signature by name
			MacroRuleSignature macro=SignatureApplicationFacade.getInstance().getMacroRegola(regola);
			
			//get macrorule related container (represents differences)
			DiffContainer container = mappaUtili.get(macro);
			// A macrorule whose application produced no model has a null container: nothing to apply.
			if(container == null)
				return;
			
			//source after applied macrorule
			ModelSignature nuovoSource = container.getArrivo();
			// The next step keeps the PanelInfo target but starts from the reached model. Unlike
			// createListUsefulRules this path does not clear the log, so applying R1 and then R2
			// leaves both in it.
			ModelSignature target=pnlInfo.getTarget();
			
			//add the macrorule in macrorule log
			SignatureApplicationFacade.getInstance().addMacroScelta(macro);	
			
			//compute again the useful macrorules from the new source
			this.createList(nuovoSource, target);
		}
	}
	
	public void finish() {
		// Read before the lists are cleared; the log is emptied only at the end of this method.
		List<MacroRuleSignature> scelte=SignatureApplicationFacade.getInstance().getScelte();
		DefaultListModel modelUser = (DefaultListModel) lstUserRules.getModel();	
		modelUser.removeAllElements();
		DefaultListModel model = (DefaultListModel) lstRules.getModel();
		model.removeAllElements();
		
		if(SignatureApplicationFacade.getInstance().getSource()!=null){
			modelUser.addElement("CURRENT MODEL: ");
			ModelSignature source = SignatureApplicationFacade.getInstance().getSource();
			List<String> costruttiSource = source.getCostruttiAsStringhe();
			
			for(String costrutto : costruttiSource)
				modelUser.addElement(costrutto);
			
			if (SignatureApplicationFacade.getInstance().compatibili())
				modelUser.addElement("------matches with target model!!!");
			modelUser.addElement(" ");
		}
		
		
		// A null log shows the no-execution message; an empty but non-null log shows the header
		// with no names. After applying R1 then R2 the header is followed by their file names in
		// that order; a rule whose file name is null is skipped.
		if(scelte!=null){
			modelUser.addElement("YOU HAVE SELECTED THE FOLLOWING MACRORULES:");
			for(MacroRuleSignature macro:scelte){
				String nameMacro=macro.getFileName();
				if(nameMacro!=null)
					modelUser.addElement(nameMacro);
			}
		
			//reinitialize the macrorule log
			SignatureApplicationFacade.getInstance().resetScelte();
		}
		else{
			modelUser.addElement("-: NO MACRORULES EXECUTED :-");
		}
	}

}
