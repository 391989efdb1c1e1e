package org.synonix.jpf.defineSkolem.table.popup;

import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineSkolem.ManagementSkolemTool;
import org.synonix.jpf.defineSkolem.table.SkolemTable;
import org.synonix.jpf.defineSkolem.util.FactoryIcon;

/**This class implements a pop-up menu that shows up when the right mouse button is
 * pressed over the <code>SkolemTable</code>.<br>
 * It contains the button <code>btnInsert</code> that allows one to create a new Skolem
 * function, and the button <code>btnDelete</code> that give one the possibility to
 * remove a selected Skolem function.
 * @see JPopupMenu
 * @see SkolemTable
 */
public class PopupTable extends JPopupMenu{

	/**
	 * Changing this value breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 7700594408224955646L;

	/**
	 * The only instance of this class that can exist
	 */
	private static PopupTable instance;

	/**
	 * It is the reference to the Table whose rows can be selected to be removed.
	 */
	private SkolemTable table;
	
	/**
	 * It is a reference to the object that manages Skolem functions.
	 */
	private GeneralManagementFacade facade;
	
	/**
	 * Gives a behaviour to the buttons of this menu, when an action is performed on them.
	 */
	private ActionListener lstAction;
	
	/**
	 * A button that let one creating a new Skolem function.
	 */
	protected JMenuItem btnInsert;
	
	/**
	 * A button that let one to remove a Skolem function.
	 */
	protected JMenuItem btnDelete;
	
	/**This constructor</br>
	 * 1. accesses an instance of the <code>GeneralManagementFacade</code> as
	 * {@link #facade},</br>
	 * 2. gets a reference to parent <code>SkolemTable</code>,</br>
	 * 3. creates an <code>ActionListenerPopup</code> for {@link #lstAction},</br>
	 * 4. creates {@link #btnInsert},</br>
	 * 5. creates {@link #btnDelete}.
	 * @param skolemTable
	 * @param mngSkolem
	 * @see #PopupTable(ManagementSkolemTool)
	 * @see ActionListenerPopup
	 * @see PopupTable#getInstance(SkolemTable, ManagementSkolemTool)
	 * @see SkolemTable
	 */
	private PopupTable(SkolemTable skolemTable, ManagementSkolemTool mngSkolem){
		// Only this constructor sets the table; showPopup and deleteSkolemFunction read it.
		this.table	= skolemTable;
		
		this.facade = GeneralManagementFacade.getInstance();
		// The listener needs this popup's buttons, so it is built before them and then registered
		// on both.
		this.lstAction = new ActionListenerPopup(this, mngSkolem);
		
		this.btnInsert = new JMenuItem("New Skolem function");
		this.btnInsert.setIcon(FactoryIcon.createInsertIcon());
		this.btnInsert.addActionListener(lstAction);
		
		this.btnDelete = new JMenuItem("Delete");
		this.btnDelete.setIcon(FactoryIcon.createDeleteIcon());
		this.btnDelete.addActionListener(lstAction);
		
	}
	
	/**This method returns the only instance of this class that can exist. If the instance
	 * has not been created, then it creates a new one, via
	 * {@link #PopupTable(SkolemTable, ManagementSkolemTool)}
	 * @param skolemTable
	 * @param mngSkolem
	 * @return
	 */
	public static PopupTable getInstance(SkolemTable skolemTable, ManagementSkolemTool mngSkolem){
		// The first call fixes the table and manager; arguments passed to later calls are ignored,
		// as is the other overload once either has run.
		if(instance == null){
			instance = new PopupTable(skolemTable, mngSkolem);
		}
		return instance;
	}

	/**This constructor</br>
	 * 1. accesses an instance of the <code>GeneralManagementFacade</code> as
	 * {@link #facade},</br>
	 * 2. creates an <code>ActionListenerPopup</code> for {@link #lstAction},</br>
	 * 3. creates {@link #btnInsert},</br>
	 * 4. creates {@link #btnDelete}.
	 * @param mngSkolem
	 * @see #PopupTable(SkolemTable, ManagementSkolemTool)
	 * @see ActionListenerPopup
	 * @see PopupTable#getInstance(ManagementSkolemTool)
	 */
	private PopupTable(ManagementSkolemTool mngSkolem){
		// The table stays null on this path.
		this.facade = GeneralManagementFacade.getInstance();
		this.lstAction = new ActionListenerPopup(this, mngSkolem);
		
		this.btnInsert = new JMenuItem("New Skolem function");
		this.btnInsert.setIcon(FactoryIcon.createInsertIcon());
		this.btnInsert.addActionListener(lstAction);
		
		this.btnDelete = new JMenuItem("Delete");
		this.btnDelete.setIcon(FactoryIcon.createDeleteIcon());
		this.btnDelete.addActionListener(lstAction);
		
	}
	
	/**This method returns the only instance of this class that can exist. If the instance
	 * has not been created, then it creates a new one, via
	 * {@link #PopupTable(ManagementSkolemTool)}
	 * @param mngSkolem
	 * @return
	 */
	public static PopupTable getInstance(ManagementSkolemTool mngSkolem){
		// Shares the same single instance as the other getInstance, so whichever overload runs
		// first decides how the popup is built.
		if(instance == null){
			instance = new PopupTable(mngSkolem);
		}
		return instance;
	}

	/**
	 * This method shows the menu.
	 * @param point
	 */
	public void showPopup(Point point) {
		// Adding a component that already has a parent moves it, so calling this repeatedly does
		// not duplicate the items.
		this.add(btnInsert);
		this.add(btnDelete);
		// Coordinates are relative to the table component, so point must be given in the table's
		// coordinate space.
		this.show(this.table.getTable(), (int)point.getX(), (int)point.getY());
		this.setVisible(true);
		this.pack();
	}
	
	/**
	 * This method enable the button for inserting a new skolem function
	 * @param enable
	 */
	public void enableBtnInsert(boolean enable){
		this.btnInsert.setEnabled(enable);
	}
	
	/**
	 * This method allows one to remove a previously created Skolem function
	 */
	protected void deleteSkolemFunction() {
		// Deletes selected Skolem functions
		int[] row = this.table.getTable().getSelectedRows();
		
		// If no row is selected, then it shows a message
		if(row.length == 0)
			JOptionPane.showMessageDialog(new JPanel(), "No selected rows.", "Delete Skolem", JOptionPane.ERROR_MESSAGE);
		else{
			// A pop up appears to asks if all selected rows should be deleted
			int value = JOptionPane.showConfirmDialog(this, "Are you sure to delete all selected rows?", "Delete Skolem", JOptionPane.YES_NO_OPTION);
	
			// Only YES deletes; NO or closing the dialog leaves every row untouched.
			if (value == JOptionPane.YES_OPTION) {
				
				// If so, then each selected row is removed
				String function = null, construct = null;
				boolean failed = false;
				for (int i = 0; i < row.length; i++) {
					// Column 0 holds the function name and column 1 the construct; the facade
					// takes them in the reverse order, construct first.
					function = (String)this.table.getTable().getValueAt(row[i], 0);
					construct = (String)this.table.getTable().getValueAt(row[i], 1);
					try {
						facade.deleteSkolemFunction(construct,function);
					} catch (Exception e) {
						failed = true;
					}
				}
				// Shown once after the loop, regardless of how many individual deletions were
				// attempted.
				if (failed)
					JOptionPane.showMessageDialog(this, "Some selected Skolem functions could not be deleted.", "Delete Skolem", JOptionPane.ERROR_MESSAGE);
				else
					JOptionPane.showMessageDialog(this, "Delete successfully", "Delete Skolem", JOptionPane.INFORMATION_MESSAGE);
				try {
					// The table is reloaded only after all deletions, so the selected row indexes
					// stay valid during the loop.
					table.reload();
				}catch (Exception e) {
					JOptionPane.showMessageDialog(this, "The table could not be reloaded.", "Delete Skolem", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
}
