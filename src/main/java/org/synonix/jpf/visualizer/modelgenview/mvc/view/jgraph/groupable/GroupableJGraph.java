package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.hierarchical.JGraphHierarchicalLayout;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.util.Pair;

/**
 * The Class GroupableJGraph.
 * 
 * 
 * @param <CellType>
 *           the generic type
 *           
 */
public class GroupableJGraph<CellType extends ModelComponent> extends JGraph {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The listeners. */
	private List<JGraphDoubleClickListener> listeners = new LinkedList<JGraphDoubleClickListener>();

	/** The expanded. */
	private Map<CellType, Boolean> isExpandedMap = new LinkedHashMap<CellType, Boolean>();
	
	/** The cell port. */
	private Map<Pair<DefaultEdge, Boolean>, DefaultGraphCell> cellPort = new LinkedHashMap<Pair<DefaultEdge, Boolean>, DefaultGraphCell>();

	/** The cell views. */
	private Map<CellType, CellView> viewsInfo = new LinkedHashMap<CellType, CellView>();
	
	/** The colors to apply. */
	private Map<GraphCell, Color> colorsToApply = new LinkedHashMap<GraphCell, Color>();
	
	/** The Constant INTERCELL_SPACING. */
	private static final int INTERCELL_SPACING = 0; 
	
	/** The Constant INTERGROUP_SPACING. */
	private static final int INTERGROUP_SPACING = 10;
	
	/** The Constant CELLGROUP_SPACING. */
	private static final int CELLGROUP_SPACING = 5;

	/**
	 * Instantiates a new groupable j graph.
	 * 
	 */
	public GroupableJGraph(GraphModel model, GraphLayoutCache cache) {
		// EdgeView.renderer is a static field, and the working graph set below is global.
		// Constructing another GroupableJGraph replaces both for every graph.
		super(model, cache);

		// Configure the routing of the edges.
		EdgeView.renderer = new JGraphGroupEdgeRenderer();

		// Add folding manager.
		JGraphFoldingManager foldingManager = new JGraphFoldingManager(this);
		super.addMouseListener(foldingManager);
		super.addMouseMotionListener(foldingManager);

		// Enabling tooltip for the group and vertices of the graph.
		ToolTipManager.sharedInstance().registerComponent(this);

		// Register this graph as the working graph for the parallel edge routing.
		JGraphParallelRouterInstanceFixer.setGraph(this);
		
		// Disable the port visibilty.
		super.setPortsVisible(false);

		// Enable the background grid.
		super.setGridEnabled(true);

		// Show the grid lines.
		super.setGridVisible(true);

		// Choose a good value for the gridsize for you graph.
		super.setGridSize(10.0);

		// Make a bit easier to capture ends of edges by increasing tolerance.
		super.setTolerance(2);

		// Saves memory use when an edge doesnt need to be bent; saves cpu
		super.setJumpToDefaultPort(true);

		// Allow or not editing of cells and edges.
		super.setEditable(false);

		// Allow or not disconnecting of cells and edges from other cells.
		super.setDisconnectable(false);

		// Use anti aliasing.
		super.setAntiAliased(true);

		// Enabling or not the possibility of cloning selected cells.
		super.setCloneable(false);
	}

	/**
	 * Checks if is group.
	 * 
	 * @param cell
	 *           the cell
	 * @return true, if is group
	 */
	public boolean isGroup(CellType cell) {
		// getMapping with false creates no view, so a cell without a view counts as not a group.
		CellView view = super.getGraphLayoutCache().getMapping(cell, false);
		if (view != null)
			return !view.isLeaf();
		else
			return false;
	}

	/**
	 * Brings the cells to the front.
	 * 
	 * @param c
	 *           the cells to bring to the front
	 */
	public void toFront(CellType[] c) {
		super.getGraphLayoutCache().toFront(c);
	}

	/**
	 * Sends the cells to the back.
	 * 
	 * @param c
	 *           the cells to send to the back
	 */
	public void toBack(CellType[] c) {
		super.getGraphLayoutCache().toBack(c);
	}

	/**
	 * Expands all groups.
	 */
	public void expandAll() {
		expandAll(true);
	}

	/**
	 * Expands all groups.
	 * 
	 * @param saveState
	 */
	public void expandAll(boolean saveState) {
		CellView[] rootViews = super.graphLayoutCache.getRoots();
		for (CellView rootView : rootViews) {
			if (DefaultGraphModel.isGroup(super.graphModel, rootView.getCell()))
				expandAll(rootView, saveState);
		}
	}

	/**
	 * Collapse all groups.
	 * 
	 * @param saveState
	 */
	public void collapseAll(boolean saveState) {
		CellView[] rootViews = super.graphLayoutCache.getRoots();
		for (CellView rootView : rootViews) {
			if (DefaultGraphModel.isGroup(super.graphModel, rootView.getCell()))
				collapseAll(rootView, saveState);
		}
	}

	/**
	 * Expands all subgroups of the specified startView.
	 * 
	 * @param startView
	 *           the start view
	 */
	public void expandAll(CellView startView) {
		expandAll(startView, true);
	}

	/**
	 * Expands all subgroups of the specified startView.
	 * 
	 * @param startView
	 *           the start view
	 * @param saveState
	 */
	public void expandAll(CellView startView, boolean saveState) {
		// Expanding is pre-order: a group must be expanded before its subgroups, whose views are
		// only shown inside an expanded parent.
		expand(startView, saveState);
		for (CellView cellView : getOnlyDirectDescendants(startView)) {
			if (DefaultGraphModel.isGroup(super.graphModel, cellView.getCell())) {
				expandAll(cellView, saveState);
			}
		}
	}

	/**
	 * Collapse all groups.
	 */
	public void collapseAll() {
		collapseAll(true);
	}

	/**
	 * Collapse all subgroups of the specified startView.
	 * 
	 * @param startView
	 *           the start view
	 */
	public void collapseAll(CellView startView) {
		collapseAll(startView, true);
	}
	
	/**
	 * Collapse all subgroups of the specified startView.
	 * 
	 * @param startView
	 *           the start view
	 * @param saveState
	 */
	public void collapseAll(CellView startView, boolean saveState) {

		// Collapsing is post-order: inner groups collapse first, so their edges are already on
		// their ports before the enclosing group collapses and claims them.
		for (CellView cellView : getOnlyDirectDescendants(startView)) {
			if (DefaultGraphModel.isGroup(super.graphModel, cellView.getCell())) {
				collapseAll(cellView, saveState);
			}
		}
		collapse(startView, saveState);
	}

	/**
	 * Expand.
	 * 
	 * @param cellView
	 *           the cell view
	 */
	public void expand(CellView cellView) {
		expand(cellView, true);
	}
	
	/**
	 * Expand.
	 * 
	 * @param cell
	 */
	public void expand(CellType cell) {
		expand(cell, true);
	}
	
	/**
	 * Expand.
	 * 
	 * @param cell
	 * @param saveState
	 */
	public void expand(CellType cell, boolean saveState) {
		CellView cellView = viewsInfo.get(cell);
		if (cellView != null) {
			expand(cellView, saveState);
		}
	}

	/**
	 * Expand.
	 * 
	 * @param cellView
	 * @param saveState
	 */
	public void expand(CellView cellView, boolean saveState) {
		super.graphLayoutCache.expand(new Object[] { cellView.getCell() });
		if (saveState)
			isExpandedMap.put((CellType) ((DefaultGraphCell) cellView.getCell()).getUserObject(), true);
		
		// Get the source: the group
		DefaultGraphCell source = (DefaultGraphCell) cellView.getCell();
		// Get the children of the source that are groups or vertexes
		List<DefaultGraphCell> sourceChildPorts = getChildPorts(source);
		// For every edge of the graph check if the source of the edge was in the group and change that if it is necessary.
		undoChangePort(sourceChildPorts);
		
		// Calculate group bounds
		CellView parentView = cellView.getParentView();
		if( parentView == null ) {
			parentView = cellView;
		}
		// Bounds are recomputed from the topmost ancestor, because resizing a nested group shifts
		// its later siblings and enlarges every enclosing group.
		while(parentView.getParentView() != null) {
			parentView = parentView.getParentView();
		}
		calculateGroupBounds(parentView);
		
		// Expand the group and also subgroups that were before expanded but has been collapsed.
		for (CellView childView : cellView.getChildViews()) {
			if( isExpandedMap.containsKey( ((DefaultGraphCell) childView.getCell()).getUserObject() ) ) {
				boolean wasExpanded = isExpandedMap.get(( (DefaultGraphCell) childView.getCell()).getUserObject() );
				if( wasExpanded ) {
					expand(childView, saveState);
				}
			}
			// Apply color
			if( colorsToApply.containsKey(childView.getCell()) ) {
				Color colorToApply = colorsToApply.get(childView.getCell());
				setColor(childView, colorToApply);
				colorsToApply.remove(childView.getCell());
			}
		}
	}

	/**
	 * Collapse group or the LeafView.
	 * 
	 * @param cellView
	 *           the cell view
	 */
	public void collapse(CellView cellView) {
		collapse(cellView, true);
	}
	
	public void collapse(CellView cellView, boolean saveState) {
		super.graphLayoutCache.collapse(new Object[] { cellView.getCell() });
		if (saveState)
			isExpandedMap.put((CellType) ((DefaultGraphCell) cellView.getCell()).getUserObject(), false);
		
		// Calculate group bounds
		CellView parentView = cellView.getParentView();
		if( parentView == null ) {
			parentView = cellView;
		}
		while(parentView.getParentView() != null) {
			parentView = parentView.getParentView();
		}
		calculateGroupBounds(parentView);

		// This calls are needed to calculate the bounds of the group, to resize the group.
		super.graphLayoutCache.expand(new Object[] { cellView.getCell() });
		// Collapse must come last so the group ends up collapsed. The expand/collapse pair only
		// serves to refresh the group's size.
		super.graphLayoutCache.collapse(new Object[] { cellView.getCell() });

		// Get the source: the group
		DefaultGraphCell source = (DefaultGraphCell) cellView.getCell();
		// Get the new source: the port
		DefaultGraphCell newSourcePort = (DefaultGraphCell) source.getFirstChild();
		// Get the children of the source that are groups or vertexes
		List<DefaultGraphCell> sourceChildPorts = getChildPorts(source);
		// For every edge of the graph check if the source of the edge was in the group and change that if it is necessary.
		changePort(sourceChildPorts, newSourcePort);
	}

	/**
	 * Gets the children of the source that are groups or vertexes.
	 * 
	 * @param source
	 *           the source
	 * @return the child ports
	 */
	private List<DefaultGraphCell> getChildPorts(DefaultGraphCell source) {
		List<DefaultGraphCell> sourceChildPorts = new LinkedList<DefaultGraphCell>();
		for (Object c : source.getChildren()) {
			if (!graphModel.isPort(c)) {
				DefaultGraphCell oldSource = (DefaultGraphCell) c;
				// Each non-port child's first child must be its port, so the list holds the port
				// of every direct child group or vertex.
				DefaultGraphCell oldSourcePort = (DefaultGraphCell) oldSource.getFirstChild();
				sourceChildPorts.add(oldSourcePort);
			}
		}
		return sourceChildPorts;
	}

	/**
	 * Adds the double click listeners.
	 * 
	 * @param listener
	 *           the JGraphDoubleClickListener listener
	 */
	public void addDoubleClickListener(JGraphDoubleClickListener listener) {
		// Duplicates are kept and notified once per registration. There is no removal.
		listeners.add(listener);
	}

	/**
	 * Made the group wrap its elements.
	 * 
	 * @param cellView
	 *           the cell view
	 */
	private void calculateGroupBounds(CellView cellView) {
		// Another GroupableJGraph may have registered itself since this one was built, so this
		// graph becomes the working graph again before its bounds are edited.
		JGraphParallelRouterInstanceFixer.setGraph(this);
		Rectangle2D bounds = cellView.getBounds();
		double xPosition = bounds.getX();
		double yPosition = bounds.getY();
		calculateGroupBounds(cellView, xPosition, yPosition);
	}

	/**
	 * Made the group wrap its elements.
	 * 
	 * @param parentView
	 *           the parent view
	 * @param xPosition
	 *           the x position
	 * @param yPosition
	 *           the y position
	 */
	private void calculateGroupBounds(CellView parentView, double xPosition, double yPosition) {
		// Stacks the direct children vertically, depth first. Example: the parent is at y=0 with
		// inset 5 and holds a vertex 30 high, then two groups. The vertex goes at y=5, the first
		// group at 5+30+5=40 (CELLGROUP_SPACING), and the second group 10 below the end of the
		// first (INTERGROUP_SPACING). Leaves add INTERCELL_SPACING, which is 0.
		Rectangle2D childBounds = new Rectangle2D.Double(xPosition, yPosition, 0, 0);

		Map<?, ?> childMap = new Hashtable<Object, Object>();
		GraphConstants.setBounds(childMap, childBounds);
		// A zero-size rectangle with auto size lets the cell grow to fit its content once the view
		// is updated.
		GraphConstants.setAutoSize(childMap, true);
		Map<Object, Map<?, ?>> graphMap = new Hashtable<Object, Map<?, ?>>();
		graphMap.put(parentView.getCell(), childMap);

		super.graphModel.edit(graphMap, null, null, null);
		super.graphLayoutCache.update(parentView);

		double inset = 0;
		boolean isGroup = DefaultGraphModel.isGroup(super.graphModel, parentView.getCell());
		if (isGroup) {
			inset = GraphConstants.getInset(parentView.getAllAttributes());
			yPosition += inset;

			CellView[] childrensView = getOnlyDirectDescendants(parentView);
			CellView lastChild = null;
			for (CellView childView : childrensView) {
				boolean isGroupOrVertex = DefaultGraphModel.isVertex(super.graphModel, childView.getCell())
						|| DefaultGraphModel.isGroup(super.graphModel, childView.getCell());
				boolean isDirectChild = childView.getParentView() == parentView;
				if (childView != parentView && isDirectChild && isGroupOrVertex) {
					inset = GraphConstants.getInset(parentView.getAllAttributes());
					if (DefaultGraphModel.isGroup(super.graphModel, childView.getCell())) {
						if (lastChild != null && DefaultGraphModel.isGroup(super.graphModel, lastChild.getCell()))
							yPosition += INTERGROUP_SPACING;
						else if (lastChild != null && DefaultGraphModel.isVertex(super.graphModel, lastChild.getCell()))
							yPosition += CELLGROUP_SPACING;
					}
					// The child is laid out before its height is read below, so an auto-sized
					// group contributes its final height.
					calculateGroupBounds(childView, xPosition + inset, yPosition);
					double space = 0;
					if (childView.isLeaf())
						space = INTERCELL_SPACING;
					double offset = childView.getBounds().getHeight() + space;
					yPosition = yPosition + offset;
				}
				// Every direct child view counts here, including ones skipped above. The spacing
				// choice therefore looks only at the immediately preceding view.
				lastChild = childView;
			}
		}// if isGroup
	}

	/**
	 * Gets the only direct descendants of the selected view.
	 * 
	 * @param start
	 *           the start cell view
	 * @return the all direct children views
	 */
	private CellView[] getOnlyDirectDescendants(CellView start) {
		// getAllDescendants includes start itself and all deeper levels. Both are filtered out by
		// reference comparison.
		CellView[] allChildrensView = super.graphLayoutCache.getAllDescendants(new CellView[] { start });
		Vector<CellView> directChildrensView = new Vector<CellView>(allChildrensView.length);
		for (CellView childView : allChildrensView) {
			boolean isDirectChild = childView.getParentView() == start;
			boolean isTheSame = childView == start;
			if (!isTheSame && isDirectChild) {
				directChildrensView.add(childView);
			}
		}
		CellView[] result = new CellView[directChildrensView.size()];
		result = directChildrensView.toArray(result);
		return result;
	}

	/**
	 * Sets the layout to calculate the new position of each vertex and group based on the Sugiyama's algorithm.
	 */
	public void graphLayout() {
		Map<?, ?> layoutResult = doGraphLayout();
		graphLayout(layoutResult);
	}
	
	/**
	 * Save some information about each view that is needed in order to restore the last state of the modelGen graph.
	 */
	public void saveViewsInfo() {
		// Views are keyed by user object, so two cells with equal user objects keep only the last
		// view. Only cells recorded here can be found by expand(CellType), getCellView or
		// setColor(CellType).
		CellView[] openViews = super.graphLayoutCache.getAllViews();
		for (CellView openView : openViews) {
			DefaultGraphCell cell = (DefaultGraphCell) openView.getCell();
			boolean isGroupOrVertex = DefaultGraphModel.isVertex(super.graphModel, cell)
					|| DefaultGraphModel.isGroup(super.graphModel, cell);
			if (isGroupOrVertex) {
				@SuppressWarnings("unchecked")
				CellType value = (CellType) cell.getUserObject();
				viewsInfo.put(value, openView);
			}
		}
	}
	
	/**
	 * Sets the specified layout.
	 * 
	 * @param layoutResult
	 */
	public void graphLayout(Map<?, ?> layoutResult) {
		// Passing false keeps the remembered expansion states, so resetExpand can restore them
		// afterwards. The second collapse recomputes group bounds and moves edges onto group ports
		// at the new positions.
		collapseAll(false);
		super.graphLayoutCache.edit(layoutResult);
		collapseAll(false);
	}

	/**
	 * Do graph layout.
	 * 
	 * @return the specified layout
	 */
	protected Map<?, ?> doGraphLayout() {
		// Construct an adapter for the target graph with the desired settings
		JGraphFacade facade = new JGraphFacade(this);
		facade.setIgnoresUnconnectedCells(false);
		// Hidden cells (the contents of collapsed groups) and cells inside groups are ignored.
		// Edge promotion lets edges that end inside a group count as edges of the top-level cell.
		facade.setIgnoresHiddenCells(true);
		facade.setIgnoresCellsInGroups(true);
		facade.setEdgePromotion(true);

		// Construct the desired algorithm
		JGraphHierarchicalLayout layout = new JGraphHierarchicalLayout();
		layout.setCompactLayout(true);
		layout.setFineTuning(true);
		layout.setFixRoots(false);

		// Set the view direction for the Hieararchical layout
		// Valid directions are : NORTH, EAST, SOUTH & WEST

		// EAST makes the ranks run left to right, and the inter-rank spacing of 100 is measured
		// along that axis.
		int direction = SwingConstants.EAST;

		layout.setOrientation(direction);
		layout.setInterRankCellSpacing(100);

		// Run the layout
		layout.run(facade);

		// Obtain a map of the resulting attribute changes from the facade
		Map<?, ?> layoutResult = facade.createNestedMap(true, true);
		return layoutResult;
	}

	/**
	 * Calculate the root of the subgraph containing the cellView.
	 * <p>
	 * The root is the topmost ancestor of the cellView, or the cellView itself if it has no parent.
	 * 
	 * @param cellView
	 *           a view of the subgraph of which the root is needed
	 * @return the cellView that is the root of the subgraph of which the cellView is part
	 */
	public CellView calculateRoot(CellView cellView) {
		CellView parentView = cellView.getParentView();
		CellView rootView = cellView;
		while (parentView != null) {
			rootView = parentView;
			parentView = parentView.getParentView();
		}
		return rootView;
	}

	/**
	 * Notifies the double click listeners.
	 * 
	 * @param cellClicked
	 *           the cell clicked
	 */
	public void fireDoubleClicked(DefaultGraphCell cellClicked) {
		// Listeners are notified in registration order.
		for (JGraphDoubleClickListener listener : listeners) {
			listener.doubleClickedPerformed(cellClicked);
		}
	}

	/**
	 * Checks if is the cell expanded.
	 * 
	 * @param cellView
	 * @return true if expanded, false if collapsed
	 */
	public boolean isExpanded(CellView cellView) {
		return isExpanded((DefaultGraphCell) cellView.getCell());
	}
	
	/**
	 * Checks if is the cell expanded.
	 * 
	 * @param cell
	 * @return true if expanded, false if collapsed
	 */
	public boolean isExpanded(DefaultGraphCell cell) {
		// States are looked up by user object. A cell never recorded counts as collapsed.
		Boolean expanded = isExpandedMap.get(cell.getUserObject());
		return expanded != null ? expanded : false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	@Override
	public String getToolTipText(MouseEvent event) {
		// By default it has no tooltip.
		String tooltip = null;
		Point graphPoint = (Point) fromScreen((Point2D) event.getPoint().clone());
		Collection<CellView> toolTipableViews = JGraphFoldingManager.getCellsInPosition(this, graphPoint, false);
		CellView leafView = JGraphFoldingManager.getLeaf(toolTipableViews, graphPoint, (DefaultGraphModel) super.graphModel);
		if (leafView != null) {
			DefaultGraphCell cell = (DefaultGraphCell) leafView.getCell();
			if (cell != null) {
				@SuppressWarnings("unchecked")
				CellType value = (CellType) cell.getUserObject();
				tooltip = value.getTooltipText();
			}
		}
		return tooltip;
	}

	/**
	 * Custom change port to group/vertexes.
	 * 
	 * @param sourceChildPorts
	 *           the source children
	 * @param newPort
	 *           the new port
	 */
	private void changePort(List<DefaultGraphCell> sourceChildPorts, DefaultGraphCell newPort) {
		// Get edges
		for( int i=0; i<graphModel.getRootCount(); i++) {
			Object child = graphModel.getRootAt(i);
			if (graphModel.isEdge(child)) {
				DefaultEdge edge = (DefaultEdge) child;
				/**
				 * 
				 * SOURCE of the edge.
				 * 
				 */
				DefaultGraphCell edgeSourcePort = null;
				// cellPort records each edge's original endpoint the first time the edge is seen,
				// keyed by (edge, true) for the source and (edge, false) for the target. It is
				// never overwritten, so undoChangePort can start from the original port even after
				// several nested collapses. Lookup relies on Pair's equals and hashCode.
				Pair<DefaultEdge, Boolean> edgeSourceKey = new Pair<DefaultEdge, Boolean>(edge, true);
				if( cellPort.containsKey( edgeSourceKey ) ) {
					edgeSourcePort = cellPort.get(edgeSourceKey);
				} else {
					edgeSourcePort = (DefaultGraphCell) edge.getSource();
					cellPort.put(edgeSourceKey, edgeSourcePort);
				}
				// If the parent of the parent of the edgeSourcePort is contained in the sourceChildPorts, change the edgeSourcePort
				// to the parent of the parent of the edgeSourcePort
				// The result will always be a group or vertex.
				while(!sourceChildPorts.contains(edgeSourcePort) && edgeSourcePort.getParent().getParent() != null) {
					edgeSourcePort = (DefaultGraphCell) edgeSourcePort.getParent().getParent().getChildAt(0);
				}
				if (sourceChildPorts.contains(edgeSourcePort)) {
					ConnectionSet cSet = new ConnectionSet(edge, newPort, true);
					getGraphLayoutCache().edit(null, cSet, null, null);
				}

				/**
				 * 
				 * TARGET of the edge
				 * 
				 */
				DefaultGraphCell edgeTargetPort = null;
				Pair<DefaultEdge, Boolean> edgeTargetKey = new Pair<DefaultEdge, Boolean>(edge, false);
				if( cellPort.containsKey( edgeTargetKey ) ) {
					edgeTargetPort = cellPort.get(edgeTargetKey);
				} else {
					edgeTargetPort = (DefaultGraphCell) edge.getTarget();
					cellPort.put(edgeTargetKey, edgeTargetPort);
				}
				// If the parent of the parent of the edgeTargetPort is contained in the sourceChildPorts, change the edgeTargetPort
				// to the parent of the parent of the edgeTargetPort
				// The result will always be a group or vertex.
				while(!sourceChildPorts.contains(edgeTargetPort) && edgeTargetPort.getParent().getParent() != null) {
					edgeTargetPort = (DefaultGraphCell) edgeTargetPort.getParent().getParent().getChildAt(0);
				}
				if (sourceChildPorts.contains(edgeTargetPort)) {
					ConnectionSet cSet = new ConnectionSet(edge, newPort, false);
					getGraphLayoutCache().edit(null, cSet, null, null);
				}
			}
		}
	}

	/**
	 * Undo custom change port to first child.
	 * 
	 * @param sourceChildPorts
	 *           the source children
	 */
	private void undoChangePort(List<DefaultGraphCell> sourceChildPorts) {
		// Get edges
		for( int i=0; i<graphModel.getRootCount(); i++) {
			Object child = graphModel.getRootAt(i);
			if (graphModel.isEdge(child)) {
				DefaultEdge edge = (DefaultEdge) child;
				/**
				 * 
				 * SOURCE of the edge.
				 * 
				 */
				// Take the original source port of the edgeSourcePort.
				Pair<DefaultEdge, Boolean> edgeSourceKey = new Pair<DefaultEdge, Boolean>(edge, true);
				// Edges that changePort has not visited yet have no entry here. Their current port
				// is still the original one, so it is recorded the same way changePort does.
				DefaultGraphCell newSourcePort = cellPort.get(edgeSourceKey);
				if (newSourcePort == null) {
					newSourcePort = (DefaultGraphCell) edge.getSource();
					cellPort.put(edgeSourceKey, newSourcePort);
				}

				// From the previous newSourcePort take its first ancestor that is contained in sourcesChildPorts.
				// Then, the newSourcePort is classified as a not visible port that belongs to a group
				// Since this is a contraction of ports, the ancestor is a group or vertex.
				while(newSourcePort.getParent().getParent() != null && !sourceChildPorts.contains(newSourcePort)) {
					newSourcePort = (DefaultGraphCell) newSourcePort.getParent().getParent().getChildAt(0);
				}
				// If the newSourcePort is still contained in the sourcesChildPorts add the connection between the edge
				// and newSourcePort.
				if (sourceChildPorts.contains(newSourcePort)) {
					ConnectionSet cSet = new ConnectionSet(edge, newSourcePort, true);
					getGraphLayoutCache().edit(null, cSet, null, null);
				}

				/**
				 * 
				 * TARGET of the edge
				 * 
				 */
				Pair<DefaultEdge, Boolean> edgeTargetKey = new Pair<DefaultEdge, Boolean>(edge, false);
				DefaultGraphCell newTargetPort = cellPort.get(edgeTargetKey);
				if (newTargetPort == null) {
					newTargetPort = (DefaultGraphCell) edge.getTarget();
					cellPort.put(edgeTargetKey, newTargetPort);
				}

				// From the previous newTargetPort take its first ancestor that is contained in sourcesChildPorts.
				// Then, the newTargetPort is classified as a not visible port that belongs to a group
				// Since this is a contraction of ports, the ancestor is a group or vertex.
				while(newTargetPort.getParent().getParent() != null && !sourceChildPorts.contains(newTargetPort)) {
					newTargetPort = (DefaultGraphCell) newTargetPort.getParent().getParent().getChildAt(0);
				}
				// If the newTargetPort is still contained in the sourcesChildPorts add the connection between the edge
				// and newTargetPort.
				if (sourceChildPorts.contains(newTargetPort)) {
					ConnectionSet cSet = new ConnectionSet(edge, newTargetPort, false);
					getGraphLayoutCache().edit(null, cSet, null, null);
				}
			}
		}
	}

	/**
	 *  Return a cellView from the cell.
	 *  
	 * @param cell
	 * @return the saved cell view, or null if none
	 */
	public CellView getCellView(CellType cell) {
		return viewsInfo.get(cell);
	}
	
	/**
	 * Sets the cellView color.
	 * 
	 * @param cell
	 * @param color
	 */
	@SuppressWarnings("unchecked")
	public void setColor(CellType cell, Color color) {
		// The working graph is switched to this graph only for the duration of the call, and the
		// previous one is restored afterwards.
		GroupableJGraph<?> oldWorkingGraph = JGraphParallelRouterInstanceFixer.getGraph();
		if (oldWorkingGraph != this) {
			JGraphParallelRouterInstanceFixer.setGraph(this);
		}
		CellView cellView = getCellView(cell);
		if( cellView != null ) {
			setColor(cellView, color);
		}
		if (oldWorkingGraph != this) {
			JGraphParallelRouterInstanceFixer.setGraph((GroupableJGraph<CellType>) oldWorkingGraph);
		}
	}

	/**
	 * Sets the cellView color.
	 * 
	 * @param cellView
	 * @param color
	 */
	private void setColor(CellView cellView, Color color) {
		Map<DefaultGraphCell, Map<?, ?>> nested = new Hashtable<DefaultGraphCell, Map<?, ?>>();
		// A cell is visible when its parent and every ancestor are expanded. A top-level cell has
		// a null parent and always counts as visible. Otherwise the color waits in colorsToApply
		// until the parent is expanded.
		if( isVisible(cellView.getParentView()) ) {
			Map<?,?>  focusMap = new Hashtable<Object,Object>();
			GraphConstants.setGradientColor( focusMap, color );
			nested.put((DefaultGraphCell) cellView.getCell() , focusMap); 
			getGraphLayoutCache().edit( nested, null, null, null );
		} else {
			// If the cell is not visible, save the color for later reference.
			colorsToApply.put( (GraphCell) cellView.getCell(), color);
		}
	}
	
	/**
	 * Gets the map of all the cells containing the information about the state of expansion of them.
	 * 
	 * @return the expanded
	 */
	public Map<CellType, Boolean> getAllExpandedStates() {
		// The live map is returned, not a copy, so changes made through it affect this graph's
		// state.
		return isExpandedMap;
	}
	
	/**
	 * Sets the map of all the cells containing the information about the state of expansion of them.
	 * 
	 * @param isExpandedMap
	 */
	public void resetExpand(Map<CellType, Boolean> isExpandedMap) {
		// The given map is adopted by reference. Only roots are expanded here, and nested groups
		// follow through the child loop in expand.
		this.isExpandedMap = isExpandedMap;
		// Expand the roots
		CellView[] rootViews = super.graphLayoutCache.getRoots();
		for (CellView rootView : rootViews) {
			boolean wasExpanded = isExpanded(rootView);
			if( wasExpanded ) {
				expand(rootView, false);
			}
		}
	}
	
	/**
	 * Checks if the cellView is visible.
	 * 
	 * @param cellView
	 * @return true if the cellView and all its ancestors are expanded
	 */
	private boolean isVisible(CellView cellView) {
		// Null ends the recursion above the top-level cells.
		if( cellView == null ) {
			return true;
		} else {
			CellView parentView = cellView.getParentView();
			if( isExpanded( cellView ) && isVisible( parentView ) ) {
				return true;
			} else {
				return false;
			}
		}
	}
	
}// GroupableJGraph
