/*
 * Draws a scheme's abstract constructs as a report picture on a fixed 2000 by 2000 RGB image. The
 * constructor stores the scheme and its constructs in static fields and paints at once, so paint
 * always reads the constructs of the most recently built image. paint sorts the constructs by how
 * many references they have, then stacks one wide box per top-level object down the left, with its
 * attributes as blue boxes beneath, its properties as yellow boxes inside its right end, and
 * linked objects as ellipses to its right.
 */
package org.synonix.jpf.defineScheme.Components;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;

public class SchemeReportImage extends BufferedImage {

	public static Scheme scheme;
	

	static final Color red = Color.red;
	static final Color white = Color.white;
	static final Color bg = Color.black;
	static final Color fg = Color.white;
	static final Color blue = Color.blue;
	static final Color green = Color.green;
	static final Color yellow = Color.yellow;
	
	static final BasicStroke stroke = new BasicStroke(1.0f);
	static final BasicStroke doubleStroke = new BasicStroke(2.0f);
	static final BasicStroke wideStroke = new BasicStroke(8.0f);

	
	/**
	 * Shared by every instance; each new image replaces it before painting.
	 */
	private static Collection<SchemeObject> objects;

	public static int numberOfObjects = 0;
		    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public SchemeReportImage(Scheme reportScheme) {
    	super(2000, 2000, BufferedImage.TYPE_INT_RGB);
        scheme = reportScheme;
    	// The raw cast lets the constructs be read as SchemeObjects; paint relies on every element
    	// being one.
    	objects = (Collection) reportScheme.getAbstractConstructs();			
		
    		
        Graphics g = this.getGraphics();
        paint(g);
        g.dispose();
    }
    
    public void paint(Graphics g) {
    	
    	Graphics2D g2 = (Graphics2D) g;
        
    	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	  	
    			
    	Collection<SchemeObject> entities = new LinkedList<SchemeObject>();
    	Collection<SchemeObject> relationships = new LinkedList<SchemeObject>();
    	Collection<SchemeObject> attributes = new LinkedList<SchemeObject>();
    	Collection<SchemeObject> everythingElse = new LinkedList<SchemeObject>();
    	
    	// With no constructs nothing is drawn and the image stays black, as a new RGB image starts
    	// with all pixels zero.
    	if(objects.size()==0)
    		return;
    
    	Iterator<SchemeObject> itOb = objects.iterator();
    	SchemeObject object = null;

    	// introduction de objects a 4 listes
    	while (itOb.hasNext()) {
			
    		object = itOb.next();
			// More than one reference, unless the kind is ChildOfGeneralization or
			// ComponentOfForeignKey, marks a linking object; no references marks a top-level
			// object; exactly one reference of kind Generalization joins the linking objects;
			// everything else, the two excluded kinds included, is treated as an attribute.
			if (object.getReferences().size() > 1 && !object.getMetaInfo().getName().equals("ChildOfGeneralization") && !object.getMetaInfo().getName().equals("ComponentOfForeignKey")) {
				relationships.add(object);
				everythingElse.add(object);
			}
			else if (object.getReferences().size() == 0) {
				entities.add(object);
			} 
			else if ((object.getReferences().size() == 1 && object.getMetaInfo().getName().equals("Generalization"))) {
				everythingElse.add(object);
			}
			else {
				attributes.add(object);
			}
		}
	
    	

    	Iterator<SchemeObject> itEnt = entities.iterator();
    	SchemeObject entity = null;
    	SchemeObject attribute = null;
    	Collection<SchemeObject> attributesOfEntity = new LinkedList<SchemeObject>();
    	Collection<SchemeObject> entity_references = new LinkedList<SchemeObject>();
    	
    	int x_entity = 0;
    	int y_entity = 0;
    	int y_entityPrevious = 0;
    	int width_entity = 0;
    	int height_entity = 16+20+52+16;
    	
    	int y_ref = 35;
    	
    	// Linking objects are appended after the reference-free ones, so they too get a box, drawn
    	// lower down the page.
    	Iterator<SchemeObject> every = everythingElse.iterator();
    	while (every.hasNext()) {
    		entities.add(every.next());
    	}
    	
    	itEnt = entities.iterator();
    	numberOfObjects=0;	
    	while(itEnt.hasNext()) {
    			
    		entity = itEnt.next();
    		Iterator<SchemeObject> itAtt = attributes.iterator();
    		
    		// An attribute belongs to the current box when any of its references points at an
    		// object of the same name; an attribute naming the box twice is added twice.
    		while(itAtt.hasNext()) {
    			
    			
    			attribute = itAtt.next();
    			
    			Collection<SchemeObjectReference> references = attribute.getReferences();
    			SchemeObjectReference reference = null;
    			Iterator<SchemeObjectReference> it_ref = references.iterator();
    			
    			while(it_ref.hasNext()) {
    				reference = it_ref.next();
    				if (reference.getValue() != null && reference.getValue().getName().equals(entity.getName()))
    					attributesOfEntity.add(attribute);
    			}
    			
	    	}
    	
    		int numberOfAttributes = attributesOfEntity.size();
    		Collection<SchemeObjectProperty> properties = entity.getProperties();
    		int numberOfProperties = properties.size();
    		
    		// Boxes are 244 pixels apart, 104 for the box, 28 for the connector lines, 102 for the
    		// attribute row and 10 of spacing, so the first sits at 30 and the second at 274. The
    		// ninth would start at 1982, so past about eight objects the drawing is cut off at the
    		// image edge.
    		if(y_entityPrevious == 0) {
    			y_entity = 30;
    		}
    		else {
    			y_entity = y_entityPrevious + 104 + 28 + 102 + 10;
    		}
    		
    		// The width fits whichever row is longer, attribute boxes 202 wide or property boxes
    		// 136 wide, each 10 apart, plus 200; three attributes give 200 + 606 + 20 = 826, and
    		// no attributes or properties give 200 - 10 = 190.
    		if(numberOfAttributes > numberOfProperties) {
    			width_entity = 200 + (202*numberOfAttributes) + (10*(numberOfAttributes-1)); 
    		}
    		else {
    			width_entity = 200 + (136*numberOfProperties) + (10*(numberOfProperties-1)); 
    		}
           
    		g2.setStroke(stroke);
    		Rectangle2D.Double rectBorder = new Rectangle2D.Double(x_entity, y_entity, width_entity, height_entity);
    		g2.draw(rectBorder);
   	    	
    		Rectangle2D.Double rect = new Rectangle2D.Double(x_entity+1, y_entity+1, width_entity-1, height_entity-1);
    		
    		// Reference-free objects are filled red to white, all others green to white.
    		if(entity.getReferences().size() == 0) {
    			GradientPaint redtowhite = new GradientPaint(x_entity+2, y_entity+2, red, x_entity+2+width_entity-2, y_entity+2+height_entity-2, white);
				g2.setPaint(redtowhite);
				 
    		}
    		else {
    			GradientPaint greentowhite = new GradientPaint(x_entity+2, y_entity+2, green, x_entity+2+width_entity-2, y_entity+2+height_entity-2, white);
				g2.setPaint(greentowhite);
    		}
		
    		g2.fill(rect);
    		g2.setFont(new Font("Arial", Font.BOLD, 18));
    		g2.setColor(fg);
    		g2.drawString(entity.getName(), x_entity+10, y_entity+30);
        	
    		g2.setFont(new Font("Arial", Font.ITALIC, 16));
        	g2.drawString("("+entity.getMetaInfo().getName()+")", x_entity+10, y_entity+50);
    		
        	int x_att = 0;
        	// Attribute boxes start at x 0, one pixel below the 28-pixel connectors; the connector
        	// x starts at 101, the middle of a 202-wide box, and both advance by 214, a box plus
        	// its 10-pixel gap, so each line stays centred over its box.
        	int y_att = y_entity + 104 + 28 + 1;
        	int width_att = 202;
        	int height_att = 102;
        	int x1_line = 101;
        	int y1_line = y_entity + height_entity + 1;
        	int x2_line = x1_line;
        	int y2_line = y1_line + 28;
        	
        	Iterator<SchemeObject> itAttOfEnt = attributesOfEntity.iterator();
        	SchemeObject attOfEnt = null;
        	
        	while(itAttOfEnt.hasNext()) {
        		
    			attOfEnt = itAttOfEnt.next();
    			
    			Line2D.Double line = new Line2D.Double(x1_line, y1_line, x2_line, y2_line);
    			g2.draw(line);
    			
    			x1_line = x1_line + 102 + 10 + 102;
    			x2_line = x1_line;
    			
    			Rectangle2D.Double miniRectBorder = new Rectangle2D.Double(x_att, y_att, width_att, height_att);
    			Rectangle2D.Double miniRect = new Rectangle2D.Double(x_att+1, y_att+1, width_att-1, height_att-1);
    			
                
    			g2.draw(miniRectBorder);
    			GradientPaint bluetowhite = new GradientPaint(x_att+1, y_att+1, blue, x_att+1+width_att-1, y_att+1+height_att-1, white);
				g2.setPaint(bluetowhite);
				 
    			g2.fill(miniRect);
    			g2.setColor(fg);
    			g2.setFont(new Font("Arial", Font.BOLD, 16));
    			
    			g2.drawString(attOfEnt.getName() , x_att+10, y_entity + height_entity +51);
    			
    			g2.setFont(new Font("Arial", Font.ITALIC, 14));
    			g2.drawString("("+attOfEnt.getMetaInfo().getName()+")", x_att+10, y_entity + height_entity +66 );
    			
    			Collection<SchemeObjectProperty> props = attOfEnt.getProperties();
    			Iterator<SchemeObjectProperty> it_prop = props.iterator();
    			SchemeObjectProperty property = null;
    			
    			int y_space = 0;
    			// Property lines are 20 pixels apart with no limit; the first three fit inside the
    			// 102-pixel box and any more run past its bottom.
    			while(it_prop.hasNext()) {
    				property = it_prop.next();
    				g2.setFont(new Font("Arial", Font.PLAIN, 12));
    				g2.drawString(property.getMetaInfo().getName(), x_att+10, y_entity + height_entity +86+y_space);
    				g2.setFont(new Font("Arial", Font.ITALIC, 12));
    				g2.drawString(property.getValue(), x_att+70, y_entity + height_entity +86+y_space);
    				y_space += 20;
    			}
                    			
    			x_att = x_att + width_att + 10;
    			
    		}
        	
        	// A fresh list per object, since the attribute scan above only ever adds to it.
        	attributesOfEntity = new LinkedList<SchemeObject>();
        	
        	// For a reference-free object, every linking object that names it is drawn as a green
        	// 192 by 96 ellipse in a row to its right, each joined to the one before by a 50-pixel
        	// line at the box's mid height.
        	if (entity.getReferences().size()==0) {
        	
        		SchemeObject o =null;
        		Iterator<SchemeObject> itRelLocal = everythingElse.iterator();
                	
        		while (itRelLocal.hasNext()) {	
                
        			o = itRelLocal.next();
	    			Collection<SchemeObjectReference> refs = o.getReferences();
        			
        			SchemeObjectReference reference = null;
        			Iterator<SchemeObjectReference> it_ref = refs.iterator();
            		
            		while(it_ref.hasNext()) {
            			reference = it_ref.next();
            			if(reference.getValue() != null && reference.getValue().getName().equals(entity.getName()))
            				entity_references.add(o);
            		}
                	
        		}
        	
    			Iterator<SchemeObject> itRef = entity_references.iterator();
    			SchemeObject refer =  null;
    			// The ellipse row uses the running y_ref, which starts at 35 and moves down 244
    			// once per object, keeping it level with that object's box 5 pixels lower.
    			int x_ref = x_entity + width_entity + 50;
    			int width_ref = 96*2;
    			int height_ref = 96;
    			int x1_mline = x_entity + width_entity;
    			int y1_mline = height_entity/2 + y_entity;
    			int x2_mline = x1_mline + 50;
            	int y2_mline = height_entity/2 + y_entity;
            	
            	int numberOfReferences=0;
            	while(itRef.hasNext()) {
        			
            		refer = itRef.next();
            		numberOfReferences++;
            		
        			Ellipse2D.Double circleBorder = new Ellipse2D.Double(x_ref, y_ref, width_ref, height_ref);
        			g2.setStroke(doubleStroke);
        			g2.draw(circleBorder);
   	    			
        			Ellipse2D.Double circle = new Ellipse2D.Double(x_ref+1, y_ref+1, width_ref-2, height_ref-2);
					GradientPaint greentowhite = new GradientPaint(x_ref+1, y_ref+2, green, x_ref+196, y_ref+100, white);
					g2.setPaint(greentowhite);
						 
        			g2.fill(circle);
					g2.setColor(bg);
					
					g2.setFont(new Font("Arial", Font.BOLD, 14));
					g2.drawString(refer.getName(), x_ref+20, y_ref+30);
					g2.setFont(new Font("Arial", Font.PLAIN, 12));
					g2.drawString(refer.getMetaInfo().getName(), x_ref+26, y_ref+46);
					g2.setColor(fg);
					
					g2.setStroke(stroke);
					Line2D.Double miniLine = new Line2D.Double(x1_mline, y1_mline, x2_mline, y2_mline);
					g2.draw(miniLine);
					
					x_ref = x_ref + width_ref + 50;
	        		x1_mline = x1_mline + width_ref + 50;
	                x2_mline = x1_mline + 50;
	                
				}
            	y_ref = y_ref + 28+102+104+10;
            	entity_references = new LinkedList<SchemeObject>();
    		}	
    	    
    		y_entityPrevious = y_entity;
    		

    		if(properties.size() != 0) {
    		
    			// Property boxes fill leftward from 4 pixels inside the right edge, 146 apart;
    			// when properties set the width the leftmost lands at x 196, for example two
    			// properties give a 482-wide box with boxes at 342 and 196, clear of the name.
    			int x_prop = x_entity+width_entity-136-4;
    			int y_prop = y_entity+4;
    			int width_prop = 136;
    			int height_prop = 96;
    			
    			Iterator<SchemeObjectProperty> itProp = properties.iterator();
        		while(itProp.hasNext()) {

        			SchemeObjectProperty prop = itProp.next();
        			g2.setColor(bg);
        			Rectangle2D.Double insideRectBorder = new Rectangle2D.Double(x_prop, y_prop, width_prop, height_prop);
        			g2.draw(insideRectBorder);
   	    			
        			Rectangle2D.Double insideRect = new Rectangle2D.Double(x_prop+2, y_prop+2, width_prop-2, height_prop-2);
					GradientPaint yellowtowhite = new GradientPaint(x_prop+2, y_prop+2, yellow, x_prop+width_prop-2, y_prop+96, white);
					g2.setPaint(yellowtowhite);
						 
        			g2.fill(insideRect);
					
					g2.setColor(bg);
					g2.setFont(new Font("Arial", Font.BOLD, 14));
					g2.drawString(prop.getMetaInfo().getName(), x_prop+6, y_prop+16);
					g2.setFont(new Font("Arial", Font.PLAIN, 12));
					g2.drawString(prop.getValue(), x_prop+6, y_prop+36);
					
					x_prop = x_prop - width_prop - 10;
					
				}
        		
        		
        		y_prop = y_prop+28+102+104+10;
    			}
      
        		
        		// Each of the object's own references is drawn as a red 96-pixel circle to the
        		// right, chained by 50-pixel lines like the green ellipses; reference-free objects
        		// skip this loop, so the two rows never share a box's right side.
        		Iterator<SchemeObjectReference> itRefs = entity.getReferences().iterator();
        		SchemeObjectReference refr = null;
        		int x_ref = x_entity + width_entity + 50;
        		int width_ref = 96;
        		int height_ref = 96;
        		int x1_mline = x_entity + width_entity;
        		int y1_mline = height_entity/2 + y_entity;
        		int x2_mline = x1_mline + 50;
            	int y2_mline = height_entity/2 + y_entity;
            	
            	int numberOfReferences=0;
        		while(itRefs.hasNext()) {
   	    			
        			refr = itRefs.next();
        			numberOfReferences++;
        			g2.setColor(fg);
        			Ellipse2D.Double circleBorder = new Ellipse2D.Double(x_ref, y_ref, width_ref, height_ref);
        			g2.setStroke(doubleStroke);
        			g2.draw(circleBorder);
   	    			
        			Ellipse2D.Double circle = new Ellipse2D.Double(x_ref+1, y_ref+1, width_ref-2, height_ref-2);
					GradientPaint redtowhite = new GradientPaint(x_ref+1, y_ref+2, red, x_ref+100, y_ref+100, white);
					g2.setPaint(redtowhite);
						 
        			g2.fill(circle);
					g2.setColor(fg);
					
					g2.setFont(new Font("Arial", Font.BOLD, 14));
					// A reference without a value still gets its circle, only unlabelled.
					if (refr.getValue() != null)
						g2.drawString(refr.getValue().getName(), x_ref+10, y_ref+30);
					g2.setFont(new Font("Arial", Font.PLAIN, 12));
					if (refr.getValue() != null)
						g2.drawString(refr.getValue().getMetaInfo().getName(), x_ref+20, y_ref+46);
					g2.setColor(fg);
					
					g2.setStroke(stroke);
					Line2D.Double miniLine = new Line2D.Double(x1_mline, y1_mline, x2_mline, y2_mline);
					g2.draw(miniLine);
					
					x_ref = x_ref + width_ref + 50;
	        		x1_mline = x1_mline + width_ref + 50;
	                x2_mline = x1_mline + 50;
	                
   					}
        		// Objects without references already moved y_ref down above, so only the others
        		// move it here.
        		if (entity.getReferences().size() != 0)
        			y_ref = y_ref + 28+102+104+10;
        		y_entityPrevious = y_entity;
        		
				
        	}	
    	}
}
