/*
 * A rectangular vertex view whose border is dashed. RectangularRenderer.getRendererComponent asks
 * getMyBorder for a border only when the label is opaque, so this override decides the border
 * those labels get. Every view shares the one static renderer.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews;

import javax.swing.border.Border;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.VertexRenderer;
import org.synonix.jpf.visualizer.util.DashedBorder;

public class RectangularDashedView extends RectangularView {

	private static final long        serialVersionUID     = 1L;

	public static final transient int LABEL_SIZE          = 20;

	public static transient VertexRenderer renderer              = new RectangularRendererDashed();

	public RectangularDashedView(DefaultGraphCell cell) {
		super(cell);
	}

	@Override
	public CellViewRenderer getRenderer() {
		return renderer;
	}

	// RENDERER
	public static class RectangularRendererDashed extends RectangularRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Border getMyBorder() {
			// Uses the inherited bordercolor, so the dashes take the same colour the plain line
			// border would have.
			return new DashedBorder(bordercolor, 8, 8);
		}

	}

}
