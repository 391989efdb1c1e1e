/*
 * The base rectangular vertex view, drawn by a JGraphGroupVertexRenderer subclass.
 * getRendererComponent lets the superclass set up the label for the cell. It then gives opaque
 * labels the border from getMyBorder, the hook the dashed and empty variants override. Text is
 * aligned to the top. Each view class keeps one static renderer and returns it from getRenderer.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.VertexRenderer;
import org.jgraph.graph.VertexView;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable.JGraphGroupVertexRenderer;

public class RectangularView extends VertexView {

	private static final long        serialVersionUID     = 1L;

	public static final transient int LABEL_SIZE          = 20;

	/**
	 * Shared by all RectangularView instances; the subclasses declare their own static renderer
	 * and override getRenderer to return it.
	 */
	public static transient VertexRenderer renderer              = new RectangularRenderer();

	public RectangularView(DefaultGraphCell cell) {
		super(cell);
	}

	public CellViewRenderer getRenderer() {
		return renderer;
	}

	// RENDERER
	public static class RectangularRenderer extends JGraphGroupVertexRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * The default border, a solid line in bordercolor; subclasses replace it by overriding
		 * this method.
		 */
		public Border getMyBorder() {
			return BorderFactory.createLineBorder(bordercolor);
		}

		@Override
		public Component getRendererComponent(JGraph graph, CellView view, boolean sel, boolean focus, boolean preview) {
			// The cast needs the superclass to return a JLabel.
			JLabel c = (JLabel) super.getRendererComponent(graph, view, sel, focus, preview);
			// Only opaque labels get the renderer's border
			if (c.isOpaque()) {
				Border border = getMyBorder();
				c.setBorder(border);
			}
			// Runs whether or not the label is opaque, so every rectangular vertex keeps its text
			// at the top.
			setVerticalAlignment(JLabel.TOP);
			return c;
		}
	}

}
