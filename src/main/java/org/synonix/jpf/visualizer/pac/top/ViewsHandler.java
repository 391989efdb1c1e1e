package org.synonix.jpf.visualizer.pac.top;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.synonix.jpf.visualizer.modelgenview.modelgen.AbstractModelGenBuilderFacade;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.tooltip.ToolTipManager;
import org.synonix.jpf.visualizer.pac.TopLevelPAC;
import org.synonix.jpf.visualizer.pac.actions.wizard.NewApplyRuleDebuggerWizard;
import org.synonix.jpf.visualizer.pac.top.views.ViewHandler;
import org.synonix.jpf.visualizer.pac.top.views.ViewsOverview;

/**
 * IL mediatore con il componente di visualizzazione modelgen
 * 
 */
public class ViewsHandler extends AbstractPerspective {
  private static final long serialVersionUID = 1L;
  /**
   * Viewers already built for the right pane, keyed by the clicked component. Cleared on refresh,
   * so isOpened turns false again after it.
   */
  private Map<ModelComponent, ViewHandler> modelGenViewersLoaded = new LinkedHashMap<ModelComponent, ViewHandler>();
  private JSplitPane view;
  private JPanel modelGenViewer;
  private ViewsOverview viewsOverview;
  /**
   * Detached windows, one per component. A second newWindow call for the same key reuses the
   * stored frame.
   */
  private Map<ModelComponent, JFrame> windows = new LinkedHashMap<ModelComponent, JFrame>();
  private JScrollPane tree;

  public ViewsHandler(TopLevelPAC mediator) throws ClassNotFoundException,
      Exception {
    super(mediator);

    // Crea la vista generale.
    view = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    TreeModel treeModel = createTreeModel();
    viewsOverview = new ViewsOverview(this, treeModel);
    tree = viewsOverview.getView();
    modelGenViewer = new JPanel();
    
    view.setLeftComponent(tree);
    view.setRightComponent(modelGenViewer);
    view.setOneTouchExpandable(true);
    view.setBorder(null);
    view.setDividerSize(8);
    // The divider starts 200 pixels from the left. The 100x50 minimum sizes below limit how far it
    // can be dragged.
    view.setDividerLocation(200);

    Dimension minimumSize = new Dimension(100, 50);
    tree.setMinimumSize(minimumSize);
    modelGenViewer.setMinimumSize(minimumSize);
    view.setPreferredSize(new Dimension(800, 600));
  }

  /**
   * Shows the component's viewer in the right pane. The viewer is built and cached on first use,
   * and later calls reuse it.
   */
  public ViewHandler open(ModelComponent structureWrapped)
      throws ClassNotFoundException, Exception {
    ViewHandler viewer = null;

    if (!modelGenViewersLoaded.containsKey(structureWrapped)) {
      viewer = createView(structureWrapped);
      modelGenViewersLoaded.put(structureWrapped, viewer);
    } else {
      viewer = modelGenViewersLoaded.get(structureWrapped);
    }

    // The divider position is saved and restored around the swap, so replacing the right component
    // leaves it where the user put it.
    int divider = view.getDividerLocation();
    view.setRightComponent(viewer.getView());
    view.setDividerLocation(divider);
    viewer.getView().grabFocus();

    return viewer;
  }

  /**
   * Controlla se il struttura è già stata aperta.
   * 
   * @param structureWrapped
   * @return true se la struttura è stata già aperta almeno una volta.
   */
  public boolean isOpened(ModelComponent structureWrapped) {
    return modelGenViewersLoaded.containsKey(structureWrapped);
  }

  /**
   * Crea l'albero di Swing chiedendo le strutture a ModelGen.
   * 
   * @return il TreeModel contenente tutte le strutture da visualizzare
   * @throws ClassNotFoundException
   *           Quando una struttura è in MGL ma nn è possibile caricare la sua
   *           conoscenza in ModelGEN4Java.
   * @throws Exception
   */
  private TreeModel createTreeModel() throws ClassNotFoundException, Exception {
    // Recupera dal modelgen la struttura.
    MultiDirectionAbstractStructure rootTree = AbstractModelGenBuilderFacade
	.getInstance().getSuperModel();

    // Crea l'albero di Swing con radice come specificato sopra.
    DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(
	wrap(rootTree));

    // Per ogni livello di nodo crea nodi di swing.
    // Il livello del padre della struttura non è visualizzato.
    for (MultiDirectionAbstractStructure model : rootTree.getChildrens()) {
      // The tree is built exactly three levels below the root: model, scheme, instance. Children
      // of instances are not added.
      DefaultMutableTreeNode modelNode = new DefaultMutableTreeNode(
	  wrap(model));
      rootNode.add(modelNode);
      for (MultiDirectionAbstractStructure scheme : model.getChildrens()) {
	DefaultMutableTreeNode schemeNode = new DefaultMutableTreeNode(
	    wrap(scheme));
	modelNode.add(schemeNode);
	for (MultiDirectionAbstractStructure instance : scheme.getChildrens()) {
	  DefaultMutableTreeNode instanceNode = new DefaultMutableTreeNode(
	      wrap(instance));
	  schemeNode.add(instanceNode);
	}
	      }
	    }
    
    // create a treemodel from the top node
    TreeModel myTreeModel = new DefaultTreeModel(rootNode);

    return myTreeModel;
  }

  /**
   * Each call creates a new ModelComponent with its tooltip, so rebuilding the tree yields new
   * node objects.
   */
  private static ModelComponent wrap(MultiDirectionAbstractStructure structure) {
    ModelComponent result = new ModelComponent(structure);
    result.setTooltip(ToolTipManager.instance.createToolTip(structure));
    return result;
  }

  public JSplitPane getView() {
    return view;
  }

  /**
   * Crea un view di modelgen senza aggiungerlo ad altri componenti, nè
   * salvandolo in valche struttura dati. Non ha quindi effetti collaterali.
   * 
   * @param structureWrapped
   * @return la vista di modelgen
   * @throws Exception
   * @throws ClassNotFoundException
   */
  public ViewHandler createView(ModelComponent structureWrapped)
      throws ClassNotFoundException, Exception {
    ViewHandler viewer = new ViewHandler(this, structureWrapped);
    return viewer;
  }

  /**
   * Apre una finestra swing con il titolo del componente aperta il più a fronte
   * possibile.
   * 
   * @param structureWrapped
   * @param prototype
   *          il prototipo della finestra da usare. Verrà popolata con la vista
   *          di modelgen.
   */
  public void newWindow(ModelComponent structureWrapped, JFrame prototype)
      throws ClassNotFoundException, Exception {
    // The prototype is used only the first time this component gets a window. Afterwards it is
    // ignored and the stored frame is reused.
    JFrame window = prototype;

    if (!windows.containsKey(structureWrapped)) {
      ViewHandler view = createView(structureWrapped);
      prototype.getContentPane().add(view.getView());
      prototype.setVisible(true);
      windows.put(structureWrapped, prototype);
      mediator.addWindow(prototype);
    } else {
      window = windows.get(structureWrapped);
    }

    // Clearing only the ICONIFIED bit restores a minimized frame but keeps its other state. For
    // example, ICONIFIED|MAXIMIZED_BOTH becomes MAXIMIZED_BOTH.
    int state = window.getExtendedState();
    state = state & ~Frame.ICONIFIED;// to deiconify
    window.setExtendedState(state);
    window.toFront();
  }

  public Collection<JFrame> getWindows() {
    return windows.values();
  }

  /**
   * Rimuove in modo sicuro la finestra dalla struttura dati. Non esegue
   * effettivamente il dispose.
   * 
   * @param id
   */
  public void removeWindow(ModelComponent id) {
    // Dropping the entry makes the next newWindow for this id build a new frame.
    JFrame window = windows.get(id);
    windows.remove(id);
    mediator.removeWindow(window);
  }

  /**
   * Per aggiungere una finestra nuova a quelle controllate dal Mediator.
   * 
   * @param newWindow
   */
  public void addWindow(JFrame newWindow) {
    mediator.addWindow(newWindow);
  }

  public void removeWindow(JFrame window) {
    mediator.removeWindow(window);
  }

  /**
   * Da il focus di tastiere al viewer della struttura specificata.
   * 
   * @param structureWrapped
   */
  public void grabFocus(ModelComponent structureWrapped) {
    // Precondition: the structure was opened with open since the last refresh. Otherwise get
    // returns null and this throws.
    ViewHandler viewer = modelGenViewersLoaded.get(structureWrapped);
    viewer.getView().grabFocus();
  }

  @Override
  public void refresh() throws Exception {
    // Reload modelgen component.
    AbstractModelGenBuilderFacade.reload();
    // The facade is reloaded first so the new tree reads the reloaded super model. Cached viewers
    // are then dropped so that open rebuilds them.
    TreeModel treeModel = createTreeModel();
    viewsOverview.setModel(treeModel);
    viewsOverview.clearHistory();
    modelGenViewersLoaded.clear();
    NewApplyRuleDebuggerWizard.newInstance();
  }

  @Override
  public String getRefreshDescription() {
    return "Reload ModelGen Tree";
  }

  @Override
  public String getBackActionDescription() {
    return "Previous Selected Tree Node";
  }

  @Override
  public String getNextActionDescription() {
    return "Next Selected Tree Node";
  }

  @Override
  public void back() {
    viewsOverview.back();
  }

  @Override
  public void next() {
    viewsOverview.next();
  }

  @Override
  public void open() {
    super.open();
    viewsOverview.open();
  }
}
