/*
 * Draws a one-pixel dashed rectangle around a component. The colour and the dash and gap lengths
 * are fixed at construction. The Graphics stroke and colour are restored after each paint.
 */
package org.synonix.jpf.visualizer.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

/**
 * Dashed rectangle border of the given colour, with dashes and gaps of the given length in pixels.
 */
public class DashedBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private Color color;
	private int dashLength;
	private int gapLength;

	public DashedBorder(Color color, int dashLength, int gapLength) {
		this.color = color;
		this.dashLength = dashLength;
		this.gapLength = gapLength;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g;
		Stroke oldStroke = g2.getStroke();
		Color oldColor = g2.getColor();
		// With a null colour, the component's foreground is used.
		g2.setColor(color != null ? color : c.getForeground());
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,
				new float[] { dashLength, gapLength }, 0));
		// The width and height are reduced by one because a one-pixel outline covers one pixel
		// past each size, and this keeps it inside the area.
		g2.drawRect(x, y, width - 1, height - 1);
		// Restored so that later painting with the same Graphics is not dashed or recoloured.
		g2.setStroke(oldStroke);
		g2.setColor(oldColor);
	}
}
