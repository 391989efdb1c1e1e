/*
 * Builds a scrollable text report of a scheme: a header naming the scheme and its model, then each
 * scheme object with its construct, property values and reference targets. Reports are cached per
 * scheme name in a static map through getInstance, and isNew tells the caller whether the pane was
 * just built. The toolbar's refresh button rebuilds the view in place and retitles the selected
 * tab of the enclosing tabbed pane. The close button is handled both by the reports tab and by
 * this pane, which drops itself from the cache so the next getInstance builds a fresh report.
 */
package org.synonix.jpf.defineScheme.Components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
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
import javax.swing.JViewport;
import javax.swing.border.EmptyBorder;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineScheme.DefineSchemeTool;

public class TextReport extends JScrollPane implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * True only for a report just constructed; getInstance sets it to false whenever it returns a
	 * cached report, and callers read it through isNew().
	 */
	private boolean isNew;
	private Scheme scheme;
	/**
	 * Cache of reports keyed by scheme name; entries leave only through removeReportFromMap, when
	 * an action other than refresh arrives.
	 */
	private static Map<String,TextReport> reports=new HashMap<String,TextReport>();

	/**
	 * Last report handed out by getInstance; one field shared by all schemes and overwritten on
	 * each call.
	 */
	private static TextReport instance;

	public static TextReport getInstance(Scheme s) 
	{
		// A cache hit is returned with isNew cleared and a miss builds and stores a new report, so
		// two Scheme objects with the same name share one report.
		String name = s.getName();
		TextReport report = reports.get(name);
		if(report != null){
			instance = report;
			instance.isNew = false;
		}
		else{
			instance=new TextReport(s);
			reports.put(name, instance);
		}
		return instance;
	}

	

	private TextReport(Scheme s){
		// The report holds whatever the facade returns for that name rather than the passed
		// object.
		scheme = GeneralManagementFacade.getInstance().getSchemeByName(s.getName());
		this.setSchemeReportView();
		// Indents the whole view 10 pixels from the left edge.
		this.setViewportBorder(new EmptyBorder(0,10,0,0));
		isNew = true;
	}

	
	private void refresh() {
		// Requires the parent to be a JTabbedPane and retitles its selected tab, which is this
		// report's own tab when its refresh button is clicked.
		JTabbedPane tabbed = (JTabbedPane) getParent();
		int index = tabbed.getSelectedIndex();
		tabbed.setTitleAt(index, scheme.getName());
		// Rebuilds from the current state of the held scheme object; no new facade lookup is made.
		setSchemeReportView();
	    updateUI();
	}


	private void setSchemeReportView() {
		JViewport port=null;
		// Any RuntimeException while building is printed and replaced by one label naming the
		// scheme, so a viewport is always set.
		try{
		port=new JViewport();
		JPanel p=new JPanel();
		p.setLayout(new BorderLayout());
		p.add(createTabBar(),BorderLayout.PAGE_START);
		// WEST keeps the report column at its preferred width against the left edge instead of
		// stretching it.
		p.add(createTextReport(),BorderLayout.WEST);
		port.add(p);
		}catch(RuntimeException e){
			e.printStackTrace();
			port=new JViewport();
			port.add(new JLabel("Errore nella visualizzazione dello schema"+scheme.getName()));

		}
		this.setViewportView(port);
	}


	private Component createTextReport() {
		JPanel panel=new JPanel();
		// One label per line stacked vertically; objects, properties and references appear in the
		// iteration order of the scheme's collections.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		String schemeModelName=scheme.getMetaInfo().getName();
		JLabel label0=new JLabel("<html><font size=5><b>Report of scheme <font color=#64C864>"+scheme.getName()+"</font>"+" (instance of model: "+
												"<font color=#8E00C2>"+schemeModelName+")</font"+">"+"</b></font></html>");
		panel.add(label0);

		JLabel label00=new JLabel(" ");
		panel.add(label00);

		Collection<SchemeObject> objects=scheme.getAbstractConstructs();
		Iterator<SchemeObject> objects_iterator=objects.iterator();

		while(objects_iterator.hasNext()){
			SchemeObject object=objects_iterator.next();
			JLabel label1=new JLabel("<html>Object: <font color=#48D031><b>"+object.getName()+"</b></font> instance" +
										" of <b>"+object.getMetaInfo().getName()+"</b></html>");
			panel.add(label1);

			JLabel label2=new JLabel("Properties: ");
			panel.add(label2);

			Collection<SchemeObjectProperty> prop=object.getProperties();
			int dim=prop.size();
			// An empty collection prints an indented none line, so every object shows both
			// sections.
			if(dim!=0){
				Iterator<SchemeObjectProperty> properties=prop.iterator();
				while(properties.hasNext()){
					SchemeObjectProperty property=properties.next();
					JLabel label3=new JLabel("       "+property.getMetaInfo().getName()+": "+property.getValue());
					panel.add(label3);
				}
			}else{
				JLabel label3=new JLabel("       none");
				panel.add(label3);
			}


			JLabel label4=new JLabel("References: ");
			panel.add(label4);

			Collection<SchemeObjectReference> ref=object.getReferences();
			dim=ref.size();
			if(dim!=0){
				
				Iterator<SchemeObjectReference> references=object.getReferences().iterator();
				while(references.hasNext()){
					SchemeObjectReference reference=references.next();
					// A reference with no target object prints the same unspecified marker the add
					// dialog offers.
					if(reference.getValue()==null){
						JLabel label6=new JLabel("       "+reference.getMetaInfo().getName()+": "+"(MDM_UNSPECIFIED)");
						panel.add(label6);
					}else{
						JLabel label6=new JLabel("       "+reference.getMetaInfo().getName()+": "+reference.getValue().getName());
						panel.add(label6);
					}
				}
			
		}else{
			JLabel label5=new JLabel("       none");
			panel.add(label5);
		}
		
			// Blank spacer separating consecutive objects.
			JLabel label7=new JLabel(" ");
			panel.add(label7);
		
		}
		return panel;
	}


	private Component createTabBar() {
		JToolBar barra=new JToolBar("Tab Bar");
		JButton refresh=new JButton(ResourceFunctions.openImageIcon(getClass(),"refresh.gif"));
		refresh.setActionCommand("refresh");
		refresh.addActionListener(this);
		JButton close=new JButton(ResourceFunctions.openImageIcon(getClass(),"button_cancel.png"));
		close.setActionCommand("close");
		// The close button gets two listeners: the reports tab from DefineSchemeTool, and this
		// report, which evicts itself from the cache.
		close.addActionListener(DefineSchemeTool.getIstance().getReportsTab());
		close.addActionListener(this);

		Color bcolor=getBackground();
		refresh.setBackground(bcolor);
		close.setBackground(bcolor);
		// Right-aligned flow puts the buttons at the right end of the bar.
		barra.setLayout(new FlowLayout(FlowLayout.RIGHT));
		barra.setFloatable(false);
		barra.add(close);
		barra.add(refresh);

		return barra;
	}

	public boolean isNew(){
		return isNew;
	}


	@Override
	public void actionPerformed(ActionEvent e){
		String command=e.getActionCommand();
		// createTabBar wires only refresh and close to this listener, so any command but refresh
		// evicts the report.
		if(command.equals("refresh")){
			this.refresh();
		}else{
			this.removeReportFromMap();
		}
	}


	private void removeReportFromMap() 
	{
		reports.remove(scheme.getName());
	}

	
	public Scheme getScheme(){
		return scheme;
	}
}
