/*
 * Paints a graph vertex as an octagon, a rectangle with its corners cut, through one static
 * renderer shared by all instances. The paint steps match the diamond view: fill when opaque, let
 * the superclass draw the label with border and background turned off and restored afterwards,
 * then stroke the outline.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;

import javax.swing.border.Border;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.VertexRenderer;
import org.jgraph.graph.VertexView;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable.JGraphGroupVertexRenderer;

/**
 * Vertex drawn as an octagon (Generalization): a rectangle with its corners cut.
 */
public class OctagonalView extends VertexView {

	private static final long serialVersionUID = 1L;

	public static transient VertexRenderer renderer = new OctagonalRenderer();

	public OctagonalView(DefaultGraphCell cell) {
		super(cell);
	}

	@Override
	public CellViewRenderer getRenderer() {
		return renderer;
	}

	// RENDERER
	public static class OctagonalRenderer extends JGraphGroupVertexRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Length of the cut corners, in pixels.
		 */
		private static final int CORNER = 8;

		@Override
		public void paint(Graphics g) {
			int b = Math.max(1, borderWidth);
			Dimension d = getSize();
			// The cut is capped at a third of the shorter side, so opposite cuts never cross. For
			// a 20x18 vertex, c = min(8, 6) = 6.
			int c = Math.min(CORNER, Math.min(d.width, d.height) / 3);
			// Width and height are reduced by the border width so the right and bottom strokes
			// fall inside the component.
			int w = d.width - b;
			int h = d.height - b;
			Polygon octagon = new Polygon();
			octagon.addPoint(c, 0);
			octagon.addPoint(w - c, 0);
			octagon.addPoint(w, c);
			octagon.addPoint(w, h - c);
			octagon.addPoint(w - c, h);
			octagon.addPoint(c, h);
			octagon.addPoint(0, h - c);
			octagon.addPoint(0, c);
			boolean opaque = isOpaque();
			Border border = getBorder();
			if (opaque) {
				// the gradient of a coloured vertex (double-click, links), as VertexRenderer paints it
				((Graphics2D) g).setPaint(gradientColor != null && !preview ? new GradientPaint(0, 0, getBackground(),
						d.width, d.height, gradientColor, true) : getBackground());
				g.fillPolygon(octagon);
			}
			// label and fold handle without the rectangular border and background
			try {
				setBorder(null);
				setOpaque(false);
				super.paint(g);
			} finally {
				setBorder(border);
				setOpaque(opaque);
			}
			Graphics2D g2 = (Graphics2D) g;
			Stroke oldStroke = g2.getStroke();
			g2.setColor(bordercolor != null ? bordercolor : Color.black);
			// The outline is always a solid stroke, with no hook for a dashed variant.
			g2.setStroke(new BasicStroke(b));
			g2.drawPolygon(octagon);
			g2.setStroke(oldStroke);
		}
	}

}
