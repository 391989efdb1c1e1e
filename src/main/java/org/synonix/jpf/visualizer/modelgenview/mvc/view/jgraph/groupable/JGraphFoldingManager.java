package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.event.MouseInputAdapter;

import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.VertexRenderer;
import org.synonix.jpf.visualizer.pac.TopLevelPAC;

/**
 * Controls the mouse events for the folding/unfolding of groups and the double
 * click passthrough.
 */
class JGraphFoldingManager extends MouseInputAdapter {

	/**
	 * The graph we're controlling.
	 */
	private GroupableJGraph<?> graph;

	/**
	 * Creates the new folding manager, to control the input for the passed in
	 * JGraph.
	 * 
	 * @param x
	 *            The graph for which we should control inputs.
	 */
	public JGraphFoldingManager(GroupableJGraph<?> x) {
		graph = x;
	}

	/**
	 * Hit-tests for the innermost vertex under the pointer. A double click is passed through
	 * before the handle check, so a double click on a handle both fires and folds. On a handle,
	 * button 1 folds one level and button 3 calls expandAll or collapseAll.
	 */
	public void mousePressed(MouseEvent e) {
		Point mousePosition = e.getPoint();
		Point graphPoint = (Point) graph.fromScreen((Point2D) mousePosition.clone());

		Collection<CellView> views = getCellsInPosition(graph, graphPoint,
			true);
		CellView cellView = getLeaf(views, graphPoint,
			(DefaultGraphModel) graph.getModel());

		if (e.getClickCount() == 2 && cellView != null) {
			DefaultGraphCell cellClicked = (DefaultGraphCell) cellView.getCell();
			graph.fireDoubleClicked(cellClicked);
		}

		if (cellView != null && isClickedGroupHandle(graph, cellView,
			mousePosition)) {

			// Stops the press on a handle from starting a drag; mouseReleased always turns moving
			// back on.
			graph.setMoveable(false);
			// A leaf view gets expand calls; any view with child views gets collapse calls.
			if (cellView.isLeaf()) {
				// This is an attempt to expand.
				if (e.getButton() == MouseEvent.BUTTON1) {
					graph.expand(cellView);
				}
				else if (e.getButton() == MouseEvent.BUTTON3) {
					graph.expandAll(cellView);
				}
			}
			else {
				if (e.getButton() == MouseEvent.BUTTON1) {
					graph.collapse(cellView);
				}
				else if (e.getButton() == MouseEvent.BUTTON3) {
					graph.collapseAll(cellView);
				}
			}
		}

		// Consumed on every press, whether or not a handle or cell was hit.
		e.consume();
	}

	/**
	 * Resets moving and the cursor on every release, even when the press was not on a handle. The
	 * cursor is reset on the top-level parent, not on the graph.
	 */
	public void mouseReleased(MouseEvent e) {
		boolean moveable = graph.isMoveable();
		if (!moveable) {
			graph.setMoveable(true);
		}
		TopLevelPAC.getParent().setCursor(
			Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Shows the hand cursor only while the pointer is over a group handle of the innermost vertex.
	 */
	public void mouseMoved(MouseEvent e) {
		Point mousePosition = e.getPoint();
		Point graphPoint = (Point) graph.fromScreen((Point2D) mousePosition.clone());

		Collection<CellView> views = getCellsInPosition(graph, graphPoint,
			true);
		CellView cellView = getLeaf(views, graphPoint,
			(DefaultGraphModel) graph.getModel());

		boolean mouseInGroupHandle = cellView != null
			&& isClickedGroupHandle(graph, cellView, mousePosition);

		if (mouseInGroupHandle) {
			graph.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else {
			graph.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void mouseExited(MouseEvent e) {
		TopLevelPAC.getParent().setCursor(
			Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// HELPER METHODS
	/**
	 * checks whether the graph's group handle contains a point. The passed in
	 * point is in screen coordinates and is converted to graph space.
	 * 
	 * @param graph
	 *            the graph that contains the cell view's group handle.
	 * @param cellView
	 *            cell view whose group handle we are testing.
	 * @param pt
	 *            the point against which we're testing, in screen coordinates
	 * @return true if the point is inside the group handle.
	 */
	private boolean isClickedGroupHandle(GroupableJGraph<?> graph,
		CellView cellView,
		Point pt) {

		boolean clickedGroupHandle = false;

		// Convert the point into graph coordinates.
		Point2D containerPoint = graph.fromScreen((Point2D) pt.clone());

		// The bounds are in graph space, while the renderer's handle rectangle is relative to the
		// cell's corner, so the point is offset by the bounds origin.
		Rectangle2D rectBounds = cellView.getBounds();

		// Make the point relative to the cell's upper left corner.
		containerPoint.setLocation(containerPoint.getX() - rectBounds.getX(),
			containerPoint.getY() - rectBounds.getY());

		// Get the renderer of the cell view which is a Group Vertex.
		Component renderer = cellView.getRendererComponent(graph, false, false,
			false);

		// Views drawn by any other renderer never report a handle hit.
		if (renderer instanceof JGraphGroupVertexRenderer) {
			JGraphGroupVertexRenderer group = (JGraphGroupVertexRenderer) renderer;

			if (group.inHitRegion(containerPoint)) {
				clickedGroupHandle = true;
			}
		}
		return clickedGroupHandle;

	}

	/**
	 * Gives a {@link Collection} of {@link CellView} for the passed in
	 * {@link GroupableJGraph} for the position. If onlyVertices is true, then
	 * only vertices are returned. Otherwise any cells are returned.
	 * 
	 * @param graph
	 *            The graph under consideration.
	 * @param pt
	 *            The position that we want to find the cell for.
	 * @param onlyVertices
	 *            If true then only return with vertices lying on the point.
	 *            Otherwise return any cells.
	 * @return the cell views whose bounds contain the point.
	 */
	public static Collection<CellView> getCellsInPosition(
		GroupableJGraph<?> graph,
		Point2D pt, boolean onlyVertices) {

		// Matches by bounds only, so a group and its children under the point are all returned.
		// Returns an empty list when nothing contains the point.
		LinkedList<CellView> cellsClicked = new LinkedList<CellView>();
		// Get the cell views for the graph given.
		CellView[] views = graph.getGraphLayoutCache().getCellViews();
		for (int i = 0; i < views.length; i++) {
			if (views[i].getBounds().contains(pt.getX(), pt.getY())) {
				Component renderer = views[i].getRendererComponent(graph, false,
					false, false);

				if (!onlyVertices || (renderer instanceof VertexRenderer)) {
					cellsClicked.add(views[i]);
				}
			}
		}

		return cellsClicked;
	}

	/**
	 * Drops every view that is the parent of another hit view, which leaves the innermost ones. Of
	 * those it returns the view whose centre is closest to the point. Returns null for an empty
	 * collection.
	 */
	public static CellView getLeaf(Collection<CellView> clickedCellViews,
		Point clickedPoint, DefaultGraphModel model) {
		LinkedList<CellView> candidateResult = new LinkedList<CellView>();
		LinkedList<CellView> parents = new LinkedList<CellView>();

		// Determine all parents
		for (CellView cellView : clickedCellViews) {
			CellView parentView = cellView.getParentView();
			if (parentView != null) {
				parents.add(parentView);
			}
		}

		// Select all views left as candidates
		for (CellView cellView : clickedCellViews) {
			if (!parents.contains(cellView)) {
				candidateResult.add(cellView);
			}
		}

		// Determine nearest
		double minDistance = Double.MAX_VALUE;
		CellView nearestCell = null;
		for (CellView currentCell : candidateResult) {
			Rectangle2D bounds = currentCell.getBounds();
			double cellViewXDistance = Math.abs(bounds.getCenterX()
					- clickedPoint.getX());
			double cellViewYDistance = Math.abs(bounds.getCenterY()
					- clickedPoint.getY());
			double overallDistance = Math.sqrt(Math.pow(
				cellViewXDistance, 2)
					+ Math.pow(cellViewYDistance, 2));
			// Strict comparison, so among equally distant views the first in iteration order wins.
			if (overallDistance < minDistance) {
				minDistance = overallDistance;
				nearestCell = currentCell;
			}
		}
		return nearestCell;
	}
}
