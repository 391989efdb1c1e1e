package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JLabel;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.VertexRenderer;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.util.HtmlString;

/**
 * Draws vertices but also, if applicable, the group collapse/expand control.
 * Contains the collapse / expand logic for the given vertex.
 */
public class JGraphGroupVertexRenderer extends VertexRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Vertical space for labels that we add to the bottom of each vertex.
	 */
	public static final int VERTICAL_SPACE_LABEL = 40;

	/**
	 * Moving a hand region (normal position, at origin).
	 */
	private Rectangle handle = new Rectangle(0, 0, 9, 9);

	/**
	 * Used to determine whether we are a group o not.
	 */
	protected boolean isGroup = false;

	protected Color handleColor = Color.orange;

	protected Color graphForeground = Color.black;

	/**
	 * True when the cell has children in the model; recomputed on each getRendererComponent call.
	 */
	private boolean hasChild;

	/**
	 * Call this method after setting the rendered component to correctly move
	 * the handle to the correct location.
	 * 
	 * @param x
	 *            The x to move the handle to.
	 * @param y
	 *            The y to move the handle to.
	 */
	public void moveHandle(int x, int y) {
		handle.setLocation(x, y);
	}

	/**
	 * Overrides the base to record the group state of the cell and to set the
	 * label text to the HTML name of the cell's model component.
	 */
	@Override
	public Component getRendererComponent(JGraph graph, CellView view,
		boolean sel, boolean focus,
		boolean preview) {
		// One renderer is shared by many views, so isGroup and hasChild describe the last
		// configured view. paint and inHitRegion are only valid after a getRendererComponent call
		// for the same view.
		JLabel old = (JLabel) super.getRendererComponent(graph, view, sel,
			focus, preview);
		// Opacity marks a group: group attributes set opaque true and vertex attributes set it
		// false.
		isGroup = old.isOpaque();

		hasChild = DefaultGraphModel.isGroup(graph.getModel(),
			view.getCell());
		DefaultGraphCell cell = (DefaultGraphCell) view.getCell();
		
		// The user object is cast to ModelComponent, so any other type throws ClassCastException.
		// A null component or name shows a placeholder.
		ModelComponent model = (ModelComponent) cell.getUserObject();
		HtmlString name = null;
		if (model != null) {
			name = model.getHtmlName();
		}
		if (name == null) {
			name = new HtmlString("<<null>>");
		}
		old.setText(name.getHtmlText());

		return old;
	}

	/**
	 * Override here so that we can draw on the vertex's exposed handle regions,
	 * if applicable.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		// Note that "handle" may not be visible depending on the body of the
		// parent.
		if (isGroup && hasChild) {
			g.setColor(handleColor);
			g.fill3DRect(handle.x, handle.y, handle.width, handle.height, true);
			g.setColor(graphForeground);
			g.drawRect(handle.x, handle.y, handle.width, handle.height);
			// The horizontal bar is always drawn, giving a minus. A leaf view also gets the
			// vertical bar, giving a plus. For a 9x9 handle at 0,0 the bar runs from x 1 to x 7 at
			// y 4.
			g.drawLine(handle.x + 1, handle.y + (handle.height / 2), handle.x
					+ handle.width - 2,
				handle.y + (handle.height / 2));
			if (view.isLeaf()) {
				g.drawLine(handle.x + (handle.width / 2), handle.y + 1, handle.x
						+ (handle.width / 2), handle.y + handle.height - 2);
			}
		}
	}

	/**
	 * The point must be relative to the vertex's upper left corner. Returns false for anything
	 * that is not a group with children.
	 */
	public boolean inHitRegion(Point2D pt) {
		if (isGroup && hasChild) {
			if (handle.contains(pt.getX(), pt.getY())) {
				return true;
			}
		}
		return false;
	}
}
