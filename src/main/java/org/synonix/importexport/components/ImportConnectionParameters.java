/*
 * Collects database connection settings for an import in a modal dialog, checks them and hands
 * them to an ImportController. The no-argument constructor builds and lays out the fields, then
 * shows the dialog. Because the dialog is modal, setVisible blocks until the dialog is disposed.
 * Pressing Start runs checkParameters. It requires a non-empty address, database name, schema,
 * user and password, plus a port in 1..65535, then closes the dialog and calls importModel.
 * actionPerformed keeps the schema checkbox selected. The instance checkbox is only read when the
 * controller is built.
 */
package org.synonix.importexport.components;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;

import org.synonix.importexport.ImportExportTool;
import org.synonix.importexport.controller.ImportController;
import org.synonix.importexport.dialog.IEDialog;
import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.jpf.core.ToolBoxFrame;

public class ImportConnectionParameters extends IEDialog implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Filled from ImportExportTool.getIstance() in the no-argument constructor and returned by
	 * getUI. It stays null if only the three-argument constructor is used.
	 */
	private ImportExportTool plugin;
	
	private JTextField importAddress;
	private JTextField importPort;
	private JTextField importDBName;
	private JTextField importSchema;
	private JTextField importUser;
	private JPasswordField importPassword;
	/**
	 * Starts selected and cannot be left cleared from the UI, because actionPerformed selects it
	 * again. As a result, the test on it in checkParameters passes.
	 */
	private JCheckBox importCheckSchema;
	/**
	 * Has no listener; its state is read only in importModel and passed on to ImportController.
	 */
	private JCheckBox importCheckIstance;
	private JButton importStart;
	private JButton importAnnulla;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	
	/**
	 * Crea la finestra dialog per i parametri di connessione per l'import
	 */
	public ImportConnectionParameters() {
		// Delegates to the three-argument constructor, which creates the modal dialog. Components
		// must be built before pack so that the computed size fits them.
		this(ToolBoxFrame.getIstance(), "Parametri per l'import", true);
		initComponents();
		pack();
		try {
			// Asks for the platform look and feel; on any failure it only prints a message and
			// keeps the current one.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.out.println("non ci sono riuscito a caricare system l&f");
		}
		plugin = ImportExportTool.getIstance();  
		setLocation(250, 200);
		// For a modal dialog this call blocks until the window is disposed. The constructor
		// therefore returns only after a successful Start, Annulla, or closing the window.
		setVisible(true);
	}

	public ImportConnectionParameters(Frame owner, String title, boolean modal) {
		// The owner and modal arguments are not used: the dialog is owned by
		// ToolBoxFrame.getIstance() and is modal. No components are built here, so initComponents
		// must run before the dialog is used.
		super(ToolBoxFrame.getIstance(), title, true);
	}
	
	/**
	 * Ritorna il plugin utilizzato per passare le informazioni 
	 * all'interno della specifica GUI
	 */
	public ImportExportTool getUI() {
		return plugin;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Buttons and the schema checkbox share this listener, so the runtime type of the source
		// picks the branch and identity picks the component.
		if ( evt.getSource() instanceof JButton) {
			JButton source = (JButton)evt.getSource();
			if ( source == importStart ) {
				checkParameters();
			} else if ( source == importAnnulla ) {
				dispose();
			}
		} else if ( evt.getSource() instanceof JCheckBox) {
			JCheckBox source = (JCheckBox)evt.getSource();
			// Unchecking the schema box shows an error and selects it again, so an import always
			// includes the schema.
			if ( ( source == importCheckSchema ) && ( !importCheckSchema.isSelected() ) ) {
				JOptionPane.showMessageDialog(this, "Non vuoi importare lo schema??", "Errore", JOptionPane.ERROR_MESSAGE);
				importCheckSchema.setSelected(true);
			}
		}
	}
	
	/**
	 * Metodo di controllo dei parametri inseriti e chiama il metodo
	 * per l'importazione dal database
	 */
	private void checkParameters() {
		
		// All five text inputs must be non-empty; the port is checked separately by the parse
		// below. With only the defaults localhost, 50000 and db2admin filled in, the empty
		// database name, schema and password lead to the "Inserire correttamente i parametri"
		// message.
		if ( ( ( importAddress.getText().length() > 0 ) && ( importDBName.getText().length() > 0 ) && 
				( importSchema.getText().length() > 0 ) && ( importUser.getText().length() > 0 ) &&
				( importPassword.getPassword().length > 0 ) ) && 
				( ( importCheckSchema.isSelected() ) ) ) {
				
			try {
				// Text such as "abc" or "" throws NumberFormatException. A number outside
				// 1..65535, such as 0, fails the range test with an error message, and the
				// dialog stays open.
				int port = new Integer(importPort.getText());
				if ( ( port > 0 ) && ( port <= 65535 ) ) {
					// Disposing first closes the parameter window before the import starts. The
					// components keep their text, so importModel can still read the fields.
					dispose();
					importModel(port);
				} else {
					JOptionPane.showMessageDialog(this, "La porta deve essere compresa tra 1 e 65535", "Errore di Formato", JOptionPane.ERROR_MESSAGE);
				}
			} catch (NumberFormatException e) {

                JOptionPane.showMessageDialog(this, "La porta deve essere un numero", "Errore di Formato", JOptionPane.ERROR_MESSAGE);
			}
			
		} else {
			JOptionPane.showMessageDialog(this, "Inserire correttamente i parametri", "Errore nei parametri", JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	private void importModel(int port) {
		try {
			// The password char array is turned into a String for the controller. Arguments go as
			// database name, address, port, user, password, schema, then the instance flag. A
			// PersistenceException from building or starting the controller becomes an error
			// dialog.
			new ImportController(importDBName.getText(), importAddress.getText(), port, importUser.getText(), 
					new String(importPassword.getPassword()), importSchema.getText(), importCheckIstance.isSelected()).start();
		} catch (PersistenceException e) {
			JOptionPane.showMessageDialog(this, "Errore nella persistenza\n" + e.getMessage(), "Errore nella persistenza", JOptionPane.ERROR_MESSAGE);
		}

	}
	
	/**
	 * Inizializza i vari componenti grafici
	 */
	private void initComponents() {

		// Every component is created before any is configured, since the listeners and the
		// GroupLayout below refer to all of them.
		jLabel1 = new JLabel();
		importAddress = new JTextField();
		jLabel2 = new JLabel();
		importPort = new JTextField();
		jLabel3 = new JLabel();
		importDBName = new JTextField();
		jLabel4 = new JLabel();
		importSchema = new JTextField();
		jLabel5 = new JLabel();
		importUser = new JTextField();
		jLabel6 = new JLabel();
		importPassword = new JPasswordField();
		jLabel7 = new JLabel();
		importCheckSchema = new JCheckBox();
		jLabel8 = new JLabel();
		importCheckIstance = new JCheckBox();
		importStart = new JButton();
		importAnnulla = new JButton();

		// Closing from the title bar disposes the dialog, the same end state as Annulla.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		jLabel1.setText("Indirizzo del Server:");
		jLabel1.setToolTipText("Inserire l\'indirizzo del server,sia come indirizzo IP che come stringa");

		// Defaults are address localhost, port 50000 and user db2admin. Database name, schema and
		// password start empty and must be filled before checkParameters lets Start proceed.
		importAddress.setText("localhost");

		jLabel2.setText("Porta del Server:");
		jLabel2.setToolTipText("Inserire la porta del server");

		importPort.setText("50000");

		jLabel3.setText("Nome del Database:");
		jLabel3.setToolTipText("Inserire il nome del Dabatase sotto forma di stringa");

		jLabel4.setText("Nome dello Schema:");
		jLabel4.setToolTipText("Inserire il nome dello schema");

		jLabel5.setText("UserId :");
		jLabel5.setToolTipText("Inserire l\'UserId");

		importUser.setText("db2admin");

		jLabel6.setText("Password:");
		jLabel6.setToolTipText("Inserire la Password");

		jLabel7.setText("Importa lo Schema:");
		jLabel7.setToolTipText("Selezionare per importare lo schema");

		importCheckSchema.setSelected(true);
		importCheckSchema.setBorder( BorderFactory.createEmptyBorder(0, 0, 0, 0));
        importCheckSchema.setMargin(new Insets(0, 0, 0, 0));
        // Only the schema box gets this dialog as listener, so changes to the instance box never
        // reach actionPerformed.
        importCheckSchema.addActionListener(this);
        
		jLabel8.setText("Importa le Istanze:");
		jLabel8.setToolTipText("Selezionare per importare le istanze");

		importCheckIstance.setBorder( BorderFactory.createEmptyBorder(0, 0, 0, 0));
        importCheckIstance.setMargin( new Insets(0, 0, 0, 0));
        
		importStart.setText("Start");
		importStart.setToolTipText("Premere per avviare la procedura di Import");
		importStart.addActionListener(this);
		
		importAnnulla.setText("Annulla");
		importAnnulla.setToolTipText("Premere per tornare indietro");
		importAnnulla.addActionListener(this);
		
		// Horizontally, labels form one column and inputs another. Start sits in the label column
		// and Annulla in the input column, so they share the last row. Text fields prefer about 98
		// pixels and may grow to Short.MAX_VALUE.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabel1)
								.addComponent(jLabel2))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(importAddress, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
								.addComponent(importPort, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)))
						.addGroup(layout.createSequentialGroup()
							.addComponent(jLabel3)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(importDBName, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE))
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabel4)
								.addComponent(jLabel5)
								.addComponent(jLabel6)
								.addComponent(jLabel7)
								.addGroup(layout.createParallelGroup(Alignment.TRAILING)
									.addComponent(importStart, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel8, Alignment.LEADING)))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(importCheckIstance)
								.addComponent(importCheckSchema)
								.addComponent(importPassword, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
								.addComponent(importUser, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
								.addComponent(importSchema, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
								.addComponent(importAnnulla))))
					.addContainerGap())
		);
		// Vertically, each label and input pair is one baseline-aligned row. Fixed gaps of 27 and
		// 21 pixels set off the checkbox rows and the buttons, and the final container gap may
		// stretch.
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(jLabel1)
							.addComponent(importAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(jLabel2)
							.addComponent(importPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(jLabel3)
							.addComponent(importDBName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(jLabel4)
							.addComponent(importSchema, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(jLabel5)
							.addComponent(importUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(jLabel6)
							.addComponent(importPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(27)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(jLabel7)
							.addComponent(importCheckSchema))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(jLabel8)
							.addComponent(importCheckIstance))
						.addGap(21)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(importStart)
							.addComponent(importAnnulla))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Sizes the dialog to the layout; the constructor calls pack again afterwards.
		pack();
	}
}
