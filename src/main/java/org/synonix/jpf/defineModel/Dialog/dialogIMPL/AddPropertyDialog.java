/*
 * Modal dialog that asks for a new property name for the construct of the node info held by
 * ActionUtility. The constructor builds the form, and actionPerformed sends the Ok button to
 * commit and the reset button to clearing the field. Commit checks the name's format and that the
 * construct has no property of that name; on success it passes propertyName to the option pane and
 * disposes the dialog, otherwise it reports the errors and clears the field.
 */
package org.synonix.jpf.defineModel.Dialog.dialogIMPL;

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

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Tree.ObjectDescription.NodeInfo;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.ActionUtility;
import org.synonix.jpf.defineModel.utility.ErrorTable;

public class AddPropertyDialog extends DMDialog implements ActionListener {

	
	private static final long serialVersionUID = 4094597154158564292L;

	private JFormattedTextField textName=null;
	
	/**
	 * Property given to the one-argument constructor; assigned only after the chained constructor
	 * has built the layout.
	 */
	Property superProperty;
	
	

	public AddPropertyDialog(Property superProp) {

		this(ToolBoxFrame.getIstance(),"Add Property",true);
		this.superProperty=superProp;
	
	}
	
	public AddPropertyDialog(Frame owner, String title, boolean modal) {
		// The owner is always ToolBoxFrame's instance and the dialog always modal, regardless of
		// the arguments.
		super(ToolBoxFrame.getIstance(),title,true);
				
		defineStructure(this.getContentPane());
	}
	
	
	private void defineStructure(Container contentPane){
		
		
		// Replaces DMDialog's computed size while keeping its location.
		this.setSize(new Dimension(350,150));
		
		//title
        ImageIcon icon=ResourceFunctions.openImageIcon(this.getClass(),"addProperty.gif");
		
		JLabel messageLabel= new JLabel("Property definition " +
				"\n          ",icon,JLabel.LEFT);
		contentPane.add("North", messageLabel);
		
		//central Panel
		
		JPanel infoPanel=new JPanel();
		
		//first line - property
		JPanel firstRow=new JPanel();
		LayoutManager layout=new FlowLayout(FlowLayout.RIGHT,30,10);
		firstRow.setLayout(layout);
		
		String leftSpace="           ";
		
		Dimension textDimension=new Dimension(150,20);
		
		JLabel nameLabel=new JLabel(leftSpace+"Name        ");
		
		textName=new JFormattedTextField();
		
		textName.setPreferredSize(textDimension);

		firstRow.add(nameLabel);
		firstRow.add(textName);
		
		
		infoPanel.add(firstRow);
	

		contentPane.add("Center", infoPanel);
		//end central panel
		
		contentPane.add("East", new JLabel("  "));
		
		
		//bottom panel
		JPanel controlPanel=new JPanel();
		
		JButton okButton=new JButton("Ok");
		okButton.setActionCommand("commit");
		okButton.addActionListener(this);
		
		JButton resetButton=new JButton("reset");
		// Without an action command the button reports its label, which actionPerformed routes to
		// reset.
		resetButton.addActionListener(this);
		
		controlPanel.add(okButton);
		controlPanel.add(resetButton);
		
		contentPane.add("South", controlPanel);
	
	}
	
	
	public void actionPerformed(ActionEvent ae) {

		JButton actionButton=(JButton)ae.getSource();
		String actionCommand=actionButton.getActionCommand();
			
		if(actionCommand.equals("commit")){
			commit();
		}else{
			reset();
		}
		
	}

	private void reset(){
		
		textName.setText("");
		
	}
	
	private void commit(){
		
		
		NodeInfo  nodeInfo =ActionUtility.getNodeInfo();
		
		Construct construct=nodeInfo.getConstruct();
				
		String propertyName=textName.getText();
	
		
		ErrorTable errors=new ErrorTable();
	
		// All three tests are evaluated; any failure adds the single message about an invalid
		// name, so an empty name or one with a space gives one entry.
		if(propertyName.equals("") | propertyName.contains(" ") | !Property.isValidName(propertyName)){
			errors.addError("invalid property name");
		}
		
		// The lookup runs even for an invalid name, so both messages may be shown together.
		if(construct.getProperty(propertyName)!=null){
			errors.addError("The construct already contains a property with this name");
		}
		
		
		
		if(!errors.isEmpty()){
			
			JOptionPane.showMessageDialog(this,"Errors:\n"+errors);
			ProblemsScroll.getInstance().logWarning("Check data","Add Property","construct");
			getToolkit().beep();
			// The field is cleared and the dialog stays open for another try.
			reset();
			return;
				
		}

		
		Map<String,String> values=new HashMap<String, String>();
		values.put("propertyName", propertyName);
		
		// setOptionPane must have been called before the user commits.
		super.setValues(values);
		
		dispose();
		
	}
	

}
