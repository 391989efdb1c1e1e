/*
 * Shows a modal dialog asking for the name under which a scheme is saved, with one text field and
 * Ok and reset buttons. Ok rejects a name that is empty, contains a space, fails
 * Scheme.isValidName or is already returned by GeneralManagementFacade.getSchemeByName. On failure
 * it shows the collected errors, logs a warning, beeps and clears the field. On success it passes
 * a map with the key schemeName to the base dialog's setValues and disposes the window.
 */
package org.synonix.jpf.defineScheme.Dialog.dialogIMPL;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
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

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Dialog.DSDialog;
import org.synonix.jpf.defineScheme.utility.ErrorTable;

public class SaveSchemeDialog extends DSDialog implements ActionListener  {

	private static final long serialVersionUID = 1L;
	
	private JFormattedTextField textName = null;

	public SaveSchemeDialog() {
		// Uses the ToolBoxFrame instance as owner and makes the dialog modal.
		this(ToolBoxFrame.getIstance(),"Save Scheme",true);
	}
	
	public SaveSchemeDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		/*
		 * Create the structure
		 */
		defineStructure(super.getContentPane());
	}

	private void defineStructure(Container contentPane) {
		ImageIcon icon = ResourceFunctions.openImageIcon(
				this.getClass(),
				"save.png"
				);
		JLabel messageLabel = new JLabel("Scheme memorizations \n          " ,
				icon, SwingConstants.LEFT);
		contentPane.add("North", messageLabel);
		//Information panel
		JPanel infoPanel = new JPanel();
		
		JPanel firstRow = new JPanel();
	    // Right-aligned row with 30 px horizontal and 10 px vertical gaps.
	    LayoutManager layout = new FlowLayout(FlowLayout.RIGHT,30,10);
	    firstRow.setLayout(layout);
	    
	            
		String leftSpace="           ";
		Dimension textDimension= new Dimension(150,20);
		JLabel nameLabel =new JLabel(leftSpace+"Name        ");
		this.textName = new JFormattedTextField();
		this.textName.setPreferredSize(textDimension);
		firstRow.add(nameLabel);
		firstRow.add(textName);
		infoPanel.add(firstRow);
		contentPane.add("Center",infoPanel);
		// Spacer on the right edge
		contentPane.add("East",new JLabel("  "));
		
		
		//Control panel
		JPanel controlPanel = new JPanel();
		JButton okButton = new JButton("Ok");
		okButton.setActionCommand("commit");
		okButton.addActionListener(this);
		JButton resetButton = new JButton("reset");
		// No action command is set, so the button reports its text "reset", which actionPerformed
		// treats as a reset.
		resetButton.addActionListener(this);
		controlPanel.add(okButton);
		controlPanel.add(resetButton);
		contentPane.add("South",controlPanel);
	}
	public void actionPerformed(ActionEvent ae) {
		JButton actionButton = (JButton) ae.getSource();
		String actionCommand = actionButton.getActionCommand();
		// Anything other than "commit" clears the field.
		if(actionCommand.equals("commit")) commit();
		else reset();
   	}
	/*
	 * Azzera i campi
	 */
	
	private void reset(){
		// Only the name field exists, so clearing it resets the whole dialog.
		this.textName.setText("");
	}
	/* 
	 * Esegue controllo e restituisce eventualmente i valori inseriti
	 */
	
	private void commit(){
		// The name is checked exactly as typed, without trimming.
		String schemeName = this.textName.getText();

		
		ErrorTable errors = new ErrorTable();
		//Check if name is valid/not empty
		if (schemeName.equals("") |
				schemeName.contains(" ") |
				!Scheme.isValidName(schemeName)
				) 
		{
			errors.addError("invalid scheme name");
		}
		// Check if name already exists
		if (GeneralManagementFacade.getInstance().getSchemeByName(schemeName)!=null) {
			errors.addError("A scheme with this name already exists");
		}

		if (!errors.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Errors:\n" + errors);
			// The warning is logged under "New Scheme" and "WorkSpace", the same labels the
			// new-scheme dialog uses.
			ProblemsScroll.getInstance().logWarning("Check data",
					"New Scheme", "WorkSpace");
			getToolkit().beep();
			// Clearing the field on failure leaves the dialog open for another attempt.
			reset();
			return;
		}
		Map<String,Object> values = new HashMap<String,Object>();
		values.put("schemeName",schemeName);
		// The name is stored through the base dialog before dispose closes the window.
		super.setValues(values);
		dispose();
	}
}
