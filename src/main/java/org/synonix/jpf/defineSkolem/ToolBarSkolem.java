package org.synonix.jpf.defineSkolem;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineSkolem.table.SkolemTable;
import org.synonix.jpf.defineSkolem.util.FactoryIcon;

/**
 * Represents the toolbar for the Skolem management
 * 
 */
public class ToolBarSkolem extends JToolBar{
	private static final long serialVersionUID = 7544650067428341335L;
	
	/********************* ATTRIBUTES **********************/
	/**
	 * is the only instance of the toolbar for the skolem function management
	 */
	private static ToolBarSkolem instance;
	
	/**
	 * is the facade that contains the general business logic management
	 */
	private GeneralManagementFacade facade;
	
	/**
	 * it is the skolem management tool
	 */
	private ManagementSkolemTool mngSkolem;
	
	/**
	 * it is the action listener
	 */
	private ActionListener lstAction;
	
	/**
	 * is the button used for the skolem insertion
	 */
	protected JButton btnInsert;
	
	/**
	 * is the button used for the skolem deletion
	 */
	protected JButton btnDelete;
	
	/**
	 * is the button used for the skolem importing
	 */
	protected JButton btnImport;
	
	/**
	 * is the button used for the skolem exporting
	 */	
	protected JButton btnExport;
	
	/**
	 * is the button used for printing the super model
	 */
	protected JButton btnPrintSuperModel;
	
	/**
	 * is the table of all skolem functions
	 */
	private SkolemTable skolemTable;
	
	/***************** CONSTRUCTOR  ***************************/
	/**
	 * Defines the constructor for the class ToolBarSkolem.
	 * 
	 * @param mngSkolem
	 * 			is the skolem management tool
	 */
	private ToolBarSkolem(ManagementSkolemTool mngSkolem){
		super("ToolBarSkolem", SwingConstants.HORIZONTAL);
		this.mngSkolem = mngSkolem;
		facade = GeneralManagementFacade.getInstance();
		skolemTable = SkolemTable.getInstance();
		// One listener serves all five buttons. It is handed this toolbar so that it can tell the
		// buttons apart by their protected fields.
		this.lstAction = new ActionListenerToolBar(this, this.mngSkolem);
		
		btnInsert = new JButton(FactoryIcon.createInsertIcon());
		btnInsert.setToolTipText("Create new Skolem function");
		btnInsert.addActionListener(this.lstAction);
		btnDelete = new JButton(FactoryIcon.createDeleteIcon());
		btnDelete.setToolTipText("Delete Skolem function");
		btnDelete.addActionListener(this.lstAction);
		btnImport = new JButton(FactoryIcon.createImportIcon());
		btnImport.setToolTipText("Import Skolem function");
		btnImport.addActionListener(this.lstAction);
		btnExport = new JButton(FactoryIcon.createExportIcon());
		btnExport.setToolTipText("Export Skolem function");
		btnExport.addActionListener(this.lstAction);
		
		btnPrintSuperModel = new JButton(FactoryIcon.createPrintSuperModelIcon());
		btnPrintSuperModel.setToolTipText("Print super model");
		btnPrintSuperModel.addActionListener(this.lstAction);
		
		// Buttons appear left to right in the order they are added.
		add(btnInsert);
		add(btnDelete);
		add(btnImport);
		add(btnExport);
		add(btnPrintSuperModel);
	}
	
	/**
	 * Defines a method which returns the unique instance of the class
	 * 
	 * @param mngSkolem
	 * 			is the skolem management tool
	 * @return the unique instance of the class
	 */
	public static ToolBarSkolem getInstance(ManagementSkolemTool mngSkolem){
		// The mngSkolem argument is used only on the first call. Later calls return the existing
		// toolbar and ignore whatever tool they pass.
		if(instance == null)
			instance = new ToolBarSkolem(mngSkolem);	
		return instance;
	}
	
	/************** METHOD **************************************/
	/**
	 * Defines the method for deleting the selected skolem function
	 * 
	 */
	protected void deleteSkolem(){
		int[] row = skolemTable.getTable().getSelectedRows();
		// With an empty selection only a message is shown and nothing is deleted.
		if(row.length == 0)
			JOptionPane.showMessageDialog(new JPanel(), "No selected rows.", "Delete Skolem", JOptionPane.ERROR_MESSAGE);
		else{		
			int value = JOptionPane.showConfirmDialog(this, "Are you sure to delete all selected rows?",
										"Delete Skolem", JOptionPane.YES_NO_OPTION);
			// Any answer other than YES, including closing the dialog, leaves the data untouched.
			if(value == JOptionPane.YES_OPTION){
				String function = null;
				String construct = null;
				boolean failed = false;
				for(int i = 0; i < row.length; i++){
					// column 0 holds the function name, column 1 the construct
					function = (String)skolemTable.getTable().getValueAt(row[i], 0);
					construct = (String)skolemTable.getTable().getValueAt(row[i], 1);
					try {
						// The facade takes the construct first and then the function, the reverse
						// of the column order. Each row is deleted on its own, so one failing row
						// does not stop the rest.
						facade.deleteSkolemFunction(construct, function);
					} 
					catch (Exception e) {
						failed = true;
					}
				}
				if(failed)
					JOptionPane.showMessageDialog(this, "Some selected rows could not be deleted", "Delete Skolem", JOptionPane.ERROR_MESSAGE);
				else
					JOptionPane.showMessageDialog(this, "Delete successfully", "Delete Skolem", JOptionPane.INFORMATION_MESSAGE);
				try {
					// The table is reloaded only after the loop. Reloading inside it would change
					// the rows that the selected indices point to.
					skolemTable.reload();
				}catch (Exception e) {
					JOptionPane.showMessageDialog(this, "Unable to reload the Skolem table", "Delete Skolem", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
}
