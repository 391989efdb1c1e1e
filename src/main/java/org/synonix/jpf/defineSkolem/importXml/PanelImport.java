package org.synonix.jpf.defineSkolem.importXml;

import java.io.File;
import java.util.Collection;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineSkolem.util.FileFilter;

/**
 * Represents the panel which is used for the skolem function importing
 * 
 */
public class PanelImport extends JPanel{
	private static final long serialVersionUID = -7556505919059395115L;
	
	/*********************** ATTRIBUTES ***********************/
	/**
	 * is the only instance of the panel to do the skolem importing
	 */
	private static PanelImport instance;
	
	/**
	 * is the facade that contains the general business logic management
	 */
	private GeneralManagementFacade facade;
	
	/**
	 * is the file chooser used for the skolem imporing
	 */
	private JFileChooser fileChooser;
	
	/**
	 * is the filter used for the file choosing
	 */
	private FileFilter filter;
	
	/**
	 * is the xml file which contains the skolem to import
	 */
	private File file2import;
	
	/****************** CONSTRUCTOR **************************/
	/**
	 * Defines the constructor for the class PanelImport
	 * 
	 */
	private PanelImport(){
		facade = GeneralManagementFacade.getInstance();
	}
	
	/**
	 * Defines the method which returns the unique instance of the class
	 * 
	 * @return the unique instance of the panel to do the skolem importing
	 */
	public static PanelImport getInstance(){
		if(instance == null)
			instance = new PanelImport();
		return instance;
	}
	
	/****************** METHOD **************************/
	/**
	 * Defines the method for the file choosing
	 * 
	 * @return the imported skolem functions, or null if nothing was imported
	 */
	public Collection<SkolemFunction> openFileChooser(){
		// The start directory comes from the xmlRepositoryPath setting in the "paths" group, with
		// the user's home directory passed as its default.
		String xmlRepositoryDir = ModelgenConfigurationManager.getIstance().getProperty("xmlRepositoryPath",
				System.getProperty("user.home"),"paths");
		fileChooser = new JFileChooser(xmlRepositoryDir);
		filter = FileFilter.getInstance();
		filter.setExstension(".xml","eXstendible Markup Language");
		fileChooser.setFileFilter(filter);
		
		int returnVal = fileChooser.showOpenDialog(this);
		// This stays null when the user cancels or the import fails, so callers must handle null.
		Collection<SkolemFunction> insertedSkolem = null;
		
        if (returnVal == JFileChooser.APPROVE_OPTION) {
        	// The chosen file is kept in the field and replaced on every call.
        	file2import = fileChooser.getSelectedFile();
        		try {
					insertedSkolem = facade.importSkolemFunctions(file2import.getPath());
					JOptionPane.showMessageDialog(this, 
							"Skolem function was imported", 
							"Import Skolem function",JOptionPane.INFORMATION_MESSAGE);
				}
				catch(Exception e) {
					// Any import failure is shown with its own message, and insertedSkolem stays
					// null because the assignment never completed.
					JOptionPane.showMessageDialog(this, e.getMessage(), 
							"Import Skolem function",JOptionPane.ERROR_MESSAGE);
				}
        	}
		return insertedSkolem;
	}
}
