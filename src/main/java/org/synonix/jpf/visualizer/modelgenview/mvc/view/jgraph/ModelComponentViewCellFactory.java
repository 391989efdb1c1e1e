/*
 * Chooses the vertex view for each graph cell from the ShapeInfo of the ModelComponent held as its
 * user object. JGraphFacade passes it to its GraphLayoutCache, so each vertex inserted there is
 * drawn with the shape chosen here.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph;

import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.VertexView;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ShapeInfo;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews.DiamondDashedView;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews.DiamondView;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews.OctagonalView;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews.RectangularDashedView;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews.RectangularView;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.vertexviews.RoundedView;

public class ModelComponentViewCellFactory extends DefaultCellViewFactory {
	private static final long serialVersionUID = 1L;

	@Override
	protected VertexView createVertexView(Object cellObj) {
		// Every vertex cell must be a DefaultGraphCell carrying a ModelComponent, or these casts
		// throw ClassCastException.
		DefaultGraphCell cell = (DefaultGraphCell) cellObj;
		ModelComponent c = (ModelComponent) cell.getUserObject();
		VertexView view;
		ShapeInfo s = c.getShapeInfo();
		// A component without shape info gets a solid rectangle.
		if (s == null) {
			view = new RectangularView(cell);
		} else {
			boolean isDashed = s.isDashed();
			switch (s.getShapeType()) {
			// Rounded and octagonal views ignore the dashed flag.
			case ROUNDED:
				view = new RoundedView(cell);
				break;
			case OCTAGON:
				view = new OctagonalView(cell);
				break;
			case DIAMOND:
				if (!isDashed)
					view = new DiamondView(cell);
				else {
					view = new DiamondDashedView(cell);
				}
				break;
			// Rectangles and any shape type not listed above share this branch, solid or dashed by
			// the flag.
			case RECTANGLE:
			default:
				if (!isDashed)
					view = new RectangularView(cell);
				else
					view = new RectangularDashedView(cell);
				break;
			}
		}
		return view;
	}

}
