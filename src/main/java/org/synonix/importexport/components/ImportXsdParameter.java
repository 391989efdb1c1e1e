/*
 * Lets the user pick one XSD schema file and any number of XML instance files in a modal dialog,
 * then starts an ImportController with them. The constructor builds the components and shows the
 * dialog, which blocks until it is disposed. Every button is routed through actionPerformed by
 * comparing the event source. The list model holds only file names, while xsdInstanceFiles holds
 * the File objects at the same indices, so adding and removing touch both. Start requires a schema
 * file, but the instance list may be empty.
 */
package org.synonix.importexport.components;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.synonix.importexport.controller.ImportController;
import org.synonix.importexport.dialog.IEDialog;
import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.jpf.core.ToolBoxFrame;

public class ImportXsdParameter extends IEDialog implements ActionListener {
	
	private static final long serialVersionUID = -5909429610486400186L;
	
	/**
	 * Null until a schema file is chosen; startImport is reached only when it is set.
	 */
	private File xsdSchemaFile;
	/**
	 * Kept parallel to xsdInstanceModel: index i here is the file whose name is shown at row i of
	 * the list.
	 */
	private List<File> xsdInstanceFiles;
	
	private JLabel xsdLabel;
	private JTextField xsdSchema;
	private JButton xsdSelectionSchema;
	private JLabel xsdInstanceLabel;
	private JScrollPane scrollPanelInstances;
	private JButton xsdInstanceAdd;
	private JList xsdListInstance;
	private JButton xsdRemoveInstance;
	@SuppressWarnings("rawtypes")
	private DefaultListModel xsdInstanceModel;
	private JButton xsdStartImport;
	private JButton xsdCancelImport;
	
	public ImportXsdParameter() {
		// initComponents must run before setVisible, because the action handlers rely on the model
		// and file list it creates.
		this(ToolBoxFrame.getIstance(), "Import XSD", true);
		initComponents();
		setLocation(250, 200);
		setVisible(true);
	}

	public ImportXsdParameter(Frame owner, String title, boolean modal) {
		// The owner and modal arguments are not used: the dialog is owned by
		// ToolBoxFrame.getIstance() and is modal.
		super(ToolBoxFrame.getIstance(), title, true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void actionPerformed(ActionEvent e) {
		if ( e.getSource() == xsdSelectionSchema ) {
			// The chooser opens in the current working directory and lists .xsd files. Cancelling
			// leaves any earlier schema choice in place.
			final JFileChooser fc = new JFileChooser(new File("."));
			FileNameExtensionFilter filter = new FileNameExtensionFilter("Xml Schema", "xsd");
			fc.setFileFilter(filter);
			int returnVal = fc.showOpenDialog(this);
			if ( returnVal == JFileChooser.APPROVE_OPTION ) {
				File file = fc.getSelectedFile();
				// Only the name is displayed, while the full File is kept for the import.
				xsdSchema.setText(file.getName());
				xsdSchemaFile = file;
			}
		} else if ( e.getSource() == xsdInstanceAdd ) {
			final JFileChooser fc = new JFileChooser(new File("."));
			FileNameExtensionFilter filter = new FileNameExtensionFilter("Xml file", "xml");
			fc.setFileFilter(filter);
			int returnVal = fc.showOpenDialog(this);
			if ( returnVal == JFileChooser.APPROVE_OPTION ) {
				File file = fc.getSelectedFile();
				// Adds to the model and the file list together to keep their indices aligned;
				// choosing the same file twice adds it twice.
				xsdInstanceModel.addElement(file.getName());
				xsdInstanceFiles.add(file);
			}
		} else if ( e.getSource() == xsdRemoveInstance ) {
			// getSelectedIndex returns -1 when no row is selected, and then nothing is removed.
			// With row 2 selected, entry 2 is dropped from both the model and the file list.
			int selected = xsdListInstance.getSelectedIndex();
			if ( ( selected != -1 ) && ( selected >= 0 ) && ( selected <= xsdInstanceFiles.size() ) ) {
				xsdInstanceModel.remove(selected);
				xsdInstanceFiles.remove(selected);
			}
		} else if ( e.getSource() == xsdStartImport ) {
			// Only the schema is required; an empty instance list is passed through as is.
			if ( xsdSchemaFile != null ) {
				startImport();
			} else {
				JOptionPane.showMessageDialog(this, "Specificare almeno lo schema", "Errore", 
						JOptionPane.ERROR_MESSAGE);
			}
		} else if ( e.getSource() == xsdCancelImport ) {
			dispose();
		}
	}
	
	private void startImport() {
		try {
			// Closes the dialog before building the controller. If a PersistenceException follows,
			// the message is shown but the dialog is not reopened.
			dispose();
			new ImportController(xsdSchemaFile, xsdInstanceFiles).start();
		} catch (PersistenceException e) {
			JOptionPane.showMessageDialog(this, "Errore nella persistenza\n" + e.getMessage(), 
					"Errore nella persistenza", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void initComponents() {
		xsdSchema = new JTextField();
		xsdLabel = new JLabel();
		xsdSelectionSchema = new JButton();
		scrollPanelInstances = new JScrollPane();
		xsdListInstance = new JList();
		xsdInstanceLabel = new JLabel();
		xsdInstanceAdd = new JButton();
		xsdStartImport = new JButton();
		xsdCancelImport = new JButton();
		xsdRemoveInstance = new JButton();
		// The model, the null schema and the empty file list are set here rather than at
		// declaration, so every handler depends on this method having run.
		xsdInstanceModel = new DefaultListModel();
		xsdSchemaFile = null;
		xsdInstanceFiles = new ArrayList<File>();
		
		xsdSelectionSchema.addActionListener(this);
		xsdInstanceAdd.addActionListener(this);
		xsdRemoveInstance.addActionListener(this);
		xsdStartImport.addActionListener(this);
		xsdCancelImport.addActionListener(this);
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Parametri Xsd");

		xsdLabel.setText("File contenente lo Schema Xsd:");

		xsdSelectionSchema.setText("Apri");

		scrollPanelInstances.setToolTipText("Lista delle istanze collegate allo Schema");

		xsdListInstance.setToolTipText("Lista delle Istanze collegate allo Schema");
		xsdListInstance.setModel(xsdInstanceModel);
		scrollPanelInstances.setViewportView(xsdListInstance);

		xsdInstanceLabel.setText("File contenenti le istanze dello schema:");

		xsdInstanceAdd.setText("Aggiungi");

		xsdStartImport.setText("Start");

		xsdCancelImport.setText("Annulla");

		xsdRemoveInstance.setText("Togli");

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally, Start and Annulla form a row starting 43 pixels from the edge. The schema
		// field and instance list share a column beside Apri, Aggiungi and Togli, which the
		// non-resizable parallel group gives one common width.
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addGap(43)
							.addComponent(xsdStartImport, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
							.addGap(28)
							.addComponent(xsdCancelImport, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addGroup(layout.createParallelGroup(Alignment.TRAILING)
								.addComponent(scrollPanelInstances, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
								.addComponent(xsdSchema, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(xsdRemoveInstance, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(xsdInstanceAdd, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(xsdSelectionSchema, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)))
						.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(xsdInstanceLabel))
						.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(xsdLabel)))
					.addContainerGap())
		);
		// Vertically, the layout runs: schema label; field and Apri on one baseline; instance
		// label; the list beside Aggiungi and Togli stacked; then the button row below a gap of at
		// least 19 pixels that can stretch.
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addGap(12)
						.addComponent(xsdLabel)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(xsdSchema, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
							.addComponent(xsdSelectionSchema))
						.addGap(21)
						.addComponent(xsdInstanceLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
							.addComponent(scrollPanelInstances, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGroup(layout.createSequentialGroup()
								.addComponent(xsdInstanceAdd)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(xsdRemoveInstance)))
						.addPreferredGap(ComponentPlacement.RELATED, 19, Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(xsdStartImport)
							.addComponent(xsdCancelImport))
						.addContainerGap())
		);
		// Sizes the window to these preferred sizes; the constructor only positions and shows it
		// afterwards.
		pack();
	}
}
