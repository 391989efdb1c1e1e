/*
 * Paints a graph vertex as a diamond that fills its bounds. Every DiamondView shares one static
 * renderer. On each paint the renderer fills the diamond when the vertex is opaque, then lets the
 * superclass draw the label with the rectangular border, background and alignment switched off. It
 * then restores those settings and strokes the outline on top. getPerimeterPoint makes edges stop
 * on the diamond's sides instead of on its bounding box.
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
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.border.Border;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.VertexRenderer;
import org.jgraph.graph.VertexView;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable.JGraphGroupVertexRenderer;

/**
 * Vertex drawn as a diamond (AggregationOfAbstracts).
 */
public class DiamondView extends VertexView {

	private static final long serialVersionUID = 1L;

	/**
	 * A single renderer serves all diamond vertices, so any state it changes while painting one
	 * vertex carries over to the next unless it is restored.
	 */
	public static transient VertexRenderer renderer = new JGraphDiamondRenderer();

	public DiamondView(DefaultGraphCell cell) {
		super(cell);
	}

	@Override
	public CellViewRenderer getRenderer() {
		return renderer;
	}

	// RENDERER
	public static class JGraphDiamondRenderer extends JGraphGroupVertexRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * The stroke of the outline; subclasses change it (e.g. dashed).
		 */
		public Stroke getStroke(int borderWidth) {
			return new BasicStroke(borderWidth);
		}

		/**
		 * The label is kept inside the diamond: the vertex gets half its width and height more.
		 */
		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			// Integer arithmetic truncates: a 81x21 label size becomes 121x31.
			return new Dimension(d.width * 3 / 2, d.height * 3 / 2);
		}

		@Override
		public void paint(Graphics g) {
			// A border width of 0 still yields a 1-pixel outline, and the right and bottom corners
			// are pulled in by b so the stroke is not clipped at the vertex edge.
			int b = Math.max(1, borderWidth);
			Dimension d = getSize();
			Polygon diamond = new Polygon();
			diamond.addPoint(d.width / 2, b / 2);
			diamond.addPoint(d.width - b, d.height / 2);
			diamond.addPoint(d.width / 2, d.height - b);
			diamond.addPoint(b / 2, d.height / 2);
			boolean opaque = isOpaque();
			Border border = getBorder();
			if (opaque) {
				// the gradient of a coloured vertex (double-click, links), as VertexRenderer paints it
				((Graphics2D) g).setPaint(gradientColor != null && !preview ? new GradientPaint(0, 0, getBackground(),
						d.width, d.height, gradientColor, true) : getBackground());
				g.fillPolygon(diamond);
			}
			// label and fold handle without the rectangular border and background
			int hAlign = getHorizontalAlignment();
			int vAlign = getVerticalAlignment();
			// The finally block puts the border, opacity and alignment back even if super.paint
			// throws, because the renderer is shared by the next vertex painted.
			try {
				setBorder(null);
				setOpaque(false);
				setHorizontalAlignment(CENTER);
				setVerticalAlignment(CENTER);
				super.paint(g);
			} finally {
				setBorder(border);
				setOpaque(opaque);
				setHorizontalAlignment(hAlign);
				setVerticalAlignment(vAlign);
			}
			Graphics2D g2 = (Graphics2D) g;
			Stroke oldStroke = g2.getStroke();
			g2.setColor(bordercolor != null ? bordercolor : Color.black);
			g2.setStroke(getStroke(b));
			g2.drawPolygon(diamond);
			g2.setStroke(oldStroke);
		}

		/**
		 * Edges end on the sides of the diamond.
		 */
		@Override
		public Point2D getPerimeterPoint(VertexView view, Point2D source, Point2D p) {
			Rectangle2D bounds = view.getBounds();
			double cx = bounds.getCenterX();
			double cy = bounds.getCenterY();
			double a = bounds.getWidth() / 2;
			double b = bounds.getHeight() / 2;
			double dx = p.getX() - cx;
			double dy = p.getY() - cy;
			// When p lies on the centre or the bounds have no width or height, the formula below
			// would divide by zero, so the centre is returned.
			if ((dx == 0 && dy == 0) || a == 0 || b == 0) {
				return new Point2D.Double(cx, cy);
			}
			// t scales (dx, dy) onto the line |x|/a + |y|/b = 1. For bounds 100x60 centred at
			// (50,30) and p at (150,30): dx=100, dy=0, t=0.5, giving (100,30), the right corner.
			double t = 1 / (Math.abs(dx) / a + Math.abs(dy) / b);
			return new Point2D.Double(cx + t * dx, cy + t * dy);
		}
	}

}
