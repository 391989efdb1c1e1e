/*
 * Modal dialog that asks for a new construct name and checks it against the model of the node info
 * held by ActionUtility. The constructor builds the form, and actionPerformed sends the Ok button
 * to commit and the reset button to clearing the field. A valid name goes to the option pane as
 * the single entry constructName and the dialog is disposed; invalid input is reported and the
 * dialog stays open with an empty field.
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
import org.synonix.commons.beans.model.Model;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.Tree.ObjectDescription.NodeInfo;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.ActionUtility;
import org.synonix.jpf.defineModel.utility.ErrorTable;

public class AddConstructDialog extends DMDialog implements ActionListener {

	private static final long serialVersionUID = 5498935452024357548L;
	
	private JFormattedTextField textName=null;
	
	
	public AddConstructDialog() {

		this(ToolBoxFrame.getIstance(),"Add Construct",true);
	
	}
	
	public AddConstructDialog(Frame owner, String title, boolean modal) {
		// The dialog is always owned by ToolBoxFrame's instance and always modal, whatever owner
		// and modal are passed.
		super(ToolBoxFrame.getIstance(),title,true);
				
		defineStructure(this.getContentPane());
	}
	
	
	private void defineStructure(Container contentPane){
		
		
		// Replaces the size computed by DMDialog but keeps its top-left corner, which was placed
		// for the smaller centred size.
		this.setSize(new Dimension(350,150));
		
		//title
        ImageIcon icon=ResourceFunctions.openImageIcon(this.getClass(),"addConstruct.gif");
		JLabel messageLabel= new JLabel("Construct creation " +
				"\n          ",icon,JLabel.LEFT);
		contentPane.add("North", messageLabel);
		
		//central Panel
		
		JPanel infoPanel=new JPanel();
		
		//first line - name
		JPanel firstRow=new JPanel();
		// Right-aligned row with 30-pixel horizontal and 10-pixel vertical gaps.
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
		// With no action command set, the button reports its label "reset"; actionPerformed treats
		// anything other than commit as reset.
		resetButton.addActionListener(this);
		
		controlPanel.add(okButton);
		controlPanel.add(resetButton);
		
		contentPane.add("South", controlPanel);
	
	}
	
	
	public void actionPerformed(ActionEvent ae) {

		// The cast holds because only the two buttons register this listener.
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
		
		
		NodeInfo nodeInfo=ActionUtility.getNodeInfo();
		
		Model model=nodeInfo.getModel();
		
		String constructName=textName.getText();
	
		ErrorTable errors=new ErrorTable();
		
	
		// The non-short-circuit | evaluates all three tests; for example "my construct" fails on
		// the space whatever isValidName says.
		if(constructName.equals("") | constructName.contains(" ") | !Construct.isValidName(constructName)){
			errors.addError("invalid construct name");
		}
				
		// Runs even when the name failed above, so one message box can list both errors.
		if(model.getConstruct(constructName)!=null){
			errors.addError("The model already contains a contruct with this name");
		}
		
		if(!errors.isEmpty()){
			
			JOptionPane.showMessageDialog(this,"Errors:\n"+errors);
			ProblemsScroll.getInstance().logWarning("Check data","Add Construct","model");
			getToolkit().beep();
			reset();
			return;
				
		}

		Map<String,String> values=new HashMap<String, String>();
		values.put("constructName", constructName);
		
		// Hands the result over before dispose; setOptionPane must have been called.
		super.setValues(values);
		
		dispose();
		
	}
	

}
