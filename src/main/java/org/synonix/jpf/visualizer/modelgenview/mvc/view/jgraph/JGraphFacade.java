package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.ParentMap;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable.GroupableJGraph;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable.JGraphDoubleClickListener;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.prototypes.DefaultGraphCellFactory;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.prototypes.GraphCellFactory;
import org.synonix.jpf.visualizer.pac.top.views.view.ModelDoubleClickListener;
import org.synonix.jpf.visualizer.util.Pair;

/**
 * This class is a facade over the entire mechanism of adding vertices and edges to a JGraph. JGraph related complexity
 * is hidden from the user of this class. By using this class appropriate double click
 * listeners can be added that listen to various view actions such as root element double click, a child element double
 * click, etc.
 * 
 * After all children are added to graph, the corresponding group parent function has to be invoked. A JGraph JComponent
 * is returned that provides with the event listener code.
 * 
 * 
 * @param <V>
 */
public class JGraphFacade<V extends ModelComponent> implements Serializable {

	/**
	 * Only verticesList is serialized with this facade, so it alone carries structure into a saved
	 * layout file; the other fields are rebuilt by the constructor.
	 */
	private static final long serialVersionUID = 1L;
	protected transient GroupableJGraph<V> jGraph;

	private List<V> verticesList = new LinkedList<V>();
	/**
	 * Insertion-ordered, so getAllPositions lists vertices in the order they were first created.
	 */
	private transient Map<V, DefaultGraphCell> vertices = new LinkedHashMap<V, DefaultGraphCell>();

	private transient List<ModelDoubleClickListener> clickListeners = new LinkedList<ModelDoubleClickListener>();

	private transient GraphCellFactory cellFactory;
	private transient DefaultGraphModel model;
	private transient GraphLayoutCache view;

	public JGraphFacade(GraphCellFactory cellFactory) {
		this.cellFactory = cellFactory;

		model = new DefaultGraphModel();
		view = new GraphLayoutCache(model, new ModelComponentViewCellFactory(), true);
		jGraph = new GroupableJGraph<V>(model, view);
	}

	public JGraphFacade() {
		this(new DefaultGraphCellFactory());
	}

	/**
	 * Gets a {@link DefaultGraphCell} for the corresponding {@link V} passed as parameter. If specified only new
	 * vertex is stored in the list for future serialization.
	 * 
	 * @param value
	 * @param serialize
	 * @return
	 */
	public DefaultGraphCell getVertex(V value, boolean serialize) {
		DefaultGraphCell vertex;
		// One cell per value: later calls return the same cell, and the serialize flag counts only
		// on the call that creates it.
		if (!vertices.containsKey(value)) {
			vertex = cellFactory.createDefaultGraphCell(value);

			vertex.getAttributes().applyMap(
					cellFactory.createCellAttributes(jGraph, new java.awt.Point(0, 0),
							value));

			vertices.put(value, vertex);
			// Only values recorded here take part in equals, which decides whether a saved layout
			// still fits this graph.
			if (serialize) {
				verticesList.add(value);
			}
		} else {
			vertex = vertices.get(value);
		}
		return vertex;
	}

	public DefaultGraphCell getVertex(V value) {
		return getVertex(value, true);
	}

	public void addVertex(V value) {
		addVertex(value, true);
	}

	/**
	 * Adds a root or an isolated vertex to the graph.
	 */
	public void addVertex(V value, boolean isLeaf) {
		DefaultGraphCell cell;
		if (isLeaf) {
			cell = getVertex(value);
		} else {
			// A non-leaf starts as an empty group, so its attributes come from
			// createGroupAttributes rather than the plain cell attributes.
			cell = groupLast(value, null);
		}
		jGraph.getGraphLayoutCache().insert(cell);
	}

	/**
	 * Returns the added edge
	 * 
	 * @return
	 */
	public DefaultEdge addEdge(V edgeValue, V from, V to) {
		// A source vertex first created here is not recorded in verticesList; the target is.
		DefaultGraphCell fromV = getVertex(from, false);
		DefaultGraphCell toV = getVertex(to);
		DefaultEdge edge = cellFactory.createDefaultEdge(edgeValue, null, null);
		edge.getAttributes().applyMap(cellFactory.createEdgeAttributes());
		// Edges attach to the first child of each vertex cell, not to the cell itself; a cell
		// without children makes getFirstChild throw NoSuchElementException.
		jGraph.getGraphLayoutCache().insertEdge(edge, fromV.getFirstChild(), toV.getFirstChild());
		return edge;
	}

	private DefaultGraphCell getGroup(V value, V[] cells) {
		DefaultGraphCell group = getVertex(value);
		if (cells != null) {
			for (V cell : cells) {
				addChildrenLast(value, cell);
			}
		}
		// Runs after the children are attached, so the group attributes are built for the cell
		// with its children; clearing first drops the vertex attributes instead of merging with
		// them.
		group.getAttributes().clear();
		group.getAttributes().applyMap(cellFactory.createGroupAttributes(group, value));
		return group;
	}

	public DefaultGraphCell groupLast(V value, V[] cells) {
		return getGroup(value, cells);
	}

	public void addChildrenLast(V cell, V child) {
		addChildrenLast(cell, child, true);
	}

	/**
	 * Adds the child cell to the cell's children.
	 * 
	 * @param cell
	 * @param child
	 */
	public void addChildrenLast(V cell, V child, boolean serialize) {
		DefaultGraphCell cellV = getVertex(cell);
		DefaultGraphCell childV = getVertex(child, serialize);

		// Attributes are switched to group attributes only when the parent has exactly one child
		// before this one is attached; with more children they are left unchanged.
		if (cellV.getChildCount() == 1) {
			cellV.getAttributes().clear();
			cellV.getAttributes().applyMap(cellFactory.createGroupAttributes(cellV, cell));
		}
		// Reparenting goes through the layout cache edit so the view sees the change, not just the
		// cell tree.
		ParentMap parentMap = new ParentMap();
		parentMap.addEntry(childV, cellV);
		view.edit(null, null, parentMap, null);
	}

	public GroupableJGraph<V> getJGraph(String layoutFile) {
		jGraph.clearSelection();
		jGraph.saveViewsInfo();

		// Restores saved positions when the layout file matches this graph's structure, otherwise
		// lays the graph out afresh.
		LayoutManager.load(layoutFile, this).doLayout(this);

		// A forwarding listener is registered on every call, so calling this twice forwards each
		// double click twice.
		jGraph.addDoubleClickListener(new JGraphDoubleClickListener() {

			@Override
			public void doubleClickedPerformed(DefaultGraphCell nodeClicked) {
				ModelComponent modelClicked = (ModelComponent) nodeClicked.getUserObject();

				for (ModelDoubleClickListener clickListener : clickListeners) {
					clickListener.doubleClickedPerformed(modelClicked);
				}
			}
		});
		return jGraph;
	}

	public GroupableJGraph<V> getCreatedJGraph() {
		return jGraph;
	}

	public void addDoubleClickListener(ModelDoubleClickListener clickListener) {
		clickListeners.add(clickListener);
	}

	@Override
	public boolean equals(Object obj) {
		boolean result;
		// Equal when both recorded vertex lists hold equal values in the same order; cells, edges
		// and positions are not compared.
		if (obj != null && obj instanceof JGraphFacade) {
			JGraphFacade<?> otherGraph = (JGraphFacade<?>) obj;
			result = verticesList.equals(otherGraph.verticesList);
		} else {
			result = false;
		}
		return result;
	}

	public Pair<GraphCell, Map<V, Point2D>> getPositionAttributeMapToSet(V v, double x, double y) {
		Map<V, Point2D> attributesToSet = new HashMap<V, Point2D>();
		DefaultGraphCell cell = vertices.get(v);
		// v must already have a cell from getVertex.
		assert cell != null;
		// Only the origin matters: width and height are zero. For x=40, y=15 the bounds are (40,
		// 15, 0, 0).
		GraphConstants.setBounds(attributesToSet, new Rectangle2D.Double(x, y, 0, 0));
		return new Pair<GraphCell, Map<V, Point2D>>(cell, attributesToSet);
	}

	/**
	 * Top-left corner of the cell bounds, e.g. bounds (10, 20, 50, 30) give (10, 20). A value with
	 * no cell or no bounds throws NullPointerException.
	 */
	public Point2D getPosition(V v) {
		DefaultGraphCell cell = vertices.get(v);
		Rectangle2D bounds = GraphConstants.getBounds(cell.getAttributes());
		return new Point2D.Double(bounds.getMinX(), bounds.getMinY());
	}

	public Map<V, Point2D> getAllPositions() {
		Map<V, Point2D> positions = new LinkedHashMap<V, Point2D>();
		for (V v : vertices.keySet()) {
			Point2D position = getPosition(v);
			positions.put(v, position);
		}
		return positions;
	}

	/**
	 * Saves the layout of this component for future loads.
	 * 
	 * @param filename
	 * @throws IOException
	 */
	public void saveLayout(String filename) throws IOException {
		LayoutManager.save(filename, JGraphFacade.this);
	}

	/**
	 * Expands the component.
	 * 
	 * @param component
	 */
	public void expand(V component) {
		jGraph.expand(component);
	}

	public Map<V, Boolean> getAllExpandedStates() {
		return jGraph.getAllExpandedStates();
	}

	public void click() {
		for (ModelDoubleClickListener clickListener : clickListeners) {
			// Listeners get null instead of a clicked component.
			clickListener.doubleClickedPerformed(null);
		}
	}
}
