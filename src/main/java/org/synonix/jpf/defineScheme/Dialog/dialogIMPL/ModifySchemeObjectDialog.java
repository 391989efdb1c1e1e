/*
 * Builds a modal dialog that edits one scheme object: its name, the values of its properties and
 * the targets of its references, with the rows driven by the object's construct metadata. The
 * constructor builds every widget once. Each property checkbox, property text field and reference
 * combo stores its metadata as a client property, so commit can turn widget state back into maps
 * without a separate lookup. Ok validates the name and text values: on failure it shows the
 * errors, logs a warning, beeps and clears the inputs; on success it passes objName, objProperties
 * and objReferences to the base dialog's setValues and disposes the window.
 */
package org.synonix.jpf.defineScheme.Dialog.dialogIMPL;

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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Components.SpringUtilities;
import org.synonix.jpf.defineScheme.Dialog.DSDialog;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.ActionUtility;
import org.synonix.jpf.defineScheme.utility.ErrorTable;

public class ModifySchemeObjectDialog extends DSDialog implements ActionListener {

	private final static long serialVersionUID = -5553687076607083358L;

	private SchemeObject obj;

	private Construct construct;

	private JFormattedTextField textName = null;

	/**
	 * One combo per reference row, in panel order; each carries its Reference under "reference"
	 * and the parallel candidate list under "compatibleTargetObjects", so the selected index picks
	 * the target object.
	 */
	private List<JComboBox> refCombos = new LinkedList<JComboBox>();

	/**
	 * Checkboxes for properties typed bit or boolean; each carries its Property under "property".
	 */
	private List<JCheckBox> propCheckBoxs = new LinkedList<JCheckBox>();

	/**
	 * Text fields for varchar properties; each carries its Property under "property".
	 */
	private List<JFormattedTextField> propTextFields = new LinkedList<JFormattedTextField>();

	String leftSpace = "        ";

	public ModifySchemeObjectDialog(SchemeObject schemeOBJ) {
		// Passes half the screen height and the screen width divided by 3.5, e.g. 540 and about
		// 549 on a 1920x1080 screen.
		super(ToolBoxFrame.getIstance(), "Modifing Object", true, Toolkit
				.getDefaultToolkit().getScreenSize().getHeight() / 2d, Toolkit
				.getDefaultToolkit().getScreenSize().getWidth() / 3.5);
		this.obj = schemeOBJ;
		// The construct's property and reference lists decide which panels are built, so obj must
		// be assigned first.
		this.construct = (Construct) obj.getMetaInfo();
		// Runs after both fields are set because every panel builder reads obj and construct.
		defineStructure(super.getContentPane());
	}

	private void defineStructure(Container contentPane) {
		ImageIcon icon = ResourceFunctions.openImageIcon(this.getClass(),
				"renameConstruct.gif");
		JLabel messageLabel = new JLabel("SchemeObject Modifying \n          ",
				icon, SwingConstants.LEFT);
		contentPane.add("North", messageLabel);
		// Information panel
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
		infoPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		// The name panel
		JPanel namePanel = createNamePanel();
		infoPanel.add(namePanel);
		// The properties panel

		Collection<Property> props = this.construct.getProperties();
		// Without declared properties no panel is added, both property lists stay empty and commit
		// sends an empty property map.
		if (props.isEmpty() == false) {
			JPanel propPanel = createPropertiesPanel((List<Property>) props);
			infoPanel.add(propPanel);
		}
		// The references panel
		Collection<Reference> refs = this.construct.getReferences();
		if (refs.isEmpty() == false) {
			infoPanel.add(createReferencesPanel((List<Reference>) refs));
		}
		// The scroll pane keeps long property and reference lists reachable within the dialog's
		// set size.
		JScrollPane infoScroll = new JScrollPane(infoPanel);
		infoScroll.setBorder(BorderFactory.createEmptyBorder());
		contentPane.add("Center", infoScroll);
		// Control panel
		JPanel controlPanel = new JPanel();
		JButton okButton = new JButton("Ok");
		okButton.setActionCommand("commit");
		okButton.addActionListener(this);
		JButton resetButton = new JButton("reset");
		resetButton.setActionCommand("reset");
		resetButton.addActionListener(this);
		controlPanel.add(okButton);
		controlPanel.add(resetButton);
		contentPane.add("South", controlPanel);
	}

	private JPanel createReferencesPanel(List<Reference> references) {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.setBorder(BorderFactory.createTitledBorder("References"));
		Dimension textDimension = new Dimension(150, 20);
		JPanel pSpring = new JPanel();
		pSpring.setLayout(new SpringLayout());
		// Rows come from the object's own references; the passed list only supplies the grid row
		// count.
		for (SchemeObjectReference soRef : obj.getReferences()) {
			Reference ref = soRef.getMetaInfo();
			JLabel nameLabel = new JLabel(ref.getName() + "           ",SwingConstants.LEFT);
			Vector<String> items = new Vector<String>();
			List<SchemeObject> compatibleTargetObjects = new LinkedList<SchemeObject>();
			int index = 0;
			// This stays -1 when the current target is null or not among the candidates, which
			// preselects the unspecified entry.
			int selectedItem=-1;
			// Without a target construct the combo offers only the unspecified entry.
			if(ref.getTargetConstruct()!=null){
				
				String targetConstruct = ref.getTargetConstruct().getName();
				List<SchemeObject> schemeObjects = (List<SchemeObject>) ActionUtility
				.getSOScheme().getAbstractConstructs();
		
				Iterator<SchemeObject> iterator = schemeObjects.iterator();
		
				SchemeObject o = null;
				// Candidates are the abstract constructs of the current scheme whose construct
				// name matches the target; index counts only matches, so it stays aligned with
				// items and compatibleTargetObjects.
				while (iterator.hasNext()) {
					o = iterator.next();
					String referenceConstruct = o.getMetaInfo().getName();
					if (targetConstruct.equals(referenceConstruct)) {//check if
						// referenceConstruct
						// match the
						// targetConstruct
						compatibleTargetObjects.add(o);
						String soTargName = o.getName();
						items.add(soTargName);
						SchemeObject soRefTarget=soRef.getValue();
						if(soRefTarget!=null){
							// The current target is found by name; if two candidates share that
							// name, the later one is selected.
							if(soTargName.equals(soRefTarget.getName())){
								selectedItem=index;
							}
						}
						index++;
					}
				}
			}
			SchemeObject nullReferenceObject = null ;
			String nullReferenceName = "(MDM_UNSPECIFIED)";
			// Null is appended to both lists so they keep equal length; choosing
			// "(MDM_UNSPECIFIED)" commits a null target.
			compatibleTargetObjects.add(nullReferenceObject);
			items.add(nullReferenceName);
			JComboBox combo = new JComboBox(items);
			combo.setPreferredSize(textDimension);
			// With candidates A and B and current target B, items are [A, B, unspecified] and
			// index 1 is selected; with no matching target, index 2.
			combo.setSelectedIndex(selectedItem < 0 ? items.size() - 1 : selectedItem);
			combo.putClientProperty("reference", ref);
			combo.putClientProperty("compatibleTargetObjects",
					compatibleTargetObjects);
			this.refCombos.add(combo);
			pSpring.add(nameLabel);
			pSpring.add(combo);
		}
		SpringUtilities.makeCompactGrid(pSpring, references.size(), 2,			//num of rows  //num per row
				6, 6, // initX, initY
				6, 6);// xPad, yPad
		panel.add(pSpring);
		return panel;
	}

	private JPanel createPropertiesPanel(List<Property> properties) {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.setBorder(BorderFactory.createTitledBorder("Properties"));
		Dimension textDimension = new Dimension(150, 20);
		JPanel pSpring = new JPanel();
		pSpring.setLayout(new SpringLayout());
		int boolCount=0;
		int textCount=0;
		for (SchemeObjectProperty soProp : obj.getProperties()) {
			Property prop = soProp.getMetaInfo();
			// A property typed neither bit, boolean nor varchar gets no row and is absent from the
			// committed map.
			if(prop.getType().equals("bit") | prop.getType().equals("boolean")){
				boolCount++;
				JCheckBox box = new JCheckBox();
				box.putClientProperty("property", prop);
				propCheckBoxs .add(box);
				JLabel bLabel = new JLabel(prop.getName());
				bLabel.setLabelFor(box);
				// new Boolean(String) is true only for "true" in any case, so null or any other
				// value shows unchecked.
				box.setSelected(new Boolean(soProp.getValue()));
				pSpring.add(bLabel);
				pSpring.add(box);
			}
			if(prop.getType().equals("varchar")){
				textCount++;
				JLabel nameLabel = new JLabel(prop.getName()	+ "           ",SwingConstants.LEFT);
				// pre-filled with the property's current value
				JFormattedTextField textValue =new JFormattedTextField(soProp.getValue());
				textValue.setPreferredSize(textDimension);
				textValue.putClientProperty("property", prop);
				propTextFields.add(textValue);
				pSpring.add(nameLabel);
				pSpring.add(textValue);
			}
		}		
		// Counts only rows actually added, so the grid's rows times two columns matches the number
		// of components.
		SpringUtilities.makeCompactGrid(pSpring, boolCount+textCount, 2,//num of rows  //num per row	
				6, 6, // initX, initY
				6, 6);// xPad, yPad
		panel.add(pSpring);
		return panel;
	}

	/*
	 * Create the JTextField Name
	 */
	private JPanel createNamePanel() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder("General"));
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		Dimension textDimension = new Dimension(150, 20);
		JLabel nameLabel = new JLabel(leftSpace + "Name        ");
		this.textName = new JFormattedTextField(obj.getName());
		this.textName.setPreferredSize(textDimension);
		panel.add(nameLabel);
		panel.add(textName);
		return panel;
	}

	public void actionPerformed(ActionEvent ae) {
		JButton actionButton = (JButton) ae.getSource();
		String actionCommand = actionButton.getActionCommand();
		// Any command other than "commit" resets the fields.
		if (actionCommand.equals("commit"))
			commit();
		else
			reset();
	}

	/**
	 * Combos go back to index 0, which is the first candidate or, with no candidates, the
	 * unspecified entry.
	 */
	private void reset() {
		this.textName.setText("");
		for (JComboBox refCombo : refCombos) {						
			refCombo.setSelectedIndex(0);
		}
		for (JCheckBox check : propCheckBoxs) {
			check.setSelected(false);
		}
		for (JFormattedTextField propText : propTextFields) {
			propText.setText("");
		}
	}

	private void commit() {
		ErrorTable errors = new ErrorTable();
		String objName = this.textName.getText();
		// The non-short-circuit | evaluates all three checks; the name must be non-empty, free of
		// spaces and accepted by isValidName.
		if (objName.equals("") | objName.contains(" ") | !SchemeObject.isValidName(objName)) {
			errors.addError("invalid scheme-object name");
		}
		for (JFormattedTextField propText : propTextFields) {
			String propTextValue = propText.getText();
			// Adds one error per bad field, so two empty text fields give two "invalid property
			// value" lines.
			if(propTextValue.equals("") |propTextValue.contains(" ")){
				errors.addError("invalid property value");
			}
		}
		// On failure every input is cleared, including valid ones, and the dialog stays open.
		if (!errors.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Errors:\n" + errors);
			ProblemsScroll.getInstance().logWarning("Check data",
					"New SchemeObject", "");
			getToolkit().beep();
			reset();
			return;
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("objName", objName);
		Map<Property,String> objPropertyMap = new HashMap<Property,String>();
		for(JCheckBox chech:propCheckBoxs){
			// Checkbox states are stored as "true" or "false" strings in the same Property-keyed
			// map as the text values.
			objPropertyMap.put((Property)chech.getClientProperty("property"), new Boolean(chech.isSelected()).toString());
		}
		for(JFormattedTextField propTextValue:propTextFields){
			objPropertyMap.put((Property)propTextValue.getClientProperty("property"), propTextValue.getText());
		}
		values.put("objProperties", objPropertyMap);
		Map<Reference,SchemeObject>objReferenceMap=new HashMap<Reference,SchemeObject>();
		for(JComboBox combo: refCombos){
			int index=combo.getSelectedIndex();
			// The selected index addresses the parallel candidate list; the last entry yields
			// null.
			SchemeObject targetObject =((List<SchemeObject>)combo.getClientProperty("compatibleTargetObjects")).get(index);
			objReferenceMap.put((Reference) combo.getClientProperty("reference"), targetObject);
		}
		values.put("objReferences", objReferenceMap);
		
		
		// Values are stored through the base dialog before dispose closes the window.
		super.setValues(values);
		dispose();
	}
}
