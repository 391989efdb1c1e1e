/*
 * Shows a scrollable window that lists a scheme's contents as labels: a header with the scheme and
 * its model name, then, for each abstract construct, its name and construct type, its properties
 * as name: value and its references as name: target name. One window is reused for every report;
 * getInstance swaps in the scheme and createReport rebuilds the labels, sizes the window and shows
 * it. Labels use simple HTML for bold text and colours.
 */
package org.synonix.jpf.applyRules.copy.report;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;

public class ReportCopy extends JFrame{
	
	private static final long serialVersionUID = -5946405592669306281L;
	private static ReportCopy instance;
	private JPanel panel;
	private JScrollPane scroll;
	private Scheme scheme;
	
	private ReportCopy(Scheme scheme) {
		this.scheme = scheme;
		panel = new JPanel(); 
		// One label a line.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		scroll = new JScrollPane(panel);
		// the mouse wheel moves about a line at a time
		scroll.getVerticalScrollBar().setUnitIncrement(16);
		getContentPane().add(scroll);
		// Closing only hides the window, so the same instance can be shown again by the next
		// report.
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
	}
	
	/**
	 * One window is shared; each call points it at the given scheme.
	 */
	public static ReportCopy getInstance(Scheme scheme){
		if(instance == null) instance = new ReportCopy(scheme);
		instance.scheme = scheme;
		return instance;
	}
	
	/**
	 * The panel is emptied first, so each call shows only the current scheme.
	 */
	public void createReport(){
		panel.removeAll();
				
		// The scheme's meta info is cast to Model; the casts below likewise expect Construct,
		// Property and Reference meta info, and any other type throws ClassCastException.
		String schemeModelName = ((Model)scheme.getMetaInfo()).getName();
		JLabel label0 = new JLabel("<html><font size=5>" +
				"<b>Report of scheme <font color=#64C864>" + scheme.getName() + 
				"</font> (instance of model: <font color=#8E00C2>" + schemeModelName + 
				")</font></b></font></html>");
		panel.add(label0);
		
		JLabel label00 = new JLabel(" ");
		panel.add(label00);
		
		//Abstract Constructs
		Iterator<SchemeObject> objects = scheme.getAbstractConstructs().iterator();
		while (objects.hasNext()){
			SchemeObject object = objects.next();
			
			JLabel label1 = new JLabel("<html>Object: <font color=#48D031>" +
					"<b>" + object.getName() + "</b></font> instance of " +
					"<b>" + ((Construct)object.getMetaInfo()).getName()+ "</b></html>");
			panel.add(label1);
			
			JLabel label2 = new JLabel("Properties: ");
			panel.add(label2);
			
			//Properties
			Collection<SchemeObjectProperty> prop = object.getProperties();
			// An object with no properties gets a single "none" line, so each heading always has
			// at least one line under it.
			if(prop.size() != 0){				
				Iterator<SchemeObjectProperty> properties = prop.iterator();
				while (properties.hasNext()){
					SchemeObjectProperty property = properties.next();
					JLabel label3 = new JLabel("       " + ((Property)property.getMetaInfo()).getName() + 
							": " + property.getValue());
					
					panel.add(label3);
				}
			}else {
				JLabel label3 = new JLabel("       " + "none");
				panel.add(label3);
			}
			
			JLabel label4 = new JLabel("References: ");
			panel.add(label4);
			
			//References
			Collection<SchemeObjectReference> ref = object.getReferences();
			if(ref.size() != 0){
					Iterator<SchemeObjectReference> references = object.getReferences().iterator();
					while (references.hasNext()){
						SchemeObjectReference reference = references.next();
						// A reference with no target is shown as (MDM_UNSPECIFIED), and continue
						// skips the getName call that would fail on the null value.
						if(reference.getValue() == null){
							JLabel label6 = new JLabel("       " + ((Reference)reference.getMetaInfo()).getName() + 
									": " + "(MDM_UNSPECIFIED)");
							
							panel.add(label6);
							continue;
						}
						JLabel label6 = new JLabel("       " + ((Reference)reference.getMetaInfo()).getName() + 
								": " + reference.getValue().getName());
						
						panel.add(label6);
					}				
				}else {
					JLabel label5 = new JLabel("       " + "none");
					panel.add(label5);
			}			
			
			// A blank label separates one object's block from the next.
			JLabel label7 = new JLabel(" ");
			panel.add(label7);
		}
		// pack() sizes the window to the labels added so far before it is shown; a report
		// taller than the screen is cut to its height and scrolls.
		pack();	
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		if (getHeight() > screen.height)
			setBounds(getX(), screen.y, getWidth() + scroll.getVerticalScrollBar().getPreferredSize().width, screen.height);
		setVisible(true);	
	}

}
