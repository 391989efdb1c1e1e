/*
 * Lets the user type or pick the XML file of a scheme to import, then checks it and returns its
 * path. defineStructure puts a text field and a "search" button in the upper of two grid rows and
 * adds Ok and reset buttons below; every button reports to actionPerformed, which dispatches on
 * the action command. browse opens an open-mode file chooser filtered by XMLFileFilter and copies
 * the approved file's absolute path into the field. commit requires a non-empty path with the
 * extension "xml"; on success it stores the path under "xmlFile" through DSDialog.setValues and
 * disposes the dialog. On failure it shows the errors, logs a warning, beeps and clears the field.
 */
package org.synonix.jpf.defineScheme.Dialog.dialogIMPL;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Dialog.DSDialog;
import org.synonix.jpf.defineScheme.utility.ErrorTable;
import org.synonix.jpf.defineScheme.utility.XMLFileFilter;

	/**Dialog window to choose the xml file of the scheme to import*/
	
	public class ImportSchemeDialog extends DSDialog implements ActionListener{
		
		private static final long serialVersionUID = -5674702359489920416L;
		/**
		 * Holds the source path; browse fills it, commit validates it and reset empties it.
		 */
		private JFormattedTextField fileName=null;
		
		public ImportSchemeDialog(){
			this(ToolBoxFrame.getIstance(), "Import Scheme", true);
		}

		public ImportSchemeDialog(Frame owner, String title, boolean modal) {	
			super(owner, title, modal);
			defineStructure(getContentPane());
		}
	
		private void defineStructure(Container contentPane) {
			
			//message on the top
			ImageIcon icon = ResourceFunctions.openImageIcon(this.getClass(), "import.gif");
			JLabel messageLabel=new JLabel("Scheme importation \n          ", icon, SwingConstants.LEFT);
			contentPane.add(BorderLayout.NORTH, messageLabel);
			
			//Panels to hold data

			JPanel infoPanel=new JPanel();
			// Two rows of equal height: the first holds the field and the search button, and the
			// second is secondRow, added later with no components, so it only fills the lower
			// half.
			infoPanel.setLayout(new GridLayout(2,1));

			JPanel firstRow=new JPanel();
			LayoutManager layout=new FlowLayout(FlowLayout.CENTER, 30, 0);
			firstRow.setLayout(layout);

			JPanel secondRow=new JPanel();
			LayoutManager layoutLeft=new FlowLayout(FlowLayout.LEFT, 30, 0);
			secondRow.setLayout(layoutLeft);
			Dimension textDimension=new Dimension(150, 20);
			fileName=new JFormattedTextField();
			fileName.setPreferredSize(textDimension);      
			JButton browser=new JButton("search");
			browser.setActionCommand("browse");
			browser.addActionListener(this);

			firstRow.add(fileName);
			firstRow.add(browser);

			infoPanel.add(firstRow);
			infoPanel.add(secondRow);
			contentPane.add(BorderLayout.CENTER, infoPanel);
			contentPane.add(BorderLayout.EAST, new JLabel("  "));

			//Buttons to confirm data
			JPanel  controlPanel=new JPanel();
			JButton okButton=new JButton("Ok");
			okButton.setActionCommand("commit");
			okButton.addActionListener(this);
			JButton resetButton=new JButton("reset");
			// No action command is set, so the button reports its text "reset", which
			// actionPerformed matches explicitly.
			resetButton.addActionListener(this);
			controlPanel.add(okButton);
			controlPanel.add(resetButton);
			contentPane.add(BorderLayout.SOUTH, controlPanel);
			
		}
		
		public void actionPerformed(ActionEvent ae){
			JButton actionButton=(JButton)ae.getSource();
			String actionCommand=actionButton.getActionCommand();
			// Each test matches a different command, so one click triggers at most one action and
			// unknown commands do nothing.
			if (actionCommand.equals("commit"))
				commit();			
			if (actionCommand.equals("browse"))
				browse();
			if (actionCommand.equals("reset"))
				reset();
					
		}
		
		private void browse(){	
			String xmlRepositoryDir = ModelgenConfigurationManager.getIstance().
	    	getProperty("xmlRepositoryPath",	System.getProperty("user.home"), "paths");

			// Starts in the directory stored under the xmlRepositoryPath key, passing the user's
			// home directory as the fallback argument.
			JFileChooser chooser = new JFileChooser(xmlRepositoryDir);		
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			FileFilter filter = XMLFileFilter.getInstance();				
			chooser.setFileFilter(filter);
			// Only an approved choice replaces the field text, so cancelling keeps any path typed
			// by hand.
			int returnVal = chooser.showOpenDialog(ToolBoxFrame.getIstance());
			if(returnVal == JFileChooser.APPROVE_OPTION) {       
				String file = chooser.getSelectedFile().getAbsolutePath();       
				fileName.setText(file);
			}
		}
		
		private void reset(){
			fileName.setText("");			
		}
		
		private void commit(){
			String file=fileName.getText();
			ErrorTable errors=new ErrorTable();
			
			if (file.equals(""))
				errors.addError("Select a file");
			
			// Runs even when the path is empty, so both messages can be reported together;
			// "xml".equals keeps a null extension from throwing.
			if (!"xml".equals(XMLFileFilter.getInstance().getExtension(file)))
				errors.addError("The selected file is not a xml file");
			
			//Verify the presence of errors
			if (!errors.isEmpty()){
				JOptionPane.showMessageDialog(this, "Errors:\n"+errors);
				ProblemsScroll.getInstance().logWarning("Check data", "Import Scheme", "");
				getToolkit().beep();
				// Clearing the field and returning without setValues keeps the modal dialog open
				// for another attempt.
				reset();
				return;
			}
			
			// Reached only when both checks passed; the path is stored under "xmlFile" and dispose
			// then closes the window.
			Map<String, Object> values=new HashMap<String, Object>();
			values.put("xmlFile", file);
			super.setValues(values);
			dispose();
			
		}
	}
