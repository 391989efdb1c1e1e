package org.synonix.jpf.visualizer.pac.top.debug;

import java.awt.Color;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.pac.top.views.view.ModelDoubleClickListener;
import org.synonix.jpf.visualizer.pac.top.views.view.ViewGraphJGraph;
import org.synonix.jpf.visualizer.util.HtmlString;
import org.synonix.jpf.visualizer.util.Pair;

/**
 * Mostra i collegamenti dalla vista sorgente alla vista target, tramite la
 * colorazione dei nodi.
 * 
 */
public class LinksShowClickEvent implements ModelDoubleClickListener {
  public final static Color weakLinkNodeColor = Color.yellow;
  public final static Color hardLinkNodeColor = Color.green;
  /**
   * The source node color is the hard link color. Isolated source vertices share yellow fill and
   * red text with weak links.
   */
  public final static Color sourceNodeColor = hardLinkNodeColor;
  public final static Color sourceIsolatedNodeColor = Color.yellow;
  public final static String weakLinkTextColor = "Red";
  public final static String hardLinkTextColor = "Blue";
  public final static String sourceIsolatedTextColor = weakLinkTextColor;
  public final static String sourceNodeText = hardLinkTextColor;
  // model
  private ViewGraphJGraph sourceSchemeView;
  private ViewGraphJGraph targetSchemeView;
  private Map<AbstractConstruct, ModelComponent> sourceSchemeInfo;
  private Map<ModelComponent, Pair<ModelComponent, Set<ModelComponent>>> fromTargetNodeClickedToNodesSourceToColor;
  // model to undo
  private Collection<ModelComponent> sourceVerticesNotColorable;
  // state
  private static MacroAction macro = null;
  /**
   * Both fields are static, so all instances share them. A new instance therefore undoes coloring
   * left by the previous one.
   */
  private static MacroAction initialColorAction = null;

  /**
   * Crea una nuovo oggetto adatto alla visualizzazione successiva.
   * 
   * @param sourceSchemeView
   * @param targetSchemeView
   * @param sourceSchemeInfo
   */
  public LinksShowClickEvent(ViewGraphJGraph sourceSchemeView,
      ViewGraphJGraph targetSchemeView,
      Map<AbstractConstruct, ModelComponent> sourceSchemeInfo) {
    super();
    this.sourceSchemeView = sourceSchemeView;
    this.targetSchemeView = targetSchemeView;
    this.sourceSchemeInfo = sourceSchemeInfo;

    // Salva internamente i nodi da colorare.
    fromTargetNodeClickedToNodesSourceToColor = new LinkedHashMap<ModelComponent, Pair<ModelComponent, Set<ModelComponent>>>();
    // Only target vertices that represent a construct get an entry. Clicks on other vertices color
    // nothing.
    for (ModelComponent node : targetSchemeView.getModel()
	.getVertices()) {
      Pair<ModelComponent, Set<ModelComponent>> nodesSourceToColor = saveDoubleClickAction(node);
      if (nodesSourceToColor != null)
	fromTargetNodeClickedToNodesSourceToColor.put(node,
	    nodesSourceToColor);
    }

    // Calcola i vertici sorgente strutturali non collegati ad alcun nodo target.
    Collection<ModelComponent> sourceVerticesColorable = new HashSet<ModelComponent>();
    for (Pair<ModelComponent, Set<ModelComponent>> sourceVertices : fromTargetNodeClickedToNodesSourceToColor
	.values()) {
      sourceVerticesColorable.add(sourceVertices.getFirst());
      sourceVerticesColorable.addAll(sourceVertices.getSecond());
    }
    Collection<ModelComponent> sourceVertices = sourceSchemeView
	.getModel().getVertices();
    // These are the structural source vertices that no target vertex reaches by a hard or weak
    // link. They are shown as isolated.
    sourceVerticesNotColorable = new HashSet<ModelComponent>();
    for (ModelComponent sourceVertex : sourceVertices) {
      if (sourceVertex.isStructural()
	  && !sourceVerticesColorable.contains(sourceVertex)) {
	sourceVerticesNotColorable.add(sourceVertex);
      }
    }
  }

  /**
   * Calcola i nodi da rendere gialli se il nodo target che è stato cliccato è
   * selezionato e trova i nodi da modificare da bianco a verde. Ritorna null
   * qualora il nodo non rappresenti un costrutto. Questo metodo è usato quindi
   * per generare i comandi da utilizzare successivamente.
   * 
   * @param nodeClicked
   *          un nodo del grafo target.
   * @return null: il nodo non rappresenta un costrutto.<br>
   *         altrimenti un insieme con primo elemento il nodo forte, e nel
   *         secondo elemento l'insieme dei nodi deboli.
   */
  public Pair<ModelComponent, Set<ModelComponent>> saveDoubleClickAction(
      ModelComponent nodeClicked) {

    if (!(nodeClicked.getInfo() instanceof AbstractConstruct)) {
      return null;
    }
    // obbligatoriamente deve essere un vertice.

    // Trova i link forti e deboli.
    AbstractConstruct targetConstruct = (AbstractConstruct) nodeClicked
	.getInfo();

    AbstractConstruct hardLink = targetConstruct.getHardLink();

    Collection<AbstractConstruct> weakLinks = targetConstruct.getWeakLinks();
    Set<ModelComponent> weakNodesToColor = new HashSet<ModelComponent>();
    for (AbstractConstruct weakLink : weakLinks) {
      ModelComponent weakLinkNode = sourceSchemeInfo.get(weakLink);
      if (weakLinkNode != null) {// Noi manteniamo un mapping positivo e non
				 // totale.
	weakNodesToColor.add(weakLinkNode);
      }
    }

    // With assertions off, a missing hard link gives a null first element, which
    // doubleClickedPerformed skips.
    ModelComponent hardNodeToColor = sourceSchemeInfo.get(hardLink);
    assert (hardNodeToColor != null);

    // A node that is both a hard and a weak link is colored only as hard.
    weakNodesToColor.remove(hardNodeToColor);

    // Restituisce i nodi da colorare.
    Pair<ModelComponent, Set<ModelComponent>> nodesToColor = new Pair<ModelComponent, Set<ModelComponent>>(
	hardNodeToColor, weakNodesToColor);
    return nodesToColor;
  }

  /**
   * Esegue la colorazione dei vertici all'ingresso
   * 
   * @see org.synonix.jpf.visualizer.pac.top.views.view.ModelDoubleClickListener#doubleClickedPerformed(org.synonix
   *      .jpf.visualizer.modelgenview.mvc.model.ModelComponent)
   */
  @Override
  public void doubleClickedPerformed(ModelComponent nodeClicked) {
    // A null node signals entering the view and paints the isolated vertices.
    if (nodeClicked == null) {
      initialColor();
      return;
    }

    // Undo resets nodes and their ancestors to white, which also wipes the isolated-vertex colors,
    // so the initial coloring is re-applied. A null click must have run first.
    if (macro != null) {
      macro.undo();
      initialColorAction.exec();
    }

    Pair<ModelComponent, Set<ModelComponent>> nodesToColor = fromTargetNodeClickedToNodesSourceToColor
	.get(nodeClicked);
    if (nodesToColor == null)
      return;

    ModelComponent hardNodeToColor = nodesToColor.getFirst();
    Set<ModelComponent> weakNodesToColor = nodesToColor.getSecond();
    if (hardNodeToColor == null)
      return;

    // Actions run in insertion order and setColor also paints ancestors. So the hard node, added
    // last, wins on a parent it shares with a weak node.
    macro = new MacroAction();

    HtmlString clickedName = (HtmlString) nodeClicked.getHtmlName().clone();
    // Wraps the text in a font tag, for example A becomes <font color="Blue">A</font>.
    clickedName.setText("<font color=\"" + hardLinkTextColor + "\">"
	+ clickedName.getText() + "</font>");
    ColorizeAction toClicked = new ColorizeAction(targetSchemeView,
	nodeClicked, sourceNodeColor, clickedName);
    macro.addAction(toClicked);

    // Colora deboli.
    for (ModelComponent weakNodeToColor : weakNodesToColor) {
      HtmlString weakName = (HtmlString) weakNodeToColor.getHtmlName().clone();
      weakName.setText("<font color=\"" + weakLinkTextColor + "\">"
	  + weakName.getText() + "</font>");

      // colora nodo
      ColorizeAction toWeak = new ColorizeAction(sourceSchemeView,
	  weakNodeToColor, weakLinkNodeColor, weakName);
      macro.addAction(toWeak);
    }

    // colora forte
    HtmlString hardName = (HtmlString) hardNodeToColor.getHtmlName().clone();
    hardName.setText("<font color=\"" + hardLinkTextColor + "\">"
	+ hardName.getText() + "</font>");
    ColorizeAction toHard = new ColorizeAction(sourceSchemeView,
	hardNodeToColor, hardLinkNodeColor, hardName);
    macro.addAction(toHard);

    macro.exec();
  }

  /**
   * Esegue la colorazione dei vertici che non sono raggiungibili.
   */
  private void initialColor() {
    // Undoes the previous initial coloring and any click coloring before rebuilding, so colors
    // from an earlier instance do not remain.
    if (initialColorAction != null) {
      initialColorAction.undo();
      if (macro != null) {
	macro.undo();
	macro = null;
      }
    }
    initialColorAction = new MacroAction();
    for (ModelComponent v : sourceVerticesNotColorable) {
      HtmlString name = (HtmlString) v.getHtmlName().clone();
      name.setText("<font color=\"" + sourceIsolatedTextColor + "\">"
	  + name.getText() + "</font>");

      ColorizeAction colorizeAction = new ColorizeAction(sourceSchemeView, v,
	  sourceIsolatedNodeColor, name);
      initialColorAction.addAction(colorizeAction);
    }
    initialColorAction.exec();
  }
}
