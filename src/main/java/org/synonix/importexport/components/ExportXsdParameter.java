/*
 * Collects the output files for an XML export in a modal dialog and starts an ExportController
 * with them. Ticking the schema or instance box opens a save chooser and stores the chosen file in
 * xsdSchema or xmlInstance. Start then requires the schema box, reads schema and instance
 * identifiers from ImportExportTool, disposes the dialog and passes files and identifiers to the
 * controller. The constructor does not show the dialog, so the caller must call setVisible.
 */
package org.synonix.importexport.components;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.synonix.importexport.ImportExportTool;
import org.synonix.importexport.controller.ExportController;
import org.synonix.importexport.dialog.IEDialog;
import org.synonix.jpf.core.ToolBoxFrame;

public class ExportXsdParameter extends IEDialog implements ActionListener{
	private static final long serialVersionUID = -2169635414125843028L;
	/**
	 * Full path of the schema output file, set only by an approved chooser; the text field shows
	 * just its name.
	 */
	private File xsdSchema;
	/**
	 * Set the same way for the instance file; unticking the box later leaves both this field and
	 * fileIstance unchanged.
	 */
	private File xmlInstance;
	private String exporterName;
    private JLabel labelSchema;
    private JCheckBox checkSchema;
    private JTextField fileSchema;
    private JLabel labelInstance;
    private JCheckBox checkInstance;
    private JTextField fileIstance;
    private JButton start;
    private JButton annulla;
	
	/**
	 * Sets exporterName before building the widgets; the dialog is positioned but left hidden.
	 */
	public ExportXsdParameter(String exporterName) {
		this(ToolBoxFrame.getIstance(),"ExportXsdParameter",true);
		this.exporterName = exporterName;

		initComponents();
		this.setLocation(250,200);
		
		
	}

	 public ExportXsdParameter(Frame owner, String title, boolean modal) {
		super(ToolBoxFrame.getIstance(), title, true);
	}

	/**
	 * The boxes react only when they become ticked. Unticking fires an event too, but it matches
	 * no branch, so nothing is cleared.
	 */
	public void actionPerformed(ActionEvent e) {
		//devo vedere cos'ha premuto
		if(e.getSource() == checkSchema && checkSchema.isSelected()){
			//Vuole l'export dello Schema
			//devo andare a prelevare il nome del file+ dove salvarlo
			JFileChooser fc = new JFileChooser(new File("."));
			// The chooser starts in the working directory. An approved name without the .xsd
			// suffix gets it appended: out becomes out.xsd, a.xsd stays as it is, and A.XSD
			// becomes A.XSD.xsd because the test is case-sensitive.
			int returnVal = fc.showSaveDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				if(!file.getName().endsWith(".xsd"))
					file = new File(file.getAbsolutePath()+".xsd");
				fileSchema.setText(file.getName());
				xsdSchema = file;
			} else {
				// Cancelling unticks the box, which keeps a ticked box tied to a chosen file.
				checkSchema.setSelected(false);
			}
			
		}else if(e.getSource() == checkInstance && checkInstance.isSelected()){
			//bisogna indicare i file su cui fare l'export delle istanze
			
			JFileChooser fc = new JFileChooser(new File("."));
			int returnVal = fc.showSaveDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				// Same suffix rule with .xml: data becomes data.xml.
				if(!file.getName().endsWith(".xml"))
					file = new File(file.getAbsolutePath()+".xml");
				fileIstance.setText(file.getName());
				xmlInstance = file;
			} else {
				checkInstance.setSelected(false);
			}
		}else if(e.getSource() == start){
			startexport();
			
		}else if(e.getSource() == annulla){
			this.dispose();
			
		}
		
	}

	private void startexport() {
		// The schema is always exported, so Start needs the schema box ticked; a ticked box
		// always holds a chosen file.
		if(!checkSchema.isSelected()){
			JOptionPane.showMessageDialog(this, "Specificare il file dello schema", "Errore", JOptionPane.ERROR_MESSAGE);
			return;
		}
		ImportExportTool plugin =ImportExportTool.getIstance();
		// Integer.parseInt turns a schema value of 7 into 7; a non-numeric value throws
		// NumberFormatException before the dialog is disposed.
		int schemaOID = Integer.parseInt(plugin.getExportSchema());
		int instanceOID = -1;
		// instanceOID stays -1 unless an instance exists and its box is ticked: Inesistente and an
		// unticked box both give -1.
		if(!plugin.getExportIstance().equals("Inesistente") && checkInstance.isSelected())
			instanceOID = Integer.parseInt(plugin.getExportIstance());
		
		this.dispose();
		// xmlInstance is passed as it is; it is null if its chooser was never confirmed.
		new ExportController(xsdSchema,xmlInstance,schemaOID,instanceOID,exporterName).start();
		
	}
	/**
	 * Both file fields are read-only, so file names change only through the choosers; both
	 * checkboxes and both buttons are wired to actionPerformed.
	 */
	private void initComponents() {
        fileSchema = new JTextField();
        labelSchema = new JLabel();
        checkSchema = new JCheckBox();
        labelInstance = new JLabel();
        fileIstance = new JTextField();
        checkInstance = new JCheckBox();
        start = new JButton();
        annulla = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Parametri Export Xsd");
        fileSchema.setEditable(false);
        fileSchema.setToolTipText("Nome del file che conterr\u00e0 lo Schema");

        labelSchema.setText("Esporta lo Schema: ");

        checkSchema.setToolTipText("Selezionare per specificare il File su cui andare a salvare lo Schema");
        checkSchema.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkSchema.setMargin(new Insets(0, 0, 0, 0));
        checkSchema.addActionListener(this);

        labelInstance.setText("Esporta l'istanza:");

        fileIstance.setEditable(false);
        fileIstance.setToolTipText("nome del File che conterr\u00e0 le istanze");

        checkInstance.setToolTipText("Selezionare per specificare il file su cui andare a salvare le istanze");
        checkInstance.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkInstance.setMargin(new Insets(0, 0, 0, 0));
        checkInstance.addActionListener(this);

        start.setText("Start");
        start.setToolTipText("Cliccare per avviare l'Export");
        start.addActionListener(this);

        annulla.setText("Annulla");
        annulla.setToolTipText("Cliccare per annullare l'Export");
        annulla.addActionListener(this);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal layout: one non-resizable column as wide as its widest row, each checkbox
        // beside its label, and Start and Annulla pushed to opposite ends by a flexible gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(fileSchema)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(labelSchema)
                        .addGap(54, 54, 54)
                        .addComponent(checkSchema))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(labelInstance)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(checkInstance))
                    .addComponent(fileIstance)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(start, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(annulla)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical layout: the schema row and its file field, a 23-pixel gap, the instance row and
        // its field, then the buttons after 35 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(checkSchema)
                    .addComponent(labelSchema))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fileSchema, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(23, 23, 23)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(labelInstance)
                    .addComponent(checkInstance))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fileIstance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(35, 35, 35)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(annulla)
                    .addComponent(start))
                .addContainerGap(49, Short.MAX_VALUE))
        );

        // Sizes the dialog to the layout; the constructor positions it afterwards.
        pack();
    }
	
		
   
}
