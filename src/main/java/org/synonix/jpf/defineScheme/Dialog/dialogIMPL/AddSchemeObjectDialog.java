/*
 * Modal dialog collecting the data for a new scheme object of one construct: a name, a checkbox
 * per bit or boolean property, a text field per varchar property and a combo box per reference,
 * with the construct's user bonds listed read-only. On Ok, commit builds a signature from the
 * checkbox values and checks it against the construct's signature. Only if compatible does it
 * validate the name and text values, then packs everything into a map for the option pane set
 * through setOptionPane and closes. Reset and failed validation clear every input.
 */
package org.synonix.jpf.defineScheme.Dialog.dialogIMPL;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Components.SpringUtilities;
import org.synonix.jpf.defineScheme.Dialog.DSDialog;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.ActionUtility;
import org.synonix.jpf.defineScheme.utility.ErrorTable;
import org.synonix.jpf.defineScheme.utility.SignatureHandler;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;

/**
 * Dialog per la costruzione di una SchemeObject
 * 
 */
public class AddSchemeObjectDialog extends DSDialog implements ActionListener {

	private static final long serialVersionUID = -8524084161233940594L;

	private Construct construct;

	private JFormattedTextField textName = null;

	/**
	 * One combo per reference, each carrying its Reference and a parallel list of candidate
	 * objects as client properties that commit reads back.
	 */
	private List<JComboBox> refCombos = new LinkedList<JComboBox>();

	/**
	 * Checkboxes for bit and boolean properties, each tagged with its Property; their states feed
	 * both the signature and the property map.
	 */
	private List<JCheckBox> propCheckBoxs = new LinkedList<JCheckBox>();

	/**
	 * Text fields for varchar properties, each tagged with its Property.
	 */
	private List<JFormattedTextField> propTextFields = new LinkedList<JFormattedTextField>();

	String leftSpace = "        ";

	/*
	 * Costruttore della AddSchemeObjectDialog.
	 */
	public AddSchemeObjectDialog(Construct c) 
	{
		// Height is half the screen height and width the screen width over 3.5, and the parent
		// centers that box; on a 1920x1080 screen this gives 540 by about 548 pixels placed at
		// 685, 270.
		super(ToolBoxFrame.getIstance(), "Add Scheme Object", true, Toolkit
				.getDefaultToolkit().getScreenSize().getHeight() / 2, Toolkit
				.getDefaultToolkit().getScreenSize().getWidth() / 3.5);
		// Must be set before defineStructure, which reads the construct.
		construct = c;
		this.defineStructure(getContentPane());

	}

	private void defineStructure(Container contentPane) 
	{
		ImageIcon icon = ResourceFunctions.openImageIcon(this.getClass(),
				"addConstruct.gif");
		JLabel messageLabel = new JLabel("SchemeObject Adding \n          ",
				icon, JLabel.LEFT);
		contentPane.add(BorderLayout.NORTH, messageLabel);

		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
		infoPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		// info Panel ====================
		//
		// general name panel
		JPanel namePanel = createNamePanel();
		infoPanel.add(namePanel);

		// bonds scroll panel
		JScrollPane bondPanel = createBondPanel();
		infoPanel.add(bondPanel);

		// properties panel
		Collection<Property> properties = construct.getProperties();
		// A section is left out when the construct has no properties or no references; the casts
		// require these collections to be List instances.
		if (!properties.isEmpty()) {
			JPanel propPanel = createPropertiesPanel((List<Property>) properties);
			infoPanel.add(propPanel);
		}

		// references panel
		Collection<Reference> references = construct.getReferences();
		if (!references.isEmpty()) {
			JPanel refPanel = createReferencesPanel((List<Reference>) references);
			infoPanel.add(refPanel);
		}

		// scrollable panel ==================
		//
		JScrollPane infoScroll = new JScrollPane(infoPanel);
		infoScroll.setBorder(BorderFactory.createEmptyBorder());

		contentPane.add(BorderLayout.CENTER, infoScroll);

		JPanel controlPanel = new JPanel();

		// control Panel =====================
		// Ok and reset button
		JButton okButton = new JButton("Ok");
		okButton.setActionCommand("commit");
		okButton.addActionListener(this);
		JButton resetButton = new JButton("reset");
		resetButton.setActionCommand("reset");
		resetButton.addActionListener(this);
		controlPanel.add(okButton);
		controlPanel.add(resetButton);

		contentPane.add(BorderLayout.SOUTH, controlPanel);

	}

	private JPanel createReferencesPanel(List<Reference> references) {

		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Create a Border for the panel
		p.setBorder(BorderFactory.createTitledBorder("References"));

		// text area dimension
		Dimension textDimension = new Dimension(150, 20);

		// panel con layout a springs
		JPanel pSpring = new JPanel();
		pSpring.setLayout(new SpringLayout());

		// aggiungo i riferimenti del costrutto alla dialog per l'inserimento
		for (Reference ref : references) {

			// ==== label (name of reference)
			JLabel nameLabel = new JLabel(ref.getName() + "           ",
					JLabel.LEFT);

			// ==== JComboBox
			// contains the names of compatible SchemeObjects that can become the reference
			Vector<String> v = new Vector<String>(); 

			// contains the compatible SchemeObjects
		    List<SchemeObject> compatibleTargetObjects = new LinkedList<SchemeObject>();

			// Only objects of the current scheme whose construct name equals the target
			// construct's name are offered; with no target construct the combo holds just the
			// unspecified entry.
			if (ref.getTargetConstruct() != null){ // ho un construct target impostato in assenza di costrutto target il riferimento non ha valore
			
				String targetConstruct = ref.getTargetConstruct().getName();
				
				List<SchemeObject> schemeObjects = (List<SchemeObject>) ActionUtility.getScheme().getAbstractConstructs();
				Iterator<SchemeObject> i = schemeObjects.iterator();
				SchemeObject o = null;
				
				while(i.hasNext()){
					o = i.next();
					String referenceConstruct = o.getMetaInfo().getName();
					if(targetConstruct.equals(referenceConstruct)){
						compatibleTargetObjects.add(o);
						// Name and object are appended together, so a combo index maps to the same
						// position in compatibleTargetObjects.
						v.add(o.getName());
					}
				}
					
			}
			
			// l'elemento l'oggetto NULL non ha un nome di riferimento
			SchemeObject nullReferenceObject = null; 
			
			// la voce indica che il riferimento non ha un valore
			String nullReferenceName = "(MDM_UNSPECIFIED)"; 
			
			// proprietà MDM_UNSPECIFIED di default
			compatibleTargetObjects.add(nullReferenceObject); 
			// The last entry pairs the unspecified label with null, which commit treats as no
			// reference; with objects a of X, b of Y, c of X and target X, the combo shows a, c,
			// (MDM_UNSPECIFIED) against a, c, null.
			v.add(nullReferenceName);
			
			JComboBox combo = new JComboBox(v);
			combo.setPreferredSize(textDimension);
			combo.putClientProperty("reference", ref);
			combo.putClientProperty("compatibleTargetObjects", compatibleTargetObjects);
			this.refCombos.add(combo);

			// aggiungo i componenti al pannello a Springs
			pSpring.add(nameLabel);
			pSpring.add(combo);

		}
		// Setto le springs per ottenere in tutte le caselle la stessa dimensione
		SpringUtilities.makeCompactGrid(pSpring, references.size(), 2, 6, 6, 6,
				6);

		p.add(pSpring);
		return p;
	}

	private JPanel createPropertiesPanel(List<Property> properties) {
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));

		p.setBorder(BorderFactory.createTitledBorder("Properties"));

		// area di testo e checkbox dimension
		Dimension textDimension = new Dimension(150, 20);

		// panel con layout a springs
		JPanel pSpring = new JPanel();
		pSpring.setLayout(new SpringLayout());

		// aggiungo le proprietà del costrutto alla dialog per l'inserimento
		int a = 0, i = 0;

		// Property types other than bit, boolean and varchar get no input and never reach the map
		// built in commit.
		for (Property prop : properties) {
			if (prop.getType().equals("bit") | prop.getType().equals("boolean")) {

				// a and i count only the rows actually added, each of two components, so the
				// grid's row count matches its contents.
				a++;
				JCheckBox box = new JCheckBox();
				box.putClientProperty("property", prop);
				this.propCheckBoxs.add(box);
				JLabel bLabel = new JLabel(prop.getName());
				bLabel.setLabelFor(box);
				box.setSelected(false);

				pSpring.add(bLabel);
				pSpring.add(box);

			}

			if (prop.getType().equals("varchar")) {

				i++;
				// ==== label (name of property)
				JLabel nameLabel = new JLabel(prop.getName() + "           ",
						JLabel.LEFT);

				// ==== value text field
				JFormattedTextField textValue = new JFormattedTextField();
				textValue.setPreferredSize(textDimension);
				textValue.putClientProperty("property", prop);
				this.propTextFields.add(textValue);

				// aggiungo nome, valore al panel a springs
				pSpring.add(nameLabel);
				pSpring.add(textValue);

			}
		}

		// setto le springs per avere in ogni casella la dimensione uguale
		SpringUtilities.makeCompactGrid(pSpring, a+i, 2, 6, 6, 6, 6);

		p.add(pSpring);
		return p;

	}

	/**
	 * Builds the General section holding the name field that commit validates.
	 */
	private JPanel createNamePanel() {

		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createTitledBorder("General"));
		p.setLayout(new FlowLayout(FlowLayout.LEFT));

		// area di testo dimensions
		Dimension textDimension = new Dimension(150, 20);

		// ==== name text field ========
		// label
		JLabel nameLabel = new JLabel(leftSpace + "Name        ");

		// textArea
		this.textName = new JFormattedTextField();
		this.textName.setPreferredSize(textDimension);

		p.add(nameLabel);
		p.add(this.textName);

		return p;

	}


	private JScrollPane createBondPanel() {
		String bond = construct.getUserBonds();
		DefaultListModel listModel = new DefaultListModel();
		listModel.addElement("BONDS Created:");
        listModel.addElement("");
		// A null bond string or the literal true, in any case, means the construct has no
		// constraint.
		if(bond != null && !bond.equalsIgnoreCase("true")){
			// Each alternative returned by analizeBonds is followed by an OR separator line.
			List<String> vincoli = SignatureHandler.getInstance().analizeBonds(bond);
			for(String s :vincoli){
				listModel.addElement(s);
				listModel.addElement("        OR");
			}
			// Drops the trailing separator: alternatives A and B give header, blank, A, OR, B; if
			// analizeBonds returns nothing the last element is the blank line and nothing is
			// removed.
			if(listModel.get(listModel.getSize()-1).equals("        OR")){
				listModel.remove((listModel.getSize()-1));
			}
		}else{
			listModel.addElement("- NO BOND CONSTRAINED -");
		}

		JList lista = new JList(listModel);
		JScrollPane scrollPane=new JScrollPane(lista,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(BorderFactory.createTitledBorder("Bonds"));
		scrollPane.setPreferredSize(new Dimension(150,100));
		return scrollPane;
	}

	
	@Override
	public void actionPerformed(ActionEvent ae) 
	{
		// Only the Ok and reset buttons register this listener, so the cast holds and any command
		// other than commit resets.
		JButton actionButton = (JButton) ae.getSource();

		String actionCommand = actionButton.getActionCommand();

		if (actionCommand.equals("commit")) {
			this.commit();
		} else {
			this.reset();
		}

	}

	// Cancella i valori di tutti i campi
	private void reset() {
		this.textName.setText("");
		
		for (JComboBox refCombo : this.refCombos) {
			// Index 0 is the first compatible object, or the unspecified entry only when there is
			// none.
			refCombo.setSelectedIndex(0);
		}

		for (JCheckBox check : this.propCheckBoxs) {
			check.setSelected(false);
		}

		for (JFormattedTextField propText : this.propTextFields) {
			propText.setText("");
		}
	}

	
	private void commit() {
		String superModelConstructName = "";
		Collection<Construct> smConstructs = construct.getSuperModelConstructs();
		Iterator<Construct> it = smConstructs.iterator();
		// With several super-model constructs the loop keeps the last name; with none it stays
		// empty.
		while(it.hasNext()){
			Construct c = it.next();
			superModelConstructName = c.getName();
		}
		String constructSignature = construct.getSignature();
		String newSignature ="true";

		//analisi della signature
		for(JCheckBox chech : this.propCheckBoxs){
			Property p = (Property)chech.getClientProperty("property");
			boolean value = chech.isSelected();
			newSignature = SignatureHandler.getInstance().createSignature(newSignature, p.getMetaInfo().getName(), value, superModelConstructName);
		}

		SignatureApplicationUtility compatibilityChecker = SignatureApplicationUtility.getInstance();
		// Name and value validation run only once the new signature is compatible with the
		// construct's.
		if(compatibilityChecker.isCompatibile(constructSignature, newSignature))
		{
			ErrorTable errors = new ErrorTable();

			String objName = textName.getText();
			// The name must be non-empty, free of spaces and accepted by SchemeObject.isValidName;
			// the non-short-circuit | evaluates all three.
			if (objName.equals("") | objName.contains(" ") | !SchemeObject.isValidName(objName)) {
				errors.addError("invalid scheme-object name");
			}

			for (JFormattedTextField propText : this.propTextFields) {
				String propTextValue = propText.getText();
				// Every varchar value is required and may not contain spaces; each failing field
				// adds its own error line.
				if (propTextValue.equals("") | propTextValue.contains(" ")) {
					errors.addError("invalid property value");
				}
			}

			/*
			 * controllo la presenza di errori da mandare all'utente in caso
			 * contrario ritorno l'insieme dei valori(nome oggetto, map Property
			 * valore, map Reference valore)
			 */
			if (!errors.isEmpty()) {
				JOptionPane.showMessageDialog(this,
						"Errors:\n" + errors.toString());
				ProblemsScroll.getInstance().logWarning("Check data",
						"New SchemeObject", "");
				this.getToolkit().beep();
				// On errors all inputs are cleared, valid ones included.
				this.reset();
			} else {
				Map<String, Object> values = new HashMap<String, Object>();

				values.put("objName", objName);

				Map<Property, String> objPropertyMap = new HashMap<Property, String>();
				// Checkbox states are stored as the strings true or false in the same
				// Property-to-String map as the text values.
				for (JCheckBox chech : this.propCheckBoxs) {
					objPropertyMap.put((Property) chech
							.getClientProperty("property"), (new Boolean(chech
							.isSelected())).toString());
				}
				for (JFormattedTextField propTextValue : this.propTextFields) {
					objPropertyMap.put((Property) propTextValue
							.getClientProperty("property"), propTextValue
							.getText());
				}
				values.put("objProperties", objPropertyMap);

				Map<Reference, SchemeObject> objReferenceMap = new HashMap<Reference, SchemeObject>();
				for (JComboBox combo : this.refCombos) {
					int index = combo.getSelectedIndex();
					SchemeObject targetObject = ((List<SchemeObject>) combo
							.getClientProperty("compatibleTargetObjects")).get(index);
					System.out.println("XYZ: "+targetObject);
					// A combo left on the unspecified entry adds no map entry.
					if (targetObject != null){
						objReferenceMap.put((Reference) combo
								.getClientProperty("reference"), targetObject);
					}
				}
				values.put("objReferences", objReferenceMap);

				// Requires setOptionPane to have been called, since the option pane field starts
				// as null.
				super.setValues(values);

				// chiudo la dialog
				this.dispose();

			}
		}else{
			// On a signature mismatch the inputs are kept, so the checkboxes can be changed and
			// committed again.
			JOptionPane.showMessageDialog(ToolBoxFrame.getIstance(),"Properties' signs you have choosen don't match with Construct's bonds","Warning",JOptionPane.ERROR_MESSAGE);
			ProblemsScroll.getInstance().logWarning("Check properties' signs","New SchemeObject","");
			this.getToolkit().beep();
		}
	}

}
