/*
 * Draws a diamond in the component's foreground color, with its corners at the midpoints of the
 * four edges of the area given to paintBorder.
 */
package org.synonix.jpf.visualizer.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Rhombus border with size depending on the area available
 * 
 */
public class RhombBorder extends AbstractBorder
{
	private static final long serialVersionUID = 1L;

	public void paintBorder(Component c, Graphics g, int xStart, int yStart,
			int width, int height)
	{
		g.setColor(c.getForeground());
		int xEnd = xStart + width;
		int yEnd = yStart + height;
		// For xStart=0, yStart=0, width=100 and height=50, the corners are (0,25), (50,0),
		// (100,25) and (50,50).
		int xCenter = xStart + width/2;
		int yCenter = yStart + height/2;
		g.drawLine(xStart, yCenter, xCenter, yStart);
		g.drawLine(xCenter, yStart, xEnd,yCenter);
		g.drawLine(xEnd, yCenter, xCenter,yEnd);
		g.drawLine(xCenter, yEnd, xStart, yCenter);
	}

	public Insets getBorderInsets()
	{
		return new Insets(1000, 1000, 1000, 1000); // TODO fix this very
		// ugly solution
	}
}
