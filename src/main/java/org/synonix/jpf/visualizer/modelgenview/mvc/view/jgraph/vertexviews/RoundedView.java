/*
 * Draws a vertex as a rectangle with rounded corners by reusing the rectangular view and renderer
 * and changing only the border they use.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews;

import javax.swing.border.Border;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.VertexRenderer;
import org.synonix.jpf.visualizer.util.RoundBorder;

/**
 * Vertex drawn as a rectangle with rounded corners (Aggregation).
 */
public class RoundedView extends RectangularView {

	private static final long serialVersionUID = 1L;

	public static transient VertexRenderer renderer = new RoundedRenderer();

	public RoundedView(DefaultGraphCell cell) {
		super(cell);
	}

	@Override
	public CellViewRenderer getRenderer() {
		return renderer;
	}

	// RENDERER
	public static class RoundedRenderer extends RectangularRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * A new RoundBorder is built on each call; this border is what gives the rounded shape.
		 */
		@Override
		public Border getMyBorder() {
			return new RoundBorder();
		}

	}

}
