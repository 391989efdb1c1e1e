package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable;

import java.awt.Graphics;
import java.awt.geom.Point2D;

import org.jgraph.graph.EdgeRenderer;

/**
 * An edge renderer that does not paint labels.
 */
public class JGraphGroupEdgeRenderer extends EdgeRenderer {

	/**
	 * Every label is drawn through paintLabel, so edges drawn by this renderer show no label text.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Overrides the paint label method to draw nothing.
	 */
	@Override
	protected void paintLabel(Graphics g, String label, Point2D p,
		boolean forceFocus) {
	}

}
