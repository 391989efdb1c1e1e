/*
 * Builds a text report of the super model fetched through the facade and shows it in one reused
 * window. getInstance creates the frame on first use, and its constructor prepares the grid-bag
 * constraints. createReport clears the text area and lists each abstract construct with its
 * upper-cased name, properties and references. addReport then places the text area in the content
 * pane and shows the window. A persistence failure prints the stack trace and shows an error
 * dialog instead.
 */
package org.synonix.jpf.defineSkolem.report;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;

/**
 *
 *  This class is in charge of reporting the super model.
 *
 */

public class PanelPrintSuperModel extends JFrame {
	private static final long serialVersionUID = -848447555131287635L;
	/**
	 * Created on the first getInstance call; later calls return the same frame.
	 */
	private static PanelPrintSuperModel instance;

	private GeneralManagementFacade facade;

	private JTextArea txaReport = new JTextArea();
	/**
	 * Reused by addReport; fill BOTH with both weights at 1 lets the scroll pane grow with the
	 * window.
	 */
	private GridBagConstraints generalLayout;
	
	/**
	 * Creates a new Panel.
	 */
	private PanelPrintSuperModel() {
		super("SuperModel report");
		txaReport.setText("");
		facade = GeneralManagementFacade.getInstance();
		setLayout();
	}
	
	/**
	 * Sets the layout for the Panel.
	 */
	private void setLayout() {
		getContentPane().setLayout(new GridBagLayout());
		
		generalLayout = new GridBagConstraints();
		generalLayout.insets = new Insets(5, 5, 5, 5);
		generalLayout.fill = GridBagConstraints.BOTH;
		generalLayout.anchor = GridBagConstraints.CENTER;
		generalLayout.weightx = 1;
		generalLayout.weighty = 1;
	}
		
	public static PanelPrintSuperModel getInstance() {
		if(instance == null) instance = new PanelPrintSuperModel();
		return instance;
	}
		
	/**
	 * Populates the JTextArea with the super model's content.
	 */
	public void createReport() {
		// Each call shows one fresh listing.
		txaReport.setText("");
		Model superModel;
		try {
			superModel = facade.getSuperModel();
			// The raw cast lets the returned collection be typed as constructs; each element is
			// cast only when next() reads it.
			Collection<Construct> constructs = (Collection)superModel.getAbstractConstructs();
			
			Iterator<Construct> itConstruct = constructs.iterator();
			while(itConstruct.hasNext()) {
				Construct construct = itConstruct.next();
				
				txaReport.append("Construct: " + construct.getName().toUpperCase() + "\n");
				
				txaReport.append("Properties: \n");
				// An empty property set prints a placeholder, so every construct still shows both
				// headings.
				if(construct.getProperties().size() == 0) txaReport.append("       (has no properties)\n\n");
				else {
					Iterator<Property> j = construct.getProperties().iterator();
					while(j.hasNext()) {
						Property p = j.next();
						
						txaReport.append("       " + p.getName() + " (" + p.getType() + ")" + "\n\n");
					} // inner while
				} // else
				
				txaReport.append("References: \n");
				if(construct.getReferences().size() == 0) txaReport.append("       (has no references)\n\n");
				else {
					Iterator<Reference> j = construct.getReferences().iterator();
					while(j.hasNext()) {
						Reference r = j.next();
						
						txaReport.append("       " + r.getName() + " (of type " + r.getTypeAsString() + "), pointing to " + r.getTargetConstruct().getName() + "\n\n");
					} // inner while
				} // else
			} // outer while
			
			// Reached only once every construct is listed; after a persistence error the window is
			// not shown.
			addReport();
		} catch (PersistenceException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Could not load the super model: " + e.getMessage(), "SuperModel report", JOptionPane.ERROR_MESSAGE);
		}
		
	} // createReport
	
	/**
	 * Puts the text area inside the JFrame
	 */
	private void addReport() {
		generalLayout.gridx = 1;
		generalLayout.gridy = 1;
		// Clears the pane left by an earlier call, so repeated reports don't stack scroll panes in
		// the same cell.
		getContentPane().removeAll();
		JScrollPane pane = new JScrollPane(txaReport, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		pane.setPreferredSize(new Dimension(600, 600));
		getContentPane().add(pane, generalLayout);
		
		// setting default properties for the window
		setVisible(true);
		// Sizes the frame from the pane's preferred 600x600 plus the 5-pixel insets.
		pack();
		// Hiding rather than disposing keeps the shared frame reusable for the next report.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
	} // addReport

} // PanelPrintSuperModel
