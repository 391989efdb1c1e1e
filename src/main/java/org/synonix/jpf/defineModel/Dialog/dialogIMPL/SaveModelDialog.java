/*
 * Collects a name and a short name for saving a model, validates both, and passes them back
 * through the parent dialog's value map. The form is built once in the constructors; Ok routes to
 * commit and reset clears both fields. commit gathers every failed check into an ErrorTable. On
 * any error it shows them, logs a warning, beeps, clears the fields and leaves the dialog open;
 * otherwise it stores "modelName" and "modelShortName" and hides the dialog.
 */
package org.synonix.jpf.defineModel.Dialog.dialogIMPL;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.synonix.commons.beans.model.Model;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.utility.ErrorTable;

public class SaveModelDialog extends DMDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JFormattedTextField textName = null;
	private JFormattedTextField textShortName = null;
	
	public SaveModelDialog() {
		this(ToolBoxFrame.getIstance(),"Save Model",true);
	}
	
	/**
	 * The owner and modal arguments are not used; the parent always gets the tool's main frame and
	 * modal true.
	 */
	public SaveModelDialog(Frame owner, String title, boolean modal) {
		super(ToolBoxFrame.getIstance(),title,true);
		defineStructure(getContentPane());
	}
	
	private void defineStructure(Container contentPane) {
		super.setSize(new Dimension(350, 150));
		ImageIcon icon = ResourceFunctions.openImageIcon(this.getClass(),
				"save.png");
		JLabel messageLabel = new JLabel("Model memorization \n          ",
				icon, SwingConstants.LEFT);
		contentPane.add("North", messageLabel);

		JPanel infoPanel = new JPanel();
		// Two stacked rows, one per field; both rows share a single right-aligned FlowLayout
		// instance with a 30-pixel horizontal gap.
		infoPanel.setLayout(new GridLayout(2, 1));

		JPanel firstRow = new JPanel();
		LayoutManager layout = new FlowLayout(FlowLayout.RIGHT, 30, 0);
		firstRow.setLayout(layout);

		JPanel secondRow = new JPanel();
		secondRow.setLayout(layout);

		String leftSpace = "           ";
		Dimension textDimension = new Dimension(150, 20);

		JLabel nameLabel = new JLabel(leftSpace + "Name        ");
		textName = new JFormattedTextField();
		textName.setPreferredSize(textDimension);
		firstRow.add(nameLabel);
		firstRow.add(textName);

		JLabel shortNameLabel = new JLabel(leftSpace + "Shortname");
		textShortName = new JFormattedTextField();
		textShortName.setPreferredSize(textDimension);
		secondRow.add(shortNameLabel);
		secondRow.add(textShortName);

		infoPanel.add(firstRow);
		infoPanel.add(secondRow);
		contentPane.add("Center", infoPanel);
		contentPane.add("East", new JLabel("  "));

		// CONTROL BUTTONS
		JPanel controlPanel = new JPanel();
		JButton okButton = new JButton("Ok");
		okButton.setActionCommand("commit");
		okButton.addActionListener(this);
		// Without an explicit action command Swing reports the label "reset", which
		// actionPerformed treats as the non-commit case.
		JButton resetButton = new JButton("reset");
		resetButton.addActionListener(this);

		controlPanel.add(okButton);
		controlPanel.add(resetButton);

		contentPane.add("South", controlPanel);

	}

	/*
	 * comportamentoPulsanti
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		JButton actionButton = (JButton) ae.getSource();
		String actionCommand = actionButton.getActionCommand();
		if (actionCommand.equals("commit"))
			commit();
		else
			reset();
	}

	private void reset() {
		this.textName.setText("");
		this.textShortName.setText("");
	}

	/*
	 * pressPulsanteOK E' stato premuto il pulsante Ok
	 */

	private void commit() {
		// Both fields are read before any check, so errors for name, short name and duplicates are
		// reported together in one message.
		String modelName = this.textName.getText();
		String modelShortName = this.textShortName.getText();
		ErrorTable errors = new ErrorTable();
		// Example: if Model.isValidName accepts "sales" and the short name is left empty, only
		// "invalid model shortname" is added, plus the duplicate error when a cached model named
		// "sales" exists.
		if (modelName.equals("") | modelName.contains(" ")
				| !Model.isValidName(modelName))
			errors.addError("invalid model name");

		if (modelShortName.equals("") | modelShortName.contains(" ")
				| !Model.isValidShortName(modelShortName))
			errors.addError("invalid model shortname");

		// Uniqueness is checked only against models the facade has cached by name, and only the
		// full name is compared, never the short name.
		if (GeneralManagementFacade.getInstance().getModelCachedByName(modelName) != null) {
			errors.addError("A model with this name aleady exists");
		}
		if (!errors.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Errors:\n" + errors);
			ProblemsScroll.getInstance().logWarning("Check data",
					"Rename Model", "model");
			this.getToolkit().beep();
			// Both fields are cleared, so a valid name must be retyped even when only the short
			// name was wrong.
			reset();
			return;
		}

		Map<String, String> values = new HashMap<String, String>();
		values.put("modelName", modelName);
		values.put("modelShortName", modelShortName);

		// The values are stored in the base dialog before it is hidden.
		super.setValues(values);
		this.setVisible(false);
	}
}
