/*
 * Shows a scheme as an image in a scrollable pane with a close and refresh toolbar above it. Like
 * the text report, panes are cached per scheme name through getInstance; refresh rebuilds the
 * image and retitles the selected tab of the parent tabbed pane, and close evicts the pane from
 * the cache.
 */
package org.synonix.jpf.defineScheme.Components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineScheme.DefineSchemeTool;

public class VisualReport extends JScrollPane implements ActionListener 
{

	private static final long serialVersionUID = 1L;
	private boolean isNew;
	private Scheme scheme;
	private static Map<String,VisualReport> reports=new HashMap<String,VisualReport>();

	private static VisualReport instance;

	/*
	 * Reperisce l'istanza di una VisualReport dalla mappa se presente altrimenti
	 * costruisce un'istanza e la aggiunge alla mappa 
	 */
	public static VisualReport getInstance(Scheme s) 
	{
		String name = s.getName();
		VisualReport report = reports.get(name);
		if(report != null){
			instance = report;
			instance.isNew = false;
		}
		else{
			instance=new VisualReport(s);
			reports.put(name, instance);
		}
		return instance;
	}

	
	private VisualReport(Scheme s){
		// Keeps the facade's scheme for that name, not the passed object.
		scheme = GeneralManagementFacade.getInstance().getSchemeByName(s.getName());
		this.setSchemeReportView();
		isNew = true;
	}


	private void setSchemeReportView()
	{
		JViewport port=null;
		try{
		port=new JViewport();
		// The image is built inside the try, so a RuntimeException from SchemeReportImage yields
		// the error label instead.
		JLabel label=new JLabel(new ImageIcon(new SchemeReportImage(scheme)));
		JPanel p=new JPanel();
		p.setLayout(new BorderLayout());
		p.add(createTabBar(),BorderLayout.PAGE_START);
		// EAST pins the image to the right side of the panel.
		p.add(label,BorderLayout.EAST);
		port.add(p);
		}catch(RuntimeException e){
			e.printStackTrace();
			port=new JViewport();
			port.add(new JLabel("Errore nella visualizzazione dello schema"+scheme.getName()));
		}
		this.setViewportView(port);
	}

	private void refresh() 
	{
		// Needs a JTabbedPane parent with this report's tab selected.
		JTabbedPane tabbed = (JTabbedPane) getParent();
		int index = tabbed.getSelectedIndex();
		tabbed.setTitleAt(index, scheme.getName());
		setSchemeReportView();
	    updateUI();
	}
	
	
	private Component createTabBar() 
	{
		JToolBar barra=new JToolBar("Tab Bar");
		JButton refresh=new JButton(ResourceFunctions.openImageIcon(getClass(),"refresh.gif"));
		refresh.setActionCommand("refresh");
		refresh.addActionListener(this);
		JButton close=new JButton(ResourceFunctions.openImageIcon(getClass(),"button_cancel.png"));
		close.setActionCommand("close");
		close.addActionListener(DefineSchemeTool.getIstance().getReportsTab());
		close.addActionListener(this);

		Color bcolor=this.getBackground();
		refresh.setBackground(bcolor);
		close.setBackground(bcolor);
		// Unlike the text report, buttons align to the left.
		barra.setLayout(new FlowLayout(FlowLayout.LEFT));
		barra.setFloatable(false);
		barra.add(close);
		barra.add(refresh);

		return barra;
	}

	
	public boolean isNew(){
		return isNew;
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command=e.getActionCommand();

		if(command.equals("refresh")){
			this.refresh();
		}else{
			// Any command but refresh removes the name from the cache, so the next getInstance
			// rebuilds the image.
			this.removeReportFromMap();
		}
	}

	
	
	private void removeReportFromMap() {
		reports.remove(scheme.getName());
	}
	
	
	public Scheme getScheme()
	{
		return this.scheme;
	}

}
