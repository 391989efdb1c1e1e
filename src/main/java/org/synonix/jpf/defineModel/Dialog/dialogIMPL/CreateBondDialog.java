/*
 * Modal dialog that builds bond and signature expressions for a construct from its boolean
 * properties. The one-argument constructor first copies the construct's boolean properties,
 * super-model construct name, user bonds and signature, then shows the existing bonds and a grid
 * with one free/true/false choice per property. Each add bond click turns the choices into new
 * terms through BondHandler, ORs them onto the stored bond and signature, passes both to the
 * option pane and hides the dialog; exit passes null instead.
 */
package org.synonix.jpf.defineModel.Dialog.dialogIMPL;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.utility.BondHandler;

/**
 * The dialog that permit to create a bond between properties
 *
 */
public class CreateBondDialog extends DMDialog implements ActionListener  {

	

	private static final long serialVersionUID = 406090964547135408L;
	private Construct construct;
	private String superModelConstructName;
	/**
	 * Only the construct's properties whose type is boolean, ignoring case; each gets one row in
	 * the choice panel.
	 */
	private List<Property> properties;
	/**
	 * Property name mapped to the combo box holding its chosen value.
	 */
	private Map<String,JComboBox> combo;
	
	/**
	 * Accumulated bond text, starting from the construct's user bonds and extended on each commit.
	 */
	private String bond;
	private String signature;
			
	
	private JPanel infoPanel;
	
	private JScrollPane scrollPane;
	private JList bonds;
	private JPanel choicePanel;



	public CreateBondDialog(Construct constr) {
		this(ToolBoxFrame.getIstance(),"Create bonds",true);
		// Must run before defineStructure, which reads construct and properties.
		initializeItem(constr);
		defineStructure(this.getContentPane());
	}
	
	
	public CreateBondDialog(Frame owner,String title,boolean modal) {
		// Builds no content and sets none of the fields; only the one-argument constructor
		// completes the dialog.
		super(ToolBoxFrame.getIstance(),title,true);
	}
	
	
	private void initializeItem(Construct constr){
		
		this.construct=constr;
		
		properties=new LinkedList<Property>();
		
		Collection<Property> allProperties= construct.getProperties();
		
		for(Property p:allProperties){
			if(p.getType().equalsIgnoreCase("boolean")){
				properties.add(p);
			}
		}
		
		Collection<Construct> smConstructs=construct.getSuperModelConstructs();
		//NB because the construct that I'm creating bonds inherits from a single construct
		//I assume that I only find a single construct in the collection
		Iterator<Construct> it=smConstructs.iterator();
		// Keeps the name of the last construct returned; with an empty collection the name stays
		// null.
		while(it.hasNext()){
			superModelConstructName=it.next().getName();
		}
		
		bond=construct.getUserBonds();
		signature=construct.getSignature();
		
		
		
	}
	
	
	private void defineStructure(Container contentPane){
		
		this.setSize(new Dimension(400,400));
		
		//title
        ImageIcon icon=ResourceFunctions.openImageIcon(this.getClass(),"addBond.gif");
    	
		JLabel messageLabel= new JLabel("Bonds creation " +
				"\n",icon,JLabel.LEFT);
		
		
		contentPane.add("North", messageLabel);
		
		//CENTRAL PANEL
		infoPanel=new JPanel();
		
		
		
		bonds=new JList();		
		createListBonds();
		
		createChoicePanel();
		
		// infoPanel keeps JPanel's default FlowLayout, so the string constraints place nothing;
		// the list and choices appear in add order.
		infoPanel.add("North", scrollPane);
		infoPanel.add("South", choicePanel);
		
		
		contentPane.add("Center",infoPanel);
		
		//end central panel
		

		contentPane.add("East", new JLabel("  "));
		
		//bottom panel
		JPanel controlPanel=new JPanel();
		
		JButton okButton=new JButton("add bond");
		okButton.setActionCommand("commit");
		okButton.addActionListener(this);
		
		
		JButton exitButton=new JButton("exit");
		exitButton.setActionCommand("exit");
		exitButton.addActionListener(this);
		
		controlPanel.add(okButton);
		controlPanel.add(exitButton);
		
		contentPane.add("South", controlPanel);
		
		
	}
	
	
	
	public void actionPerformed(ActionEvent ae) {

		JButton actionButton=(JButton)ae.getSource();
		String actionCommand=actionButton.getActionCommand();
			
		if(actionCommand.equals("commit")){
			commit();
		}else{
			exit();
		}
		
	}



	private void commit() {
		
		calculateBond();
		
		Map<String, String>values=new HashMap<String, String>();
		values.put("bond",bond);
		values.put("signature", signature);
		super.setValues(values);
		
	    // Hides rather than disposes, so bond and signature keep the added terms and a later
	    // commit on the same instance ORs more onto them.
	    setVisible(false);
		
	}
	
	
	private void exit(){
		
		Map<String, String>values=null;
		
		// A null map tells the option pane that no bond was added.
		super.setValues(values);
		
		setVisible(false);
		
	}
	
	
	private void calculateBond(){
		
		String vincolo=null;
		String sign=null;
		
		// HashMap order is not fixed, so the terms may be combined in any property order.
		for(String property:combo.keySet()){
	
			Property p=findProperty(property);
			String propSMnAme=p.getMetaInfo().getName();
			// Values keep the leading spaces from populateCombo, for example "     true", and go
			// to BondHandler as they are.
			String value=(String)combo.get(property).getSelectedItem();
			vincolo=BondHandler.getInstance().createBond(vincolo,property,value);
			sign=BondHandler.getInstance().createSignature(sign,propSMnAme,value,superModelConstructName); 
		}
		
		if(vincolo!=null){
			// Existing bond A and new term B give "(A OR B)"; a null, empty or "true" bond is
			// replaced by the new term. With no combo boxes the term stays null and bond is
			// unchanged.
			if(bond!=null && (bond.length()!=0 && !bond.equalsIgnoreCase("true"))){
				bond="("+bond+" OR "+vincolo+")";
			}else{
				bond=vincolo;
			}
		}
		
		if(sign!=null){
			if(signature!=null && (signature.length()!=0 && !signature.equalsIgnoreCase("true"))){
				signature="("+signature+" OR "+sign+")";
			}else{
				signature=sign;
			}
		}
		
			
	}

	
	
	
	private void createChoicePanel(){
		
		int size=properties.size();
		combo=new HashMap<String, JComboBox>();
		String[] option=populateCombo();
		// One row per boolean property, label and combo box side by side.
		GridLayout layout=new GridLayout(size,2,2,2);
		choicePanel=new JPanel(layout);
		
    	for(Property p:properties){
    		
    		JLabel lab=new JLabel(p.getName());
    		JComboBox c=new JComboBox(option);
    		
    		combo.put(p.getName(), c);
    				
    		choicePanel.add(lab);
    		choicePanel.add(c);
    		
    	}
    	
	}
	
	
	
	private void createListBonds() {
		
		// Reads the construct's bonds rather than the field, so the list shows what the construct
		// held when the dialog was built.
		String bond=construct.getUserBonds();
		
		DefaultListModel listModel = new DefaultListModel();
		listModel.addElement("BONDS Created:");
		listModel.addElement("");
		
		// Null, or "true" in any case, means no bond is set.
		if(bond!=null && !bond.equalsIgnoreCase("true")){
			List<String> vincoli=BondHandler.getInstance().analizeBonds(bond);
			
			for(String s:vincoli){
				
				listModel.addElement(s);
				listModel.addElement("        OR");
				
			}
			
			// Drops the trailing separator: bonds A and B give A, OR, B, OR, and the last OR is
			// removed. With no parsed bonds the last item is the blank line and nothing is
			// removed.
			if(listModel.get(listModel.getSize()-1).equals("        OR")){
				listModel.remove(listModel.getSize()-1);
			}
			
		}else{
			listModel.addElement("- NO BOND CONSTRAINED -");
		}
		
		bonds=new JList(listModel);
			
		scrollPane=new JScrollPane(bonds,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		scrollPane.setPreferredSize(new Dimension(380,150));
		
	}
	
	
	private Property findProperty(String property){
		
		for(Property p:properties){
		
			if(p.getName().equals(property)){
			
				return p;				
			}
		}
		return null;
		
	}
	
	
		
	
	private String[] populateCombo(){
		
		String[] comboValue={"     free","     true","     false"};
				
		return comboValue;
	}
		
	
}
