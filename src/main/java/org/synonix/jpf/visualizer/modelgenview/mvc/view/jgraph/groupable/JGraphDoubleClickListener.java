package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable;

import org.jgraph.graph.DefaultGraphCell;

/**
 * The listener interface for receiving double click events on the cells of a
 * GroupableJGraph. Listeners are registered with
 * GroupableJGraph#addDoubleClickListener.
 */
public interface JGraphDoubleClickListener {

	/**
	 * Invoked when a cell of the graph has been double clicked.
	 */
	public void doubleClickedPerformed(DefaultGraphCell cell);

}
