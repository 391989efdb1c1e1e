/*
 * Decides how a JGraphFacade's graph gets its layout: either by replaying vertex positions and
 * expanded states saved in an earlier session, or by the graph's own automatic layout. save
 * snapshots the facade into a cache manager and writes it with Java serialization. load reads that
 * object back and keeps it only when the stored facade equals the current one, otherwise falling
 * back to the automatic layout. Callers then run doLayout on whichever manager load returns.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.jgraph.graph.GraphCell;
import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.util.Pair;

public abstract class LayoutManager<V extends ModelComponent> {

	/**
	 * Any layout manager should override this method.
	 * 
	 * @param graphInfo
	 */
	public abstract void doLayout(JGraphFacade<V> graphInfo);

	private static class LayoutCacheManager<V extends ModelComponent> extends LayoutManager<V> implements
			Serializable {

		private static final long serialVersionUID = 1L;
		private JGraphFacade<V> graphInfo;
		private Map<V, Point2D> positions;
		private Map<V, Boolean> isExpandedMap;

		/**
		 * Positions are captured with every group collapsed, so they describe the collapsed graph;
		 * the expanded states are read first and restored afterwards so the live view looks
		 * unchanged after saving.
		 */
		public LayoutCacheManager(JGraphFacade<V> graphInfo) {
			this.graphInfo = graphInfo;
			isExpandedMap = graphInfo.getAllExpandedStates();
			graphInfo.jGraph.collapseAll(false);
			positions = graphInfo.getAllPositions();
			graphInfo.jGraph.resetExpand(isExpandedMap);
		}

		@Override
		public void doLayout(JGraphFacade<V> graphInfo) {
			// Only root vertices get new bounds, at the stored coordinates with zero width and
			// height, and all moves go to the graph in one graphLayout call; this.graphInfo is the
			// facade that load passed to setGraphInfo, the same one given here.
			Map<GraphCell, Map<V, Point2D>> nestedAttributes = new HashMap<GraphCell, Map<V, Point2D>>();
			for (V v : positions.keySet()) {
				if (v.isRoot()) {
					Point2D position = positions.get(v);
					Pair<GraphCell, Map<V, Point2D>> moveAction = this.graphInfo
							.getPositionAttributeMapToSet(v, position.getX(),
									position.getY());
					nestedAttributes.put(moveAction.getFirst(), moveAction.getSecond());
				}
			}
			graphInfo.jGraph.graphLayout(nestedAttributes);
			// The saved expansion is re-applied after the positions are set, so groups open as
			// they were when the layout was saved.
			if (isExpandedMap != null) {
				graphInfo.jGraph.resetExpand(isExpandedMap);
			}
		}

		public JGraphFacade<?> getGraphInfo() {
			return graphInfo;
		}

		public void setGraphInfo(JGraphFacade<V> graphInfo) {
			this.graphInfo = graphInfo;
		}

		/**
		 * A missing map or a vertex with no entry counts as collapsed.
		 */
		public boolean isExpanded(V cell) {
			if (isExpandedMap == null)
				return false;
			Boolean expanded = isExpandedMap.get(cell);
			return expanded != null ? expanded : false;
		}
	}

	private static class LayoutJGraphManager<V extends ModelComponent> extends
			LayoutManager<V> {

		@Override
		public void doLayout(JGraphFacade<V> graphInfo) {
			graphInfo.jGraph.graphLayout();
			graphInfo.jGraph.graphLayout();
		}
	}

	/**
	 * Any exception on the way (missing file, unreadable stream, wrong class) yields the automatic
	 * layout instead of an error.
	 */
	public static <V extends ModelComponent> LayoutManager<V> load(String filename,
			JGraphFacade<V> graphInfo) {
		ObjectInputStream in = null;
		try {
			// When a layouts directory is configured, the name is resolved inside it; otherwise it
			// is used as given.
			File basePath = ToolConfigurationManager.sharedInstance.getLayoutsPath();
			if (basePath != null) {
				filename = basePath + File.separator + filename;
			}
			File inFile = new File(filename);
			in = new ObjectInputStream(new FileInputStream(inFile));

			LayoutCacheManager<V> layout = (LayoutCacheManager<V>) in.readObject();
			in.close();
			System.out.println("Layout loaded from " + inFile.getAbsolutePath());
			// JGraphFacade.equals compares only the vertex lists recorded with serialize set,
			// since the facade's other fields are transient and were not written; on a mismatch
			// the stale file is deleted, so later loads also fall back until a new save.
			if (graphInfo.equals(layout.graphInfo)) {
				layout.setGraphInfo(graphInfo);
			} else {
				System.err
						.println("Structure has changed from last layout saving: using generated layout");
				System.err.println(" - " + inFile + " deleted ["
						+ inFile.delete() + "]");
				return new LayoutJGraphManager<V>();
			}
			return layout;
		} catch (Exception e) {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return new LayoutJGraphManager<V>();
		}
	}

	public static <V extends ModelComponent> void save(String filename,
			JGraphFacade<V> graphInfo) throws IOException {
		File basePath = ToolConfigurationManager.sharedInstance.getLayoutsPath();
		if (basePath != null) {
			filename = basePath + File.separator + filename;
		}
		File inFile = new File(filename);
		// Building the cache manager briefly collapses and re-expands the live graph to read its
		// positions.
		LayoutCacheManager<V> layout = new LayoutCacheManager<V>(graphInfo);

		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(inFile));
		try {
			out.writeObject(layout);
		} finally {
			out.close();
		}

		System.out.println("Layout saved in " + inFile.getAbsolutePath());
	}
}
