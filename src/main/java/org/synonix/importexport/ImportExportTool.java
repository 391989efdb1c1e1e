/*
 * A Swing internal frame with an Import tab and an Export tab, each ending in a read-only log
 * area. On the Import tab, choosing a model from Configurator's list refills the implementation
 * combo, and Start maps the chosen implementation to a class name through Configurator and
 * instantiates that class reflectively. On the Export tab, selecting a row of an ExportTableModel
 * table enables Start, which constructs an ExportSelection, and Reload replaces the table model.
 * Each constructor call publishes the frame through a static field. Other code reads the
 * selections through the getters and adds timestamped log lines through the append methods.
 */
package org.synonix.importexport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.synonix.importexport.components.ExportSelection;
import org.synonix.importexport.utilities.Configurator;
import org.synonix.importexport.utilities.ExportTableModel;
import org.synonix.jpf.core.commons.Tool;

/**
 * The frame is its own listener for both combos, all three buttons and the table's selection
 * model, so the handlers dispatch on the event source.
 */
public class ImportExportTool extends JInternalFrame
                              implements Tool, ActionListener, ListSelectionListener {
	

	private static final long serialVersionUID = 6645035596795893911L;
	/**
	 * Set at the end of every constructor call, so it holds the most recently built frame and
	 * stays null until one exists.
	 */
	private static ImportExportTool istance;
	/**
	 * Stored by init and handed back unchanged by getInfo; null before init is called.
	 */
	private Map<String,Object> applicationObjs;
	
	// Variables declaration
    private javax.swing.JTabbedPane tabs;
    //Overall panel
    private javax.swing.JPanel importPanel;
    //First panel
    private javax.swing.JPanel importTop;
    private javax.swing.JPanel importModels;
    /**
     * Its ActionListener is registered before the model names are added, so filling it already
     * runs actionPerformed.
     */
    private javax.swing.JComboBox importModelCombo;
    private javax.swing.JPanel importImplementation;
    /**
     * Has no listener; its items are replaced whenever a model is chosen.
     */
    private javax.swing.JComboBox importImplementazioneCombo;
    /**
     * Enabled only while a model other than the first entry is selected.
     */
    private javax.swing.JButton importStart;
    //Second panel
    private javax.swing.JPanel importResult;
    private javax.swing.JScrollPane importScrollPanel;
    private javax.swing.JTextArea importText;
    //Overall panel
    private javax.swing.JPanel exportPanel;
    //First Panel
    private javax.swing.JPanel exportTop;
    private javax.swing.JScrollPane exportTopScroll;
    /**
     * Single-selection table whose selected row supplies the export getters.
     */
    private javax.swing.JTable exportTable;
    private javax.swing.JButton exportStart;
    private javax.swing.JButton exportReload;
    //Second Panel 
    private javax.swing.JPanel exportResult;
    private javax.swing.JScrollPane exportScroll;
    private javax.swing.JTextArea exportText;
    // End of variables declaration

    // Constructor
    public ImportExportTool() {
        super("ImportExportTool", true, true, true, true);
        // The frame's close control has no effect; initComponents sets this again.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Call to initComponent()
        initComponents();
        // It can be done only after initComponent() because of the use of ImportTop components
        importStart.setEnabled(false);
        // Sizes the frame to the preferred sizes computed by the GroupLayouts built in
        // initComponents.
        pack();
        
        // Published only after all components exist, so code calling getIstance during
        // construction still sees the previous frame or null.
        istance = this;
    }
    
    // To Get Istance of Tool (Singleton Pattern)
    public static ImportExportTool getIstance(){
    	// Returns the last frame constructed, or null if none has been built.
    	return istance;
    }
    
    @Override
	public void init(Map<String, Object> applicationObjects)
	{
		this.applicationObjs = applicationObjects;
	}
    
    @Override
	public Map<String, Object> getInfo()
	{
		return applicationObjs;
	}

    
    
    // Action Performing
    @Override
	public void actionPerformed(ActionEvent evt) 
	{
		// Only the model combo registers this listener among the combos, so the inner check is the
		// only combo case that does work.
		if (evt.getSource() instanceof JComboBox) 
		{
			JComboBox source = (JComboBox) evt.getSource();
			// Gestione della scelta del Modello Sorgente
			if (source == importModelCombo) 
			{
				String modelloScelto = (String) importModelCombo.getSelectedItem();
				// Cleared first so implementations of the previously chosen model do not remain in
				// the list.
				importImplementazioneCombo.removeAllItems();
				// Implementation names come from Configurator for the chosen model name, in the
				// order the array gives them.
				String[] implementations = Configurator.getInstance().getImplementations(modelloScelto); 
				for (int i = 0; i < implementations.length; i++) {
					importImplementazioneCombo.addItem(implementations[i]);
				}
				// Start depends only on the model's position, not on the implementation list:
				// selecting index 2 enables it, returning to index 0 disables it.
				if (importModelCombo.getSelectedIndex() != 0)
					importStart.setEnabled(true);
				else
					importStart.setEnabled(false);
			}
		}
		else if (evt.getSource() instanceof JButton)
		{
			JButton source = (JButton) evt.getSource();
			if (source == importStart)
			{
				try
				{
	    			// The implementation name is the key Configurator maps to the fully qualified
	    			// name of a class.
	    			String implementazione = (String)importImplementazioneCombo.getSelectedItem();
	    			String parametetersClass =  Configurator.getInstance().getCorrispondenza(implementazione);
	    			// Loads the class and calls its public no-argument constructor; the instance
	    			// is not kept here, so any import work happens in that constructor.
	    			Class.forName(parametetersClass).newInstance();
				}
				catch( Exception e )
				{
					// Any Exception from the lookup, class loading or the constructor, including a
					// constructor's own failure, ends up in this single dialog.
					JOptionPane.showMessageDialog(this, "It hasn't been possible the configuration of parameters\nPlease, check configuration's file", "Config Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			else if (source == exportStart)
			{
				// Reachable only while a table row is selected, because valueChanged enables
				// exportStart only then.
				new ExportSelection();
			}
			else if (source == exportReload)
			{
				// Only the data model is replaced; the selection listener stays on the table's
				// selection model.
				ExportTableModel tableModel = new ExportTableModel();
				exportTable.setModel(tableModel);
			}
		}
	}
			  
    @Override
	public void valueChanged(ListSelectionEvent e)
	{
		//Ignore extra messages.
        if (e.getValueIsAdjusting()) 
        	return;

        // The source is the table's selection model registered in initExportPanel, so Start
        // follows whether any row is selected.
        ListSelectionModel lsm =   (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) 
        	exportStart.setEnabled(false);
        else 
        	exportStart.setEnabled(true);
	}
    
    // Import Functions
    
    public String getImportModel(){
    	// Returns null when the combo holds no items.
    	return (String) importModelCombo.getSelectedItem();
    }
    
    public String getImportImplementation(){
    	return (String) importImplementazioneCombo.getSelectedItem();
    }
    
    // Export Functions
    
    public String getExportModel(){
    	// Column 2 of the selected row; empty string when no row is selected.
    	return getValueOnTableModel(2);
    }
    
    public String getExportSchema(){
    	// Column 0 of the selected row.
    	return getValueOnTableModel(0);
    }
    
    public String getExportIstance(){
    	// Column 3 of the selected row; column 1 is read by none of these getters.
    	return getValueOnTableModel(3);
    }
    
    // Tools Functions
    
    public void appendImportResult(String msg){
    	// Fields are printed without zero padding: at 09:05:03.042 a message "done" becomes the
    	// line "9:5:3:42 done".
    	Calendar now = Calendar.getInstance();
		String str = new String( now.get(Calendar.HOUR_OF_DAY) +":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND) + ":" + now.get(Calendar.MILLISECOND)+ " " + msg + "\n");
		// The area is not editable, so these appends are the only way text enters it.
		importText.append(str);
	}
    
    public void appendExportResult(String msg){
    	// Same timestamp format as the import log, written to the export tab's area instead.
    	Calendar now = Calendar.getInstance();
		String str = new String( now.get(Calendar.HOUR_OF_DAY) +":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND) + ":" + now.get(Calendar.MILLISECOND)+ " " + msg + "\n");
		exportText.append(str);
	}
	
	private String getValueOnTableModel(int column){
		// With single selection, the selected row is the only row the export getters can refer to;
		// -1 means nothing is selected.
		int row = exportTable.getSelectedRow();
		if (row != -1)
			return ((ExportTableModel) exportTable.getModel()).getValueAt(row, column);
		else
			return "";
	}

    // Inizializzazione dei Componenti GrafICI
    private void initComponents() {
    	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    	// Initial position inside the containing desktop pane.
    	setLocation(400,80);
        tabs = new JTabbedPane();
        importPanel = new javax.swing.JPanel();
        exportPanel = new javax.swing.JPanel();

        tabs.addTab("Import", null, importPanel, "To Import Schemas");
        tabs.addTab("Export", null, exportPanel, "To Export Schemas");
        
        // Both panels must be built before the loop below, because importModelCombo is created in
        // initImportPanel.
        initImportPanel();
    	initExportPanel();
    	
    	// The first addItem selects the first model and fires actionPerformed, so its
    	// implementations are loaded before the frame is shown.
    	String[] models = Configurator.getInstance().getModels();
		for (int i = 0; i < models.length; i++) {
			importModelCombo.addItem(models[i]);
		}
        
        // Adds the tabbed pane to the frame's content pane.
        add(tabs);
    }
                      
    private void initImportPanel(){
    	importTop = new javax.swing.JPanel();
        importModels = new javax.swing.JPanel();
        importModelCombo = new javax.swing.JComboBox();
        importImplementation = new javax.swing.JPanel();
        importImplementazioneCombo = new javax.swing.JComboBox();
        importStart = new javax.swing.JButton();
        importResult = new javax.swing.JPanel();
        importScrollPanel = new javax.swing.JScrollPane();
        importText = new javax.swing.JTextArea();
        
        // Left half of the import tab's top area.
        importModels.setBorder(BorderFactory.createTitledBorder("Models list"));

        // Registered before the combo is filled, which makes the initial fill go through
        // actionPerformed.
        importModelCombo.addActionListener(this);
        importModelCombo.setToolTipText("Choice a model to Import");
        
        // The combo stretches horizontally from a preferred width of 180 and sits 36 pixels below
        // the top.
        javax.swing.GroupLayout importModelsLayout = new javax.swing.GroupLayout(importModels);
        importModels.setLayout(importModelsLayout);
        importModelsLayout.setHorizontalGroup(
            importModelsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, importModelsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(importModelCombo, 0, 180, Short.MAX_VALUE)
                .addContainerGap())
        );
        importModelsLayout.setVerticalGroup(
            importModelsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(importModelsLayout.createSequentialGroup()
                .addGap(36, 36, 36)
                .addComponent(importModelCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(62, Short.MAX_VALUE))
        );

        importImplementation.setBorder(BorderFactory.createTitledBorder("Implementations list"));

        importImplementazioneCombo.setToolTipText("Choice an implementation for selected Model");

        importStart.setText("Start");
        importStart.setToolTipText("Start selected Model/Implementation Import");
        // Start shares this listener; actionPerformed tells it apart from the export buttons by
        // reference.
        importStart.addActionListener(this);

        javax.swing.GroupLayout importImplementationLayout = new javax.swing.GroupLayout(importImplementation);
        importImplementation.setLayout(importImplementationLayout);
        // The implementation combo stretches from a preferred width of 273, and Start is 72 wide,
        // indented 86 pixels.
        importImplementationLayout.setHorizontalGroup(
            importImplementationLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(importImplementationLayout.createSequentialGroup()
                .addGroup(importImplementationLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(importImplementazioneCombo, 0, 273, Short.MAX_VALUE)
                    .addGroup(importImplementationLayout.createSequentialGroup()
                        .addGap(86, 86, 86)
                        .addComponent(importStart, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        importImplementationLayout.setVerticalGroup(
            importImplementationLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(importImplementationLayout.createSequentialGroup()
                .addGap(37, 37, 37)
                .addComponent(importImplementazioneCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 27, Short.MAX_VALUE)
                .addComponent(importStart)
                .addContainerGap())
        );

        javax.swing.GroupLayout importTopLayout = new javax.swing.GroupLayout(importTop);
        importTop.setLayout(importTopLayout);
        // The models panel absorbs extra width; the implementations panel keeps its preferred
        // width.
        importTopLayout.setHorizontalGroup(
            importTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, importTopLayout.createSequentialGroup()
                .addComponent(importModels, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(importImplementation, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        importTopLayout.setVerticalGroup(
            importTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(importImplementation, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(importModels, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        
        importResult.setBorder(BorderFactory.createTitledBorder("Risultato"));
        // Inizializzazione dell'area del risultato
       
        importText.setColumns(20);
        // Read-only so that only appendImportResult writes to the log.
        importText.setEditable(false);
        importText.setRows(5);
        importScrollPanel.setViewportView(importText);

        //Inizializzazione Pannello dei risultati
        
        javax.swing.GroupLayout importResultLayout = new javax.swing.GroupLayout(importResult);
        importResult.setLayout(importResultLayout);
        importResultLayout.setHorizontalGroup(
            importResultLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(importScrollPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 505, Short.MAX_VALUE)
        );
        importResultLayout.setVerticalGroup(
            importResultLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(importScrollPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
        );

        // The top area keeps its preferred height and the result area takes all remaining vertical
        // space.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(importPanel);
        importPanel.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(importTop, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(importResult, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(importTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(importResult, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
    
    private void initExportPanel(){
    	exportTop = new javax.swing.JPanel();
        exportTopScroll = new javax.swing.JScrollPane();
        exportTable = new javax.swing.JTable();
        exportStart = new javax.swing.JButton();
        exportReload = new javax.swing.JButton();
        exportResult = new javax.swing.JPanel();
        exportScroll = new javax.swing.JScrollPane();
        exportText = new javax.swing.JTextArea();

    	// Titled border with an empty title around the table and the two buttons.
    	exportTop.setBorder(BorderFactory.createTitledBorder(""));

        exportTopScroll.setBorder(BorderFactory.createTitledBorder("Supermodel's Schemes list"));

        // First list of schemes, built once here; Reload later swaps in a fresh ExportTableModel.
        exportTable.setModel(new ExportTableModel());
        // Single selection so that getSelectedRow identifies exactly one row for the getters.
        exportTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Listens on the selection model rather than the table, which is why valueChanged casts
        // its source to ListSelectionModel.
        exportTable.getSelectionModel().addListSelectionListener(this);
        exportTopScroll.setViewportView(exportTable);

        exportStart.setText("Start");
        exportStart.setToolTipText("Start selected Scheme Export");
        exportStart.addActionListener(this);
        // Starts disabled because no row is selected yet.
        exportStart.setEnabled(false);

        // Reload stays enabled at all times, unlike Start.
        exportReload.setText("Reload");
        exportReload.setToolTipText("Reload Schemes list");
        exportReload.addActionListener(this);

        javax.swing.GroupLayout exportTopLayout = new javax.swing.GroupLayout(exportTop);
        exportTop.setLayout(exportTopLayout);
        // Start is 80 wide after a 130 pixel gap, with Reload 81 wide a further 71 pixels to the
        // right.
        exportTopLayout.setHorizontalGroup(
            exportTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(exportTopLayout.createSequentialGroup()
                .addGroup(exportTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(exportTopLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(exportTopScroll, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(exportTopLayout.createSequentialGroup()
                        .addGap(130, 130, 130)
                        .addComponent(exportStart, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(71, 71, 71)
                        .addComponent(exportReload, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(15, Short.MAX_VALUE))
        );
        exportTopLayout.setVerticalGroup(
            exportTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(exportTopLayout.createSequentialGroup()
                .addComponent(exportTopScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 126, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(exportTopLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(exportStart)
                    .addComponent(exportReload)))
        );

        exportResult.setBorder(BorderFactory.createTitledBorder("Export Result"));

        exportText.setColumns(20);
        // Read-only so that only appendExportResult writes to the log.
        exportText.setEditable(false);
        exportText.setRows(5);
        exportScroll.setViewportView(exportText);

        javax.swing.GroupLayout exportResultLayout = new javax.swing.GroupLayout(exportResult);
        exportResult.setLayout(exportResultLayout);
        exportResultLayout.setHorizontalGroup(
            exportResultLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(exportScroll, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE)
        );
        exportResultLayout.setVerticalGroup(
            exportResultLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(exportScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(exportPanel);
        exportPanel.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(exportResult, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(exportTop, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Both export areas keep their preferred heights, unlike the import tab, where the result
        // area stretches.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(exportTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exportResult, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }

}
