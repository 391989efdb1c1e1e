package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.prototypes;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ShapeInfo;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable.JGraphParallelRouterInstanceFixer;

/**
 * Default implementation of cell creations factory.
 */
public class DefaultGraphCellFactory implements GraphCellFactory {

	/**
	 * Extra sub-label sizes (i.e. the '0' of '0Aufruf@2' is the sublabel).
	 */
	public static final transient int LABEL_SIZE = 20;

	/**
	 * A single array shared by every edge attribute map this factory creates.
	 */
	private static Point2D[] labelPositions;

	static {

		// The x positions are given in permille of the edge length, placing
		// one extra label near each end of the edge. The y position is the
		// offset EXTRA_LABELS_OFFSET from the edge.
		final int EXTRA_LABELS_DISTANCE_RATIO = 16;
		final int EXTRA_LABELS_OFFSET = -5;
		labelPositions = new Point2D[2];
		// Integer arithmetic gives 1000 * 15 / 16 = 937 and 1000 / 16 = 62. The labels therefore
		// sit at 937 and 62 permille, 5 units off the edge.
		labelPositions[0] = new Point2D.Double(1000
				* (EXTRA_LABELS_DISTANCE_RATIO - 1) / EXTRA_LABELS_DISTANCE_RATIO,
			EXTRA_LABELS_OFFSET);
		labelPositions[1] = new Point2D.Double(1000
				/ EXTRA_LABELS_DISTANCE_RATIO, EXTRA_LABELS_OFFSET);
	}

	/**
	 * Default Constructor
	 */
	public DefaultGraphCellFactory() {
	}

	/**
	 * Zero bounds with auto size let the renderer decide the size. The single port carries the
	 * same component, so edges can attach to the cell.
	 */
	public DefaultGraphCell createDefaultGraphCell(ModelComponent value) {
		// create new DefaultGraphCell using the ModelComponent
		DefaultGraphCell cell = new DefaultGraphCell(value);

		// create and set bounds for the cell using DefaultGraphCell's
		// attribute
		GraphConstants.setBounds(cell.getAttributes(), new Rectangle2D.Double(
			0.0, 0.0, 0.0, 0.0));

		GraphConstants.setAutoSize(cell.getAttributes(), true);
		// add a port to the cell
		DefaultPort port = new DefaultPort(value);

		cell.add(port);

		// return the DefaultGraphCell
		return cell;

	}

	/**
	 * The from and to descriptions are not used.
	 */
	public DefaultEdge createDefaultEdge(ModelComponent value,
		String fromDescription,
		String toDescription) {

		return new DefaultEdge(value);
	}

	/**
	 * A convenience method to set the attributes for adding a vertex. The
	 * attributes are based upon the properties of the ModelComponent. The cell
	 * visualized by this graph will be placed such that its upper left corner
	 * will be near the passed in point. The point is in JGraph Space; the
	 * JGraph, if given, is responsible for snapping the point to the grid.
	 * 
	 * @param jGraph
	 *            The target graph, may be null.
	 * @param point
	 *            The vertex's position in the graph that we are adding to, in
	 *            JGraph Space. This point will get snapped to the correct grid
	 *            location.
	 * @param component
	 *            The modelcomponent that we getting the attributes for.
	 * @return A map with a vertex's attributes, that when applied will create
	 *         the desired vertex.
	 */
	public Map<?,?> createCellAttributes(JGraph jGraph,
		Point2D point, ModelComponent component) {

		Map<?,?> map = new Hashtable<Object,Object>();

		if (jGraph != null) {
			// Works on a copy, so the caller's point is never moved by snapping.
			point = jGraph.snap((Point2D) point.clone());
		}
		else {
			point = (Point2D) point.clone();
		}

		GraphConstants.setInset(map, 2);
		GraphConstants.setHorizontalAlignment(map, SwingConstants.LEFT);
		GraphConstants.setHorizontalTextPosition(map, SwingConstants.LEFT);
		GraphConstants.setVerticalAlignment(map, SwingConstants.BOTTOM);
		GraphConstants.setVerticalTextPosition(map, SwingConstants.BOTTOM);
		// Non-opaque is what the vertex renderer reads as "not a group", so no handle is drawn for
		// these cells.
		GraphConstants.setOpaque(map, false);

		GraphConstants.setBounds(map, new Rectangle2D.Double(point.getX(),
			point.getY(), 0.0, 0.0));
		GraphConstants.setAutoSize(map, true);

		GraphConstants.setSelectable(map, false);

		setModelComponentAttributes(map, component, false);

		return map;
	}

	public Map<?,?> createEdgeAttributes() {
		Map<?,?> map = new Hashtable<Object,Object>();

		GraphConstants.setLineEnd(map, GraphConstants.ARROW_CLASSIC);
		GraphConstants.setLabelAlongEdge(map, true);
		GraphConstants.setBendable(map, false);

		GraphConstants.setSelectable(map, false);
		GraphConstants.setDisconnectable(map, false);
		GraphConstants.setEndFill(map, true);

		GraphConstants.setExtraLabelPositions(map, labelPositions);

		// Routes correctly only once JGraphParallelRouterInstanceFixer.setGraph has been called
		// for some graph.
		GraphConstants.setRouting(map, JGraphParallelRouterInstanceFixer.getSharedInstance());

		return map;
	}

	public Map<?,?> createGroupAttributes(DefaultGraphCell group,
		ModelComponent component) {

		Map<?,?> map = new Hashtable<Object,Object>();
		GraphConstants.setBounds(map, new Rectangle2D.Double(0.0, 0.0,
			0.0, 0.0));
		GraphConstants.setAutoSize(map, true);
		GraphConstants.setGroupOpaque(map, true);
		// Opaque marks the cell as a group for JGraphGroupVertexRenderer, which enables its fold
		// handle.
		GraphConstants.setOpaque(map, true);
		GraphConstants.setChildrenSelectable(map, false);
		GraphConstants.setInset(map, 10);

		// Get the font attributes and set it to bold, one point larger.
		Font oldFont = GraphConstants.getFont(map);
		// The bold font is built from the map's current font. A font from the ShapeInfo, set
		// afterwards, replaces it.
		Font newFont = new Font(oldFont.getFamily(), Font.BOLD, oldFont
			.getSize() + 1);
		GraphConstants.setFont(map, newFont);

		// set default infos
		setModelComponentAttributes(map, component, true);

		return map;
	}

	/**
	 * Sets the attributes from a ModelComponent for a cell. If the cell is a
	 * group, the border color is set as well, otherwise it is not.
	 * 
	 * @param map
	 *            The map that we will be adding the attributes to.
	 * @param c
	 *            ModelComponent to get the information for attributes from.
	 * @param isGroup
	 *            Whether or not the map is a group map.
	 */
	private void setModelComponentAttributes(Map<?,?> map, ModelComponent c,
		boolean isGroup) {
		// A null ShapeInfo leaves all defaults in place. A null component throws
		// NullPointerException.
		ShapeInfo s = c.getShapeInfo();
		if (s == null) {
			return;
		}

		Color background = s.getBackground();
		Color borderColor = s.getBorderColor();
		Font font = s.getFont();
		Icon icon = s.getIcon();

		if (background != null) {
			// The background colour is applied as the gradient colour, not as the background.
			GraphConstants.setGradientColor(map, background);
		}
		if (font != null) {
			GraphConstants.setFont(map, font);
		}
		if (icon != null) {
			GraphConstants.setIcon(map, icon);
		}

		if (isGroup && borderColor != null) {
			GraphConstants.setBorderColor(map, borderColor);
		}
	}
}
