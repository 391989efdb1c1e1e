package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable;

import com.jgraph.layout.routing.JGraphParallelRouter;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import org.jgraph.graph.Edge;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphLayoutCache;

/**
 * One shared routing object for all edges. It delegates to the router of whichever graph last
 * gained focus, because JGraphParallelRouter keeps its graph and spacing in static state.
 */
public class JGraphParallelRouterInstanceFixer implements Edge.Routing {

	private static JGraphParallelRouterInstanceFixer singleton = new JGraphParallelRouterInstanceFixer();

	private static JGraphParallelRouterInstance currentInstance = null;

	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The defaults are read only when setGraph builds a router, so changing them affects only
	 * graphs registered afterwards.
	 */
	private static double edgeDepartureDefault = 15;

	private static double edgeSeparationDefault = 15;

	public static void setGraph(GroupableJGraph<?> groupableGraph) {
		JGraphParallelRouterInstance router = new JGraphParallelRouterInstance(
			groupableGraph, edgeDepartureDefault, edgeSeparationDefault);
		groupableGraph.addFocusListener(router);

		// Makes the newest graph active immediately. focusGained ignores its event, so null is
		// accepted.
		router.focusGained(null); // To let the router gain focus and be active.
	}

	public static GroupableJGraph<?> getGraph() {
		// Throws NullPointerException before the first setGraph call, as does routing.
		return currentInstance.graph;
	}

	public static void setEdgeDeparture(double edgeDeparture) {
		edgeDepartureDefault = edgeDeparture;
	}

	public static void setEdgeSeparation(double edgeSeparation) {
		edgeSeparationDefault = edgeSeparation;
	}

	public static Edge.Routing getSharedInstance() {
		return singleton;
	}

	public int getPreferredLineStyle(EdgeView edge) {
		return currentInstance.getPreferredLineStyle(edge);
	}

	public List<?> route(GraphLayoutCache cache, EdgeView edge) {
		List<?> result = null;
		try {
			// An ArrayIndexOutOfBoundsException from the router is swallowed, and null is returned
			// as the route.
			result = currentInstance.route(cache, edge);
		}
		catch (ArrayIndexOutOfBoundsException e) {
		}

		return result;
	}

	/**
	 * The real JGraphParallelRouter. Each graph will have one of these with
	 * focus. This will help the JGraphParallelRouterInstanceFixer to always
	 * know which graph is currently being edited.
	 */
	private static class JGraphParallelRouterInstance extends
			JGraphParallelRouter implements FocusListener {

		/**
		 * Serial version UID.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * The graph behind this router.
		 */
		private GroupableJGraph<?> graph;

		/**
		 * The edge departure we're using for this graph.
		 */
		private double edgeDeparture;

		/**
		 * The edge separation we're using for this graph.
		 */
		private double edgeSeparation;

		/**
		 * Creates the router with the graph.
		 * 
		 * @param graph
		 *            The graph we're using with this router.
		 * @param edgeDeparture
		 *            The edge departure GraphConstants for this graph.
		 * @param edgeSeparation
		 *            The edge separation GraphConstants for this graph.
		 */
		public JGraphParallelRouterInstance(GroupableJGraph<?> graph,
			double edgeDeparture, double edgeSeparation) {
			super();

			this.graph = graph;
			this.edgeDeparture = edgeDeparture;
			this.edgeSeparation = edgeSeparation;
		}

		/**
		 * Called when this graph gains focus. Ensures that this graph becomes
		 * the active graph in the JGraphParallelRouterInstanceFixer.
		 */
		public void focusGained(FocusEvent evt) {
			// focusLost does nothing, so the last graph to gain focus stays active until another
			// one gains it.
			currentInstance = this;

			JGraphParallelRouter.setGraph(graph);
			JGraphParallelRouter.setEdgeDeparture(edgeDeparture);
			JGraphParallelRouter.setEdgeSeparation(edgeSeparation);
		}

		/**
		 * Empty implementation, we don't do anything when the graph loses focus.
		 */
		public void focusLost(FocusEvent evt) {

		}

	}
}
