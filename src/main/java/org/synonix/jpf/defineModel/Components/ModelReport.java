package org.synonix.jpf.defineModel.Components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineModel.DefineModelTool;
import org.synonix.signature.util.ToolFormuleAsStringhe;

    /**
     * This is the model report. It is a view of a model.
     */
    public class ModelReport extends JScrollPane implements ActionListener{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * If this the first time the report is onscreen.
     **/
    private boolean isNew;

    /**
     * The model whose report is displayed.
     */
    private Model model;

    /**
     * The instances of ModelReport, keyed by model name.
     */
    private static Map<String,ModelReport> reports=new HashMap<String,ModelReport>();
    
    /**
     * The instance of the model report
     */
    private static ModelReport instance=null;
    
    /**
     * Gets an instance of the ModelReport for the given model, reusing an existing one if present.
     * @param m The model
     * @return The model report
     */
    public static ModelReport getInstance(Model m){
    	
    	// Reports are keyed by model name, so two Model objects with the same name share one
    	// report.
    	String name = m.getName();
    	ModelReport report = reports.get(name);
    	if(report!=null){
    		// From the second request for a name onward, isNew() returns false.
    		instance = report;
    		instance.isNew = false;
    	}
    	else{
    		// The new report stays in the map until its close button removes it.
    		instance = new ModelReport(m);
    		reports.put(name, instance);
    	}
    	return instance;
	}
    
    /**
     * Constructor.
     * This one is used for models.
     * @param m The model
     */
    public ModelReport(Model m){
    	//Gets the complete model.
    	model = GeneralManagementFacade.getInstance().getModelCachedByName(m.getName());
    	
        // The model is read again from the cache by name rather than taken from m. If the cache
        // has no entry, the pane shows "No model".
        setModelReportPanel();
    	this.isNew=true;

    }
    
    /**
     * Sets the model report panel.
     *
     */
    private void setModelReportPanel(){
        // Sets the model report pane
        this.setViewportView(printModel());
		this.setViewportBorder(new EmptyBorder(0,10,0,0));
    }

/**
 * Refreshes the report model whose title corresponds to
 * the title of the selected tab.
 */
public void refresh(){
	
	// Gets the tab index and the model whose report is to be refreshed
	JTabbedPane tabbed = (JTabbedPane)this.getParent();
	// The title goes to the selected tab, not looked up by this component. The refresh button is
	// only visible while this report's tab is selected, so the two agree when the button is
	// clicked.
	int index = tabbed.getSelectedIndex();
	tabbed.setTitleAt(index,model.getName());
	
	// The view is rebuilt from the model object held since construction; it is not fetched from
	// the cache again.
	setModelReportPanel();
    
    // Refreshes the tab
    this.updateUI();
}

/**
 * Constructs the panel for the model.
 * @return The resulting pane.
 */
private JPanel printModel(){
    JPanel panel=new JPanel();
    panel.setLayout(new BorderLayout());
    if(model==null){        
        // Shows no model pane
        panel.add(new JLabel("No model"));
    }
    else{
        // Tab bar with refresh button
        panel.add(createTabBar(),BorderLayout.PAGE_START);
        
        // Report
        panel.add(createContent(),BorderLayout.CENTER);
    }
    return(panel);
}
	
    /**
     * Creates the model report.
     * @return The report panel.
     */
    private Component createContent(){
        JPanel panel=new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        JLabel modelName = new JLabel("<html><font size=5><b>Report of model <font color=#00B4FF>" + model.getName()+
        		"</font> (short name: <font color=#00B4FF>"+model.getShortName()+"</font>)</b></html>");
        panel.add(modelName);
        JLabel infoFamily;
        
        // A family oid of 0 means the model has no family.
        if(model.getFamilyOid() ==0) infoFamily = new JLabel("There are no rule to generate an automatic translation from/to this model");
        else infoFamily = new JLabel("This model can be automatic translated");
        panel.add(infoFamily);
        // A one-line spacer between the header and the constructs.
        JLabel label00 = new JLabel("\n");
        panel.add(label00);
            

        // Displays all the constructs
        Iterator<Construct> i=model.getAbstractConstructs().iterator();
        while (i.hasNext()){
            Construct c=i.next();
            
            // Displays the construct name
            JLabel constructName = new JLabel("<html>Construct: <font color=#2F72FB><b>" + c.getName()+"</b></html>");
            panel.add(constructName);
            //Prints the supermodel constructs.
            JLabel mappingConstructs =  new JLabel("<html>Metaconstruct:</html>");
            
            panel.add(mappingConstructs);
            Iterator<Construct> itSMC = c.getSuperModelConstructs().iterator();
            while(itSMC.hasNext()){
            	Construct smc = itSMC.next();
            	JLabel label3 = new JLabel("       " + smc.getName());
            	label3.setFont(new java.awt.Font("Arial", Font.BOLD, 12));
            	panel.add(label3);
            }
            
            // Construct properties
            JLabel label4 = new JLabel("Properties: ");
            
            panel.add(label4);
            if (c.getProperties().size()!=0){
                Iterator<Property> j=c.getProperties().iterator();
                while (j.hasNext()){
                    Property p=j.next();
                    JLabel label5 = new JLabel("       " + p.getName() + " (" + p.getType() + ")");
                    panel.add(label5);
                }
            }
            else {
            	JLabel label5 = new JLabel("       None");
                panel.add(label5);
            }
            //Prints the constraint (bonds).
            JLabel label9 = new JLabel("Bonds: ");
            panel.add(label9);
            // A null bond string, or "true" in any case, counts as no constraint.
            if(c.getUserBonds()!=null && !c.getUserBonds().equalsIgnoreCase("true")){	
            	//Removes the empty parenthesis.
            	JLabel label10 = new JLabel("       "+ ToolFormuleAsStringhe.mantainsOnlyOrParenthesis(c.getUserBonds()));
            	panel.add(label10);
            }
            else{
            	JLabel label10 = new JLabel("       No Bond Constrained");
            	panel.add(label10);
            }

            // References
            JLabel label6 = new JLabel("References: ");
            panel.add(label6);
            // References with a null target are skipped. A non-empty list whose targets are all
            // null prints only the heading, without "None".
            if (c.getReferences().size()!=0){
                Iterator<Reference> j=c.getReferences().iterator();
                while (j.hasNext()){
                    Reference r=j.next();
                    if (r.getTargetConstruct()!=null){
                        JLabel label7 = new JLabel("       " + r.getName() + " (of type " + r.getTypeAsString() + "), " + " to " + r.getTargetConstruct().getName());
                        panel.add(label7);
                    }
                }
            }
            else {
            	JLabel label7 = new JLabel("       None");
            	panel.add(label7);
            }
            JLabel label8 = new JLabel(" ");
            panel.add(label8);
        }

        // Returns the panel
        return(panel);
    }

    
	/**
     * Creates the tab bar which contains a refresh button
     * for refreshing the report content and a close button.
     * @return The JToolBar that contains the tab bar. 
     */
    private Component createTabBar(){
        JToolBar barra=new JToolBar("Tab Bar");
        
        // Creates a refresh button for the tabbed pane
        JButton refresh=new JButton(ResourceFunctions.openImageIcon(getClass(),"refresh.gif"));
        refresh.setActionCommand("refresh");
        refresh.addActionListener(this);
        
        // Button for closing the tabbed pane
        JButton close=new JButton(ResourceFunctions.openImageIcon(getClass(),"button_cancel.png"));
        close.setActionCommand("close");
        // Close has two listeners: the reports tab removes the selected tab, and this report drops
        // itself from the map. Both are needed, or the map keeps a report whose tab is gone.
        close.addActionListener(DefineModelTool.getReportsTab());
        close.addActionListener(this);
        
        // Button colors
        Color bcolor = this.getBackground();
        refresh.setBackground(bcolor);
        close.setBackground(bcolor);
        
        // Creates the JToolbar tab bar
        barra.setLayout(new FlowLayout(FlowLayout.RIGHT));
        barra.setFloatable(false);
        // Under a right-aligned FlowLayout, close is placed left of refresh.
        barra.add(close);
        barra.add(refresh);
        return(barra);
    }
    
    /**
     * Method to know if report already exists.
     **/
    public boolean isNew(){
    	return isNew;
    }
    
    /**
     * Handles the refresh and close events of the tab bar buttons.
     */
    @Override
    public void actionPerformed(ActionEvent event){
    	String command=event.getActionCommand();
        // Any command other than "refresh" is treated as close.
        if (command.equals("refresh"))
            refresh();
        else
        	this.removeReportFromMap();
    }
    
    private void removeReportFromMap(){
    	// Only the map entry is dropped. The next getInstance for this name builds a fresh report
    	// with isNew true.
    	reports.remove(model.getName());
    }
}
