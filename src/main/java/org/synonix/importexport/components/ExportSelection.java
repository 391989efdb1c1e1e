/*
 * Lets the user pick one of the configured exporters and opens the parameter dialog that matches
 * it. The constructor builds the widgets, starts a background thread running run(), then shows the
 * modal dialog. run instantiates each configured exporter by reflection and, through
 * addExporterLater, adds the names that pass checkModel(1) to the combo box on the Swing event
 * thread. actionPerformed then maps the chosen name to ExportParameters or ExportXsdParameter,
 * disposing this dialog first.
 */
package org.synonix.importexport.components;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.synonix.importexport.Export.Exporter;
import org.synonix.importexport.ImportExportTool;
import org.synonix.importexport.dialog.IEDialog;
import org.synonix.importexport.utilities.Configurator;
import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.jpf.core.ToolBoxFrame;

public class ExportSelection extends IEDialog  implements Runnable, ActionListener{
	private static final long serialVersionUID = -4076595073734287756L;
	private JLabel jLabel1;
	/**
	 * Filled only through addExporterLater; it stays empty if no configured exporter loads and
	 * passes its check.
	 */
	private JComboBox listaExporter;
	private JButton start;
	private JButton annulla;
	
	/**
	 * initComponents must come before the thread start, because the queued combo additions
	 * dereference listaExporter. The thread must start before setVisible, because a modal
	 * setVisible blocks this constructor until the dialog closes.
	 */
	public ExportSelection() {
		
		this(ToolBoxFrame.getIstance(), "Export", true);
		initComponents();
		pack();
		Thread t1 = new Thread(this);
		t1.start();
		setVisible(true);

	}
	
	 public ExportSelection(Frame owner, String title, boolean modal) {
		super(ToolBoxFrame.getIstance(), title, true);
	}
	 
	/**
	 * Each configured name is a simple class name inside exportPackage, e.g. "DB2OOExporter" loads
	 * org.synonix.importexport.Export.DB2OOExporter.
	 */
	public void run() {
		String name;
		String exportPackage = new String("org.synonix.importexport.Export");
		String[] exporters = Configurator.getInstance().getExporterClass();
		System.out.println(exporters);
		Exporter<?,?> exporter;
		// Each entry has its own try. A class that is missing, cannot be instantiated, or throws
		// ImportExportException is skipped, and the loop goes on with the next entry. With no
		// entries the combo stays empty.
		for(int i=0; i<exporters.length; i++)
		try {
			name = new String(exporters[i]);
			System.out.println(name);
			exporter = (Exporter<?,?>)Class.forName(exportPackage+"."+name).newInstance();
			System.out.println(exporter.checkModel(1));
			// Only exporters whose checkModel(1) returns true are offered.
			if(exporter.checkModel(1))	
				addExporterLater(name);
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (ClassNotFoundException e) {
		} catch (ImportExportException e) {
		}
		
		
	}

	/**
	 * run executes on the worker thread, and Swing widgets should be changed on the event dispatch
	 * thread, so each addition is queued there with invokeLater.
	 */
	private void addExporterLater(final String item) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				listaExporter.addItem(item);
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() instanceof JButton){
			JButton source = (JButton)e.getSource();
			if(source == start){
				// A null selection, as with an empty list, returns early and leaves this dialog
				// open.
				String exportClass = (String)listaExporter.getSelectedItem();
				if(exportClass == null)
					return;
				//Ora devo scegliere tra le varie classi in cui estendere IEDialog
				//all'interno della quale andare ad inserire i parametri (es:Server,db,collate...)
				if(exportClass.equals("DB2RelationalExporter") || exportClass.equals("DB2OOExporter") || exportClass.equals("DB2ORExporter")){
					//aprire il mio exporterparameters
					this.dispose();
					// ExportParameters shows itself inside its own constructor, while
					// ExportXsdParameter below needs an explicit setVisible.
					new ExportParameters(ImportExportTool.getIstance(),exportClass);
				}else if(exportClass.equals("XMLSchemaExporter")){
					this.dispose();
					new ExportXsdParameter(exportClass).setVisible(true);
				}
				else{//errore di configurazione
					// A configured name with no matching parameter dialog closes this dialog and
					// shows a configuration error over the plugin window.
					this.dispose();
					JOptionPane.showMessageDialog(ImportExportTool.getIstance() ,"Non \ufffd stata trovata la classe per la selezione \n" +
							"dei parametri corrispondente alla classe scelta","Errore di configurazione",JOptionPane.ERROR_MESSAGE);
				}
				
				
			}else if(source == annulla){
				this.dispose();
			}
			
		}
		
	}
	
	/**
	 * Creates the label, the combo and the OK and Annulla buttons, wires both buttons to
	 * actionPerformed, and lays them out in two columns, with the combo growing from 166 pixels.
	 * It does not pack; the constructor does.
	 */
	private void initComponents() {
        jLabel1 = new JLabel();
        listaExporter = new JComboBox();
        start = new JButton();
        annulla = new JButton();

        setTitle("Lista dei possibili Exporter");
        setLocation(250,200);
        jLabel1.setText("Lista dei Exporter:");

        start.setText("OK");
        start.addActionListener(this);

        annulla.setText("Annulla");
        annulla.addActionListener(this);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addComponent(start, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(listaExporter, 0, 166, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(36, 36, 36)
                        .addComponent(annulla)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(listaExporter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(28, 28, 28)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(start)
                    .addComponent(annulla))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
	
	
}
