/*
 * Draws a rounded rectangle in the component's foreground color, with the corner arc width and
 * height both set to roundFactor, which defaults to 30.
 */
package org.synonix.jpf.visualizer.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Rounded corners border (round factor changeable when instantiating)
 * 
 */
public class RoundBorder extends AbstractBorder
{
	private static final long serialVersionUID = 1L;

	private static final int ROUNDFACTOR_DEFAULT = 30;
	private int roundFactor;
	
	public RoundBorder()
	{
		this(ROUNDFACTOR_DEFAULT);		
	}
	
	public RoundBorder(int roundFactor)
	{
		this.roundFactor = roundFactor;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height)
	{
		g.setColor(c.getForeground());
		// The guards keep a zero size from being lowered here. For a 10x10 area, this step and the
		// -1 below draw the rectangle at 8x8.
		if (width > 0)
			width--;
		if (height > 0)
			height--;
		
		g.drawRoundRect(x, y, width-1, height-1, roundFactor, roundFactor);
	}

	public Insets getBorderInsets()
	{
		return new Insets(0, 0, 0, 0); // TODO fix this very
		// ugly solution
	}
}
