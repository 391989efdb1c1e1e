/*
 * Modal dialog that asks for an XML file path and an export layout, flat or nested. The search
 * button opens a save-style file chooser at a configured directory and copies the chosen path into
 * the text field. Ok checks that a path is given and has the xml extension; on success it passes
 * xmlFile and exportMode to the option pane and disposes the dialog, otherwise it reports the
 * errors and clears the path.
 */
package org.synonix.jpf.defineModel.Dialog.dialogIMPL;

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

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;

import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.core.ToolBoxFrame;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Dialog.DMDialog;
import org.synonix.jpf.defineModel.utility.ErrorTable;
import org.synonix.jpf.defineModel.utility.XMLFileFilter;

public class ExportModelDialog extends DMDialog implements ActionListener{

	
	private static final long serialVersionUID = -8785349942031609303L;
	
	private JFormattedTextField fileName=null;	
	private JRadioButton flat;
	private JRadioButton nested;
	
	
	public ExportModelDialog() {
		this(ToolBoxFrame.getIstance(),"Export Model",true);	
	}

	
	public ExportModelDialog(Frame owner, String title, boolean modal) {
		// The owner is always ToolBoxFrame's instance and the dialog always modal.
		super(ToolBoxFrame.getIstance(),title,true);
		
		defineStructure(this.getContentPane());
		
	}
	
	
	private void defineStructure(Container contentPane){
		
		
		// Overrides DMDialog's size but keeps its location.
		this.setSize(new Dimension(350,200));
		
		//title
		ImageIcon icon=ResourceFunctions.openImageIcon(this.getClass(),"export.gif");  
		
		JLabel messageLabel= new JLabel("Model exportation " +
				"\n          ",icon,JLabel.LEFT);
		contentPane.add("North", messageLabel);
		
		//central Panel		
		JPanel infoPanel=new JPanel();
		// Two rows: the path field with its button, then the layout choice.
		infoPanel.setLayout(new GridLayout(2,1));
		
		//first line - name
		JPanel firstRow=new JPanel();
				
		LayoutManager layout=new FlowLayout(FlowLayout.CENTER,30,0);
		firstRow.setLayout(layout);
		
		
		JPanel secondRow=new JPanel();
		
		LayoutManager layoutLeft=new FlowLayout(FlowLayout.LEFT,30,0);
		secondRow.setLayout(layoutLeft);
		
		Dimension textDimension=new Dimension(150,20);
		
		fileName=new JFormattedTextField();
		fileName.setPreferredSize(textDimension);
		
		JButton browser=new JButton("search");
		browser.setActionCommand("browse");
		browser.addActionListener(this);
		
		firstRow.add(fileName);
		firstRow.add(browser);
		
		// Flat starts selected and the ButtonGroup keeps exactly one of the two selected, so
		// commit always finds a mode.
		flat=new JRadioButton("flat",true);
		nested=new JRadioButton("Nested");
		
		ButtonGroup gruop=new ButtonGroup();
		gruop.add(flat);
		gruop.add(nested);
		
		secondRow.add(flat);
		secondRow.add(nested);
		
		
		infoPanel.add(firstRow);
		infoPanel.add(secondRow);
			
		
		contentPane.add("Center", infoPanel);
		//end central panel
		
		contentPane.add("East", new JLabel("  "));
		
		
		//bottom panel
		JPanel controlPanel=new JPanel();
		
		JButton okButton=new JButton("Ok");
		okButton.setActionCommand("commit");
		okButton.addActionListener(this);
		
		JButton resetButton=new JButton("reset");
		// No action command is set, so the label "reset" is reported, matching the reset test in
		// actionPerformed.
		resetButton.addActionListener(this);
		
		controlPanel.add(okButton);
		controlPanel.add(resetButton);
		
		contentPane.add("South", controlPanel);
	
	}
	
	
	public void actionPerformed(ActionEvent ae) {

		JButton actionButton=(JButton)ae.getSource();
		String actionCommand=actionButton.getActionCommand();
			
		// Separate tests; each button has a distinct command, so one handler runs per click and
		// any other command does nothing.
		if(actionCommand.equals("commit")){
			commit();
		}
		if(actionCommand.equals("browse") ){
			browse();	
		}
		if(actionCommand.equals("reset") ){
			reset();	
		}
		
	}


	
	
	private void browse(){
		
		// The start directory comes from the xmlRepositoryPath setting in the paths group, with
		// the user's home directory supplied as the second argument.
		String xmlRepositoryDir=ModelgenConfigurationManager.getIstance().getProperty("xmlRepositoryPath", System.getProperty("user.home"), "paths");
		JFileChooser chooser=new JFileChooser(xmlRepositoryDir);
		
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		FileFilter filter=XMLFileFilter.getInstance(); 
		chooser.setFileFilter(filter);
		
		// A save dialog lets the user type a file that does not exist yet; cancelling leaves the
		// field as it was.
		int returnVal=chooser.showSaveDialog(ToolBoxFrame.getIstance());
		
		if(returnVal==JFileChooser.APPROVE_OPTION){
			
			String file=chooser.getSelectedFile().getAbsolutePath();
			
			fileName.setText(file);
			
		}
		
	}
	
	private void reset(){
		
		fileName.setText("");
		
	}
	
	private void commit(){
		
		String file=fileName.getText();
		
		// Holds the value sent under the key exportMode.
		String importMode;
		
		if(flat.isSelected()){
			importMode="flat";
		}else{
			importMode="nested";
		}
		
		ErrorTable errors=new ErrorTable();
	
		if(file.equals("")){
			errors.addError("Select a file");
		}
		
		// The literal comes first, so a null extension counts as not xml instead of throwing; the
		// comparison is exact against lowercase xml.
		if(!"xml".equals(XMLFileFilter.getInstance().getExtension(file))){
			errors.addError("The selected file is not a xml file");
		}
		
		
		
		if(!errors.isEmpty()){
			
			
			JOptionPane.showMessageDialog(this,"Errors:\n"+errors);
			ProblemsScroll.getInstance().logWarning("Check data","Export Model","model");
			getToolkit().beep();
			// Only the path is cleared; the flat or nested choice is kept.
			reset();
			return;
				
		}
		
		Map<String,String> values=new HashMap<String, String>();
		values.put("xmlFile", file);
		values.put("exportMode",importMode);
		
		super.setValues(values);
		
		// Disposed after setValues, so the option pane already has the result.
		dispose();
		
	}
	
}
