/*
 * A diamond vertex view whose outline is drawn dashed. All instances share one static renderer,
 * which inherits all of its diamond drawing and overrides only the stroke it supplies.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews;

import java.awt.BasicStroke;
import java.awt.Stroke;

import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.VertexRenderer;

public class DiamondDashedView extends DiamondView {

	private static final long	serialVersionUID	= 1L;

	/**
	 * One renderer instance serves every view of this class, since getRenderer returns this static
	 * field.
	 */
	public static transient VertexRenderer renderer = new JGraphDiamondRendererDashed();

	public DiamondDashedView(DefaultGraphCell cell) {
		super(cell);
	}

	@Override
	public CellViewRenderer getRenderer() {
		return renderer;
	}

	// RENDERER
	public static class JGraphDiamondRendererDashed extends JGraphDiamondRenderer {

		private static final long	serialVersionUID	= 1L;

		/**
		 * Package-private, so only code in this package can create further instances.
		 */
		JGraphDiamondRendererDashed() {}

		@Override
		public Stroke getStroke(int borderWidth) {
			// The line width is the requested border width; the pattern {4, 4} draws 4 units and
			// then skips 4, and phase 0 starts on a drawn dash.
			return new BasicStroke(borderWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, new float[] { 4, 4 }, 0);
		}

	}

}
