/*
 * Declares the factory that turns model components into JGraph vertices, edges and group cells,
 * together with the attribute maps that give those cells their look and placement.
 */
package org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.prototypes;

import java.awt.geom.Point2D;
import java.util.Map;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;

/**
 * The interface to create default JGraph cells
 */
public interface GraphCellFactory {
  DefaultGraphCell createDefaultGraphCell(ModelComponent value);

  DefaultEdge createDefaultEdge(ModelComponent value, String fromDescription, String toDescription);

  /**
   * The point is in graph space; the default implementation snaps it to the grid only when the
   * graph is non-null.
   */
  Map<?,?> createCellAttributes(JGraph graph, Point2D point,
      ModelComponent com);

  Map<?,?> createEdgeAttributes();

  Map<?,?> createGroupAttributes(DefaultGraphCell node, ModelComponent com);
}
