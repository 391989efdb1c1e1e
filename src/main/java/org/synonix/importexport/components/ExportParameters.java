/*
 * Collects database connection settings for an export in a modal dialog and hands them to an
 * ExportController, together with schema and instance identifiers read from ImportExportTool. The
 * public constructor builds the widgets, shows the dialog and blocks until the dialog is disposed.
 * actionPerformed receives Start, Annulla and schema-checkbox events, validates the fields and the
 * port, and only then calls eseguiExport. eseguiExport parses the identifiers, disposes the dialog
 * and starts the controller. The exporter name passed to the constructor is kept in a field so
 * eseguiExport can forward it.
 */
package org.synonix.importexport.components;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.synonix.importexport.ImportExportTool;
import org.synonix.importexport.controller.ExportController;
import org.synonix.importexport.dialog.IEDialog;
import org.synonix.jpf.core.ToolBoxFrame;

public class ExportParameters
   extends IEDialog implements ActionListener 
{



    private static final long serialVersionUID = 1L;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    /**
     * Pre-filled with localhost by initComponents; any non-empty text passes the Start check,
     * since no address format is tested.
     */
    private JTextField exportAddress;
    /**
     * Read only on Start and parsed to an int there. Its text is not part of the emptiness check,
     * so an empty port shows up as the "not a number" message instead.
     */
    private JTextField exportPort;
    private JTextField exportDBName;
    private JTextField exportUser;
    /**
     * Read with getPassword and turned into a String, both for the emptiness test and for the
     * ExportController argument.
     */
    private JPasswordField exportPassword;
    /**
     * Starts ticked and is re-ticked whenever the user clears it, so the schema is part of every
     * export started from here.
     */
    private JCheckBox exportCheckSchema;
    /**
     * Has no listener; its state is read only in eseguiExport, to decide whether an instance
     * identifier is passed on.
     */
    private JCheckBox exportCheckIstance;
    private JButton exportStart;
    private JButton exportAnnulla;
	/**
	 * Source of the schema and instance values that eseguiExport parses into identifiers.
	 */
	private ImportExportTool plugin;
	/**
	 * Class name of the selected exporter, forwarded unchanged to ExportController.
	 */
	private String exporterName;
    
    /**
     * Builds and shows the dialog in one call. The chained constructor creates a modal dialog over
     * the ToolBoxFrame instance, initComponents creates, lays out and packs the widgets, and
     * setVisible(true) blocks this constructor until the dialog is disposed.
     */
    public ExportParameters(ImportExportTool plugin,String name) {
    	this(ToolBoxFrame.getIstance(), "Parametri per l'export", true) ;
    	this.plugin = plugin;
        pack();
        initComponents();
        this.setLocation(250,200);
        // Must be assigned before setVisible below: the modal call blocks there, and eseguiExport
        // reads exporterName while the dialog is still open.
        exporterName = name;
        this.setVisible(true);
    }

	/**
	 * Creates the modal dialog over the ToolBoxFrame instance with the given title; no widgets
	 * exist until initComponents runs.
	 */
	public ExportParameters(Frame owner, String title, boolean modal) {
		super(ToolBoxFrame.getIstance(), title, true);
	}

	/**
	 * Dispatches on the event source: Start validates and may begin the export, Annulla closes the
	 * dialog, and the schema checkbox is forced back on. The instance checkbox never reaches this
	 * method because it has no listener.
	 */
	public void actionPerformed(ActionEvent e) {
    	//button pressed
    	JButton source;
    	JCheckBox source2;
    	if(e.getSource() instanceof JButton){
    		source = (JButton)e.getSource();
    		// Start needs a non-empty address, database name, user and password plus a ticked
    		// schema box. With the defaults, only the database name and password must be typed.
    		// Any missing value shows one generic error and leaves the dialog open.
    		if(source == exportStart){
    			//si ha premuto  start
    			if(exportAddress.getText().length() > 0 && exportDBName.getText().length() > 0 && exportUser.getText().length() > 0  && new String(exportPassword.getPassword()).length()>0 && exportCheckSchema.isSelected()){
    				//parametri corretti
    				try{
    					// new Integer throws NumberFormatException for non-digit or empty text,
    					// which is caught below. For example, 50000 starts the export, 70000 or 0
    					// gives the range message, and abc gives the number message.
    					int port = new Integer(exportPort.getText());
    					// Only ports 1 to 65535 start the export. Any other number leaves the
    					// dialog open with an error message.
    					if(port >0 && port <=65535){
    						//avviare l'export
    						eseguiExport(port);
    					}else{
    						JOptionPane.showMessageDialog(this, "La porta deve essere compresa tra 1 e 65535", "Errore di Formato", JOptionPane.ERROR_MESSAGE);
    					}

    				}catch(NumberFormatException nb){
    					JOptionPane.showMessageDialog(this, "La porta deve essere un numero", "Errore di Formato", JOptionPane.ERROR_MESSAGE);
    				}
    			}else{
    				JOptionPane.showMessageDialog(this, "Inserire correttamente i parametri", "Errore nei parametri", JOptionPane.ERROR_MESSAGE);
    			}
    		}else if(source == exportAnnulla){
    			//premuto  annulla

    			this.dispose();
    		}
    	}
    	else if(e.getSource() instanceof JCheckBox){
    		source2 = (JCheckBox)e.getSource();
    		if(source2 == exportCheckSchema){
    			// Unticking the schema box shows a warning and re-ticks it at once, so the
    			// isSelected part of the Start check stays satisfied.
    			if(!exportCheckSchema.isSelected()){
    				//significa che vuole deselezionare la checkbox
    				JOptionPane.showMessageDialog(this, "Non vuoi esportare lo schema??","Errore", JOptionPane.ERROR_MESSAGE);
    				exportCheckSchema.setSelected(true);
    			}
    		}
    	}
    	
    }

	/**
	 * Turns the plugin's schema and instance values into int identifiers and launches the export.
	 * The instance identifier stays -1 when the plugin reports Inesistente or the instance box is
	 * unticked; otherwise the value must parse as an int.
	 */
	private void eseguiExport(int port) {
		
		try{
			// Parsing happens before dispose, so a non-numeric value leaves the dialog open behind
			// the conversion error message.
			int schemaOID = new Integer(plugin.getExportSchema()).intValue();
			int istanceOID = -1;
		// For example, plugin value Inesistente gives -1 without parsing; 12 with the box ticked
		// gives 12; 12 with the box unticked gives -1.
		if(plugin.getExportIstance().equals("Inesistente") || !exportCheckIstance.isSelected()){
			//questo se non ho istanze o non le voglio esportare
		}else{
			istanceOID = new Integer(plugin.getExportIstance()).intValue();
		}
			// The dialog is disposed before the controller starts; the controller receives the
			// field texts read on the next line, not the widgets.
			this.dispose();
			new ExportController(exporterName,exportDBName.getText(),exportAddress.getText(),port,exportUser.getText(),new String(exportPassword.getPassword()),schemaOID,istanceOID).start();
		
		}catch(NumberFormatException e){
			JOptionPane.showMessageDialog(this, "Errore di conversione numerico\n" + e.getMessage(),"Errore di export",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Creates every widget, sets defaults and tooltips, wires Start, Annulla and the schema box to
	 * actionPerformed, and arranges labels and fields with GroupLayout. It must run before any
	 * event is handled, since actionPerformed dereferences these fields.
	 */
	private void initComponents() {
        jLabel1 = new JLabel();
        exportAddress = new JTextField();
        jLabel2 = new JLabel();
        exportPort = new JTextField();
        jLabel3 = new JLabel();
        exportDBName = new JTextField();
        jLabel5 = new JLabel();
        exportUser = new JTextField();
        jLabel6 = new JLabel();
        exportPassword = new JPasswordField();
        jLabel7 = new JLabel();
        exportCheckSchema = new JCheckBox();
        jLabel8 = new JLabel();
        exportCheckIstance = new JCheckBox();
        exportStart = new JButton();
        exportAnnulla = new JButton();

        // Closing the window disposes the dialog, as Annulla does, without starting anything.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jLabel1.setText("Indirizzo del Server:");
        jLabel1.setToolTipText("Inserire l'indirizzo del server,sia come indirizzo IP che come stringa");

        // The defaults localhost, 50000 and db2admin prefill address, port and user; database name
        // and password start empty.
        exportAddress.setText("localhost");

        jLabel2.setText("Porta del Server:");
        jLabel2.setToolTipText("Inserire la porta del server");

        exportPort.setText("50000");

        jLabel3.setText("Nome del Database:");
        jLabel3.setToolTipText("Inserire il nome del Dabatase sotto forma di stringa");

        jLabel5.setText("UserId :");
        jLabel5.setToolTipText("Inserire l'UserId");

        exportUser.setText("db2admin");

        jLabel6.setText("Password:");
        jLabel6.setToolTipText("Inserire la Password");

        jLabel7.setText("Esporta lo Schema:");

        exportCheckSchema.setSelected(true);
        exportCheckSchema.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        exportCheckSchema.setMargin(new Insets(0, 0, 0, 0));
        // Of the two checkboxes, only this one gets a listener; that is what lets actionPerformed
        // re-tick it.
        exportCheckSchema.addActionListener(this);

        jLabel8.setText("Esporta le Istanze:");

        exportCheckIstance.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        exportCheckIstance.setMargin(new Insets(0, 0, 0, 0));

        exportStart.setText("Start");
        exportStart.setToolTipText("Premere per avviare l'Export verso il database indicato");
        exportStart.addActionListener(this);

        exportAnnulla.setText("Annulla");
        exportAnnulla.setToolTipText("Premere per annullare l'Export");
        exportAnnulla.addActionListener(this);

        // Horizontal layout: label and field pairs sit in rows, with the fields stretching up to
        // Short.MAX_VALUE. The last row puts Start and the two checkbox labels in one column, with
        // the checkboxes and Annulla in the next.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(exportPort)
                            .addComponent(exportAddress, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(exportDBName, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(61, 61, 61)
                        .addComponent(exportUser, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addGap(50, 50, 50)
                        .addComponent(exportPassword, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(23, 23, 23)
                                .addComponent(exportStart, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jLabel8)
                            .addComponent(jLabel7))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(exportCheckSchema)
                            .addComponent(exportAnnulla)
                            .addComponent(exportCheckIstance))))
                .addContainerGap())
        );
        // Vertical layout: each label and field row is baseline-aligned, and a gap of at least 15
        // that can grow separates the fields from the checkboxes. Start and Annulla share the
        // bottom row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(exportAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(exportPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(exportDBName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(exportUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(exportPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel7)
                    .addComponent(exportCheckSchema))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addComponent(exportCheckIstance))
                .addGap(14, 14, 14)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING))
                .addGap(14, 14, 14)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(exportStart)
                    .addComponent(exportAnnulla))
                .addContainerGap())
        );

        // This pack sizes the dialog to the laid-out widgets; the earlier pack in the constructor
        // ran before any widgets existed.
        pack();
    }
}
