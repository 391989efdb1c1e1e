/*
 * A rectangular vertex view with no visible border. The inherited getRendererComponent applies
 * getMyBorder to opaque labels, and here that border is empty. All views share one static
 * renderer.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.VertexRenderer;

public class RectangularEmptyView extends RectangularView {

	private static final long        serialVersionUID     = 1L;

	public static final transient int LABEL_SIZE          = 20;

	public static transient VertexRenderer renderer              = new RectangularRendererEmpty();

	public RectangularEmptyView(DefaultGraphCell cell) {
		super(cell);
	}

	@Override
	public CellViewRenderer getRenderer() {
		return renderer;
	}

	// RENDERER
	public static class RectangularRendererEmpty extends RectangularRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Border getMyBorder() {
			// An empty border has zero insets, so opaque labels get no outline and their text is
			// not shifted.
			return BorderFactory.createEmptyBorder();
		}

	}

}
