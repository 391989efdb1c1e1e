package org.synonix.jpf.defineSkolem.exportXml;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.bind.JAXBException;

import org.synonix.commons.persistence.PersistenceException;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineSkolem.util.FileFilter;

/**
 * Represents the panel which is used for the Skolem function exporting
 * 
 */
public class PanelExport extends JPanel{
	private static final long serialVersionUID = -5497356560355580002L;
	
	
	/******************* ATTRIBUTES **********************/
	/**
	 * is the singleton object of the panel used for the skolem exporting
	 */
	private static PanelExport instance;
	
	/**
	 * is the facade that contains the general business logic management
	 */
	private GeneralManagementFacade facade;
	
	/**
	 * is the file chooser used for the exporting
	 */
	private JFileChooser fileChooser;
	
	/**
	 * is the filter used for the export
	 */
	private FileFilter filter;
	
	/**
	 * contains the skolem function as xml
	 */
	private String xmlFunction;
	
	/**************** CONSTRUCTOR ******************************/
	/**
	 * Defines the constructor for the class PanelExport.
	 * 
	 */
	private PanelExport(){
		facade = GeneralManagementFacade.getInstance();
	}
	
	/**
	 * Defines the method which returns the unique instance of the class
	 * 
	 * @return the unique instance of the class
	 */
	public static PanelExport getInstance(){
		if(instance == null) 
			instance = new PanelExport();		
		return instance;
	}
	
	/**************** METHOD ***********************************/
	/**
	 * Defines the method which saves the skolem functions on the file specified 
	 * by the user 
	 * 
	 */
	public void openFileChooser(){
		try {
			// The XML is built before the file dialog opens. A database or JAXB error is then
			// reported and the method returns without asking for a file.
			xmlFunction = facade.getXmlSkolemFunctions();
		} catch (PersistenceException e1) {
			JOptionPane.showMessageDialog(this, "Can't export Skolem function: error loading skolem from db.",
					"Export Skolem", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (JAXBException e1) {
			JOptionPane.showMessageDialog(this, "Can't export Skolem function: error exporting to xml file (JAXB).",
					"Export Skolem", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// This is a relative path, so it is resolved against the working directory.
		fileChooser = new JFileChooser("modelgenDATA/xmlRepository/Skolem");
		// The filter comes from getInstance, and its extension is set again on every call.
		filter = FileFilter.getInstance();
		filter.setExstension(".xml","eXstendible Markup Language");
		fileChooser.setFileFilter(filter);
		// On cancel or a dialog error nothing is written and no message is shown.
		int returnValue = fileChooser.showSaveDialog(this);
		FileWriter writer;
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			writer = null;
			try {
				// An existing file is replaced, so it holds one XML document that can be imported.
				writer = new FileWriter(file);
				writer.write(xmlFunction);
				writer.flush();
				JOptionPane.showMessageDialog(this, 
						"Set of Skolem functions successfully exported",
						"Export Skolem", JOptionPane.INFORMATION_MESSAGE);
			}catch(IOException e){
				JOptionPane.showMessageDialog(this, 
						"Can't export Skolem function",
						"Export Skolem", JOptionPane.ERROR_MESSAGE);
			}finally{
				// writer stays null if the FileWriter could not be created. Errors on close are
				// ignored because the outcome has already been reported.
				if(writer != null){
					try {
						writer.close();
					}catch(IOException e){
					}
				}
			}
		}
	}
}
