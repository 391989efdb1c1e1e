/*
 * Builds a panel with two rows, one for model schemes and one for super model schemes, each
 * holding a combo box of schemes, a button that copies the selected scheme into the other kind and
 * a button that shows a report of it. Both combo boxes are filled at construction from the
 * facade's populateCmbScheme, and every control reports to one ActionListenerCopy, which calls the
 * matching method here. setLayout must run before createShow, which uses the constraints setLayout
 * creates. The action methods parse a numeric OID from the text before the first ':' of the
 * selected item. After a successful copy the tool is asked to refresh its GUI data.
 */
package org.synonix.jpf.applyRules.copy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.applyRules.ApplyRulesTool;
import org.synonix.jpf.applyRules.copy.report.ReportCopy;
import org.synonix.jpf.applyRules.util.FactoryIcon;

public class PanelCopy extends JPanel{
	
	private static final long serialVersionUID = 4085895857128235213L;
	/**
	 * One shared panel, created on the first getInstance call.
	 */
	private static PanelCopy instance;
	private GeneralManagementFacade facade;
	private ActionListener lstAction;
	/**
	 * One constraints object serves every cell; createShow sets its fields before each add, and
	 * GridBagLayout keeps a copy per component, so later changes do not move earlier cells.
	 */
	private GridBagConstraints generalLayout;

	/**
	 * Protected so ActionListenerCopy, in the same package, can compare event sources against
	 * these fields.
	 */
	protected JComboBox cmbCopyModel, cmbCopySupermodel;
	protected JButton btnCopyModel, btnCopySupermodel, btnReportCopyIntoSuperModel, btnReportCopyIntoModel;
		
	private PanelCopy(){
		facade = GeneralManagementFacade.getInstance();
		lstAction = new ActionListenerCopy(this);		
		
		// If populating throws, the exception is printed and this combo box is left empty.
		try {			
			// The combo box gets the listener too, but ActionListenerCopy acts only on the four
			// buttons.
			cmbCopyModel = new JComboBox(GeneralManagementFacade.getInstance().populateCmbScheme("model"));
			cmbCopyModel.addActionListener(lstAction);
			
		} catch (Exception e) {
			e.printStackTrace();
			cmbCopyModel = new JComboBox();
			cmbCopyModel.addActionListener(lstAction);
		}
		
		btnCopyModel = new JButton("Copy into SuperModel scheme");
		btnCopyModel.addActionListener(lstAction);
		btnReportCopyIntoModel = new JButton(FactoryIcon.createReportIcon());
		btnReportCopyIntoModel.addActionListener(lstAction);
		btnReportCopyIntoModel.setToolTipText("View report");
		
		try {			
			cmbCopySupermodel = new JComboBox(GeneralManagementFacade.getInstance().populateCmbScheme("superModel"));
			cmbCopySupermodel.addActionListener(lstAction);
			
		} catch (Exception e) {
			e.printStackTrace();
			cmbCopySupermodel = new JComboBox();
			cmbCopySupermodel.addActionListener(lstAction);
		}
		
		btnCopySupermodel = new JButton("Copy into Model");
		btnCopySupermodel.addActionListener(lstAction);
		btnReportCopyIntoSuperModel = new JButton(FactoryIcon.createReportIcon());
		btnReportCopyIntoSuperModel.addActionListener(lstAction);
		btnReportCopyIntoSuperModel.setToolTipText("View report");
	}

	
	public static PanelCopy getInstance(){
		if(instance==null) instance = new PanelCopy();
		return instance;
	}
	
	/**
	 * Must run before createShow, since generalLayout stays null until this creates it.
	 */
	public void setLayout(){
		this.setLayout(new GridBagLayout());
		generalLayout = new GridBagConstraints();
		generalLayout.insets = new Insets(5,5,5,5);
		generalLayout.fill = GridBagConstraints.NONE;
		generalLayout.anchor = GridBagConstraints.NORTH;
	}
	
	public void createShow(){
		this.setBorder(new TitledBorder("Copy' functions"));
		
		generalLayout.gridx = 0;
		generalLayout.gridy = 0;	
		generalLayout.anchor = GridBagConstraints.WEST;
		// HORIZONTAL fill set here stays in force for every later cell, as nothing resets it.
		generalLayout.fill = GridBagConstraints.HORIZONTAL;
		this.add(cmbCopyModel, generalLayout);
		
		generalLayout.gridx = 1;
		generalLayout.gridy = 0;	
		generalLayout.anchor = GridBagConstraints.WEST;					
		this.add(btnCopyModel, generalLayout);
		
		generalLayout.gridx = 2;
		generalLayout.gridy = 0;	
		generalLayout.anchor = GridBagConstraints.WEST;					
		this.add(btnReportCopyIntoModel, generalLayout);
		
		// Second row mirrors the first for super model schemes: combo box, copy button, report
		// button.
		generalLayout.gridx = 0;
		generalLayout.gridy = 1;	
		generalLayout.anchor = GridBagConstraints.WEST;
		this.add(cmbCopySupermodel, generalLayout);
		
		generalLayout.gridx = 1;
		generalLayout.gridy = 1;	
		generalLayout.anchor = GridBagConstraints.WEST;					
		this.add(btnCopySupermodel, generalLayout);
		
		generalLayout.gridx = 2;
		generalLayout.gridy = 1;	
		generalLayout.anchor = GridBagConstraints.WEST;					
		this.add(btnReportCopyIntoSuperModel, generalLayout);		
	}
	
	public void copyModelIntoSuperModel(){
			
		// Index 0, or no selection at all, counts as "no schema selected".
		if(cmbCopyModel.getSelectedIndex() <= 0) {
			JOptionPane.showMessageDialog(this, "Select a schema, please." , "Copy function", JOptionPane.ERROR_MESSAGE);
		}else {
			String scheme = (String) cmbCopyModel.getSelectedItem();
			// An item such as "12:name" gives OID 12; this parse runs before the try, so an item
			// with no ':' or a non-numeric prefix throws here and shows no dialog.
			int schemeOID = Integer.parseInt(scheme.substring(0,scheme.indexOf(":")));
			try {
				// The other kind's combo box is handed to copyScheme along with the source kind
				// and OID.
				facade.copyScheme("model", schemeOID, cmbCopySupermodel);
				// The GUI refresh and the success message run only if copyScheme returned without
				// throwing.
				ApplyRulesTool.getIstance().updateGuiData();
				JOptionPane.showMessageDialog(this, "Copy successfully", "Copy function", JOptionPane.INFORMATION_MESSAGE);
			} catch (PersistenceException e) {
				// Every failure shows the exception's message in an error dialog titled Copy
				// model.
				JOptionPane.showMessageDialog(this, e.getMessage(), "Copy model", JOptionPane.ERROR_MESSAGE);
			} catch (ClassNotFoundException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Copy model", JOptionPane.ERROR_MESSAGE);
			} catch (Exception e){
				JOptionPane.showMessageDialog(this, e.getMessage(), "Copy model", JOptionPane.ERROR_MESSAGE);
			}			
		}
	}
	
	/**
	 * Same steps as copyModelIntoSuperModel with the two combo boxes swapped; its error dialogs
	 * keep the Copy model title.
	 */
	public void copySuperModelIntoModel(){
		
		if(cmbCopySupermodel.getSelectedIndex() <= 0){
			JOptionPane.showMessageDialog(this, "Select a schema, please." , "Copy function", JOptionPane.ERROR_MESSAGE);
		}else {		
			String scheme = (String)cmbCopySupermodel.getSelectedItem();
			int schemeOID = Integer.parseInt(scheme.substring(0,scheme.indexOf(":")));
			try {
				facade.copyScheme("superModel", schemeOID, cmbCopyModel);
				ApplyRulesTool.getIstance().updateGuiData();		
				JOptionPane.showMessageDialog(this, "Copy successfully", "Copy function", JOptionPane.INFORMATION_MESSAGE);
			} catch (PersistenceException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Copy model", JOptionPane.ERROR_MESSAGE);
			} catch (ClassNotFoundException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Copy model", JOptionPane.ERROR_MESSAGE);
			} catch (Exception e){
				JOptionPane.showMessageDialog(this, e.getMessage(), "Copy model", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	protected void reportModel(){
		
		if(cmbCopyModel.getSelectedIndex() <= 0) {
			JOptionPane.showMessageDialog(this, "Select a schema, please." , "Copy function", JOptionPane.ERROR_MESSAGE);
		}else{		
			String scheme = (String)cmbCopyModel.getSelectedItem();
			int schemeOID = Integer.parseInt(scheme.substring(0,scheme.indexOf(":")));
		
			// ReportCopy reuses one window, so this report replaces any shown before.
			ReportCopy report = null;
			try {	
				// Errors here go only to the stack trace, not to a dialog. A model scheme can share
				// its OID with a super model scheme, which getSchemeForReport would find first.
				report = ReportCopy.getInstance(facade.getPesistenceHadler().getScheme(schemeOID));			
				report.createReport();
			} catch (PersistenceException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The scheme is looked up through facade.getSchemeForReport, not the persistence handler
	 * reportModel uses; errors again go only to the stack trace.
	 */
	protected void reportSuperModel(){
		
		if(cmbCopySupermodel.getSelectedIndex() <= 0) {
			JOptionPane.showMessageDialog(this, "Select a schema, please." , "Copy function", JOptionPane.ERROR_MESSAGE);	
		}else{		
			String scheme = (String)cmbCopySupermodel.getSelectedItem();
			int schemeOID = Integer.parseInt(scheme.substring(0,scheme.indexOf(":")));
		
			ReportCopy report = null;
			try {	
				report = ReportCopy.getInstance(facade.getSchemeForReport(schemeOID));				
				report.createReport();
			} catch (PersistenceException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}	
		
	/**
	 * Adds only entries at positions past the current item count: with 3 items and 5 schemas,
	 * schemas[3] and schemas[4] are added; existing items are neither compared nor removed, so
	 * this keeps the combo box current only when the array grows at its end.
	 */
	public void refreshModelSchemasList(String[] schemas){
		int items = cmbCopyModel.getItemCount();
		for(int i=items; i < schemas.length; i++)
			cmbCopyModel.addItem(schemas[i]);
	}
	
	/**
	 * Same append-only rule as refreshModelSchemasList, for the super model combo box.
	 */
	public void refreshSuperModelSchemasList(String[] schemas){
		int items = cmbCopySupermodel.getItemCount();
		for(int i=items; i < schemas.length; i++)
			cmbCopySupermodel.addItem(schemas[i]);
	}		
		
}
