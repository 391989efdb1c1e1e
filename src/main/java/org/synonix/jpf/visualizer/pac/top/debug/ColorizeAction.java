/*
 * Undoable command that paints a graph node and its whole parent chain, and swaps the node's HTML
 * name; exec applies the new colour and name, undo paints white and restores the saved name.
 */
package org.synonix.jpf.visualizer.pac.top.debug;

import java.awt.Color;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.pac.top.views.view.ViewGraphJGraph;
import org.synonix.jpf.visualizer.util.HtmlString;

/**
 * 
 *      Non è thread safe.
 */
class ColorizeAction implements UndoableAction {
  // model
  private ViewGraphJGraph graph;
  private ModelComponent nodeToColor;
  // state
  private Color oldColor;
  private static final Color DEFAULT_COLOR = Color.WHITE;
  private Color newColor;
  private HtmlString oldName;
  private HtmlString newName;

  /**
   * Esegue la colorazione di un nodo. Questa azione memorizza il nome
   * precedente del nodo; l'annullamento ripristina il colore predefinito.
   * 
   * @param graph
   * @param nodeToColor
   * @param newColor
   */
  public ColorizeAction(ViewGraphJGraph graph, ModelComponent nodeToColor,
      Color newColor, HtmlString newName) {
    this.graph = graph;
    this.nodeToColor = nodeToColor;
    // Undo always resets to white, not to whatever colour the node had before exec.
    this.oldColor = DEFAULT_COLOR;
    this.newColor = newColor;
    // Captured at construction rather than at exec, so undo restores the name the node had when
    // this action was built.
    this.oldName = (HtmlString) nodeToColor.getHtmlName().clone();
    // With no new name given, exec reapplies the saved name and changes only the colour.
    if (newName == null) {
      this.newName = this.oldName;
    } else {
      this.newName = newName;
    }
  }

  @Override
  public void undo() {
    setColor(graph, nodeToColor, oldColor);
    nodeToColor.setHtmlName(oldName);
  }

  @Override
  public void exec() {
    setColor(graph, nodeToColor, newColor);
    nodeToColor.setHtmlName(newName);
  }
  
  /**
   * Recurses through getParent until it returns null, so every ancestor gets the same colour; for
   * example child, parent, root gives three setColor calls.
   */
  public static void setColor(ViewGraphJGraph graph, ModelComponent nodeToColor, Color color) {
    graph.setColor(nodeToColor, color);
    ModelComponent parent = nodeToColor.getParent();
    if (parent != null) {
      setColor(graph, parent, color);
    }
  }
}
