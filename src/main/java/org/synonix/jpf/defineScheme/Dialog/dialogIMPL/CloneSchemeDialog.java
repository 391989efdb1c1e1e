/*
 * Asks for a new scheme name in a modal dialog and checks it before handing it back.
 * defineStructure builds a labelled text field plus Ok and reset buttons, and routes both buttons
 * to actionPerformed, which calls commit or reset. commit checks the name's form and asks
 * GeneralManagementFacade whether a scheme with that name already exists. On any error it shows
 * the messages, logs a warning, beeps and clears the field, and the dialog stays open; otherwise
 * it stores the name under "schemeName" through DSDialog.setValues and disposes the window.
 */
package org.synonix.jpf.defineScheme.Dialog.dialogIMPL;

import java.awt.BorderLayout;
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

/**
 * Dialog window to give schem's new name
 *
 */


public class CloneSchemeDialog extends DSDialog implements ActionListener{
	
	private static final long serialVersionUID = 1L;
	/**
	 * The only input; defineStructure creates it, commit reads it and reset clears it.
	 */
	private JFormattedTextField textName=null;

	
	/**
	 * Uses the ToolBoxFrame instance as owner and makes the window modal.
	 */
	public CloneSchemeDialog(){
		this(ToolBoxFrame.getIstance(), "Clone Scheme", true);
	}

	
	public CloneSchemeDialog(Frame owner, String title, boolean modal){
		super(owner, title, modal);
		defineStructure(getContentPane());
	}
	
	private void defineStructure(Container contentPane){
		
		String leftSpace="           ";	
		
		//message on the top
		ImageIcon icon = ResourceFunctions.openImageIcon(this.getClass(), "save.png");
		JLabel messageLabel=new JLabel("Scheme cloning \n          ", icon, SwingConstants.LEFT);
		contentPane.add(BorderLayout.NORTH, messageLabel);
		
		//Panels to hold data
		Dimension textDimension=new Dimension(150, 20);
		JPanel infoPanel=new JPanel();
		//first row, to introduce the scheme name
		JPanel firstRow=new JPanel();
		LayoutManager layout=new FlowLayout(FlowLayout.RIGHT, 30, 10);
		firstRow.setLayout(layout);
		JLabel nameLabel=new JLabel(leftSpace+"Name        ");
		
		textName=new JFormattedTextField();
		textName.setPreferredSize(textDimension);
		firstRow.add(nameLabel);
		firstRow.add(textName);
		infoPanel.add(firstRow);
		
		contentPane.add(BorderLayout.CENTER, infoPanel);
		contentPane.add(BorderLayout.EAST, new JLabel("  "));
		
		//Buttons to confirm data
		JPanel  controlPanel=new JPanel();
		JButton okButton=new JButton("Ok");
		okButton.setActionCommand("commit");
		okButton.addActionListener(this);
		JButton resetButton=new JButton("reset");
		// No action command is set, so getActionCommand returns the button text "reset", and
		// actionPerformed sends every command other than "commit" to reset.
		resetButton.addActionListener(this);
		controlPanel.add(okButton);
		controlPanel.add(resetButton);
		contentPane.add(BorderLayout.SOUTH, controlPanel);
	}
	
	public void actionPerformed(ActionEvent ae){
		JButton actionButton=(JButton)ae.getSource();
		String actionCommand=actionButton.getActionCommand();
		if (actionCommand.equals("commit")){
			commit();
			return;
		}
		else{
			reset();
			return;
		}
	}
	
	private void reset(){
		textName.setText("");
		
	}
	
	
	private void commit(){
		String schemeName=textName.getText();
		// Each check adds its own message, and every check runs even if an earlier one failed (the
		// single | does not short-circuit), so several problems can be reported at once.
		ErrorTable errors=new ErrorTable();
		
		
		//check on name
		if ((schemeName.equals("")) | schemeName.contains(" ") | (!Scheme.isValidName(schemeName)))
			errors.addError("invalid scheme name");
		
		//check that the name is not already in use
		if (GeneralManagementFacade.getInstance().getSchemeByName(schemeName)!=null)
			errors.addError("A scheme with this name already exists");
		
		//Verify the presence of errors
		if (!errors.isEmpty()){
			// The field is cleared and the method returns without calling setValues, so the user
			// can try again in the same dialog.
			JOptionPane.showMessageDialog(this, "Errors:\n"+errors);
			ProblemsScroll.getInstance().logWarning("Check data", "Cloning Scheme", "WorkSpace");
			getToolkit().beep();
			reset();
			return;
		}
		
		// Reached only when no check failed; the name goes under the key "schemeName" before
		// dispose closes the window.
		Map<String, Object> values=new HashMap<String, Object>();
		values.put("schemeName", schemeName);
		
		super.setValues(values);
		dispose();
		
	}

}
