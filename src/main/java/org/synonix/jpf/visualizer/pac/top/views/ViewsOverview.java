package org.synonix.jpf.visualizer.pac.top.views;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.synonix.jpf.visualizer.commons.ToolConfigurationManager;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.pac.actions.BackAction;
import org.synonix.jpf.visualizer.pac.actions.NewWindowAction;
import org.synonix.jpf.visualizer.pac.actions.NextAction;
import org.synonix.jpf.visualizer.pac.top.ViewsHandler;

/**
 * L'albero delle strutture (super modello, modelli, schemi, istanze). La selezione di un nodo lo
 * apre nel viewer di destra e viene ricordata nella storia percorsa da Back e Next.
 */
public class ViewsOverview {

	private ViewsHandler mediator;
	private DataTree dataTree;
	private JScrollPane view;
	/** The selected paths, oldest first. */
	private List<TreePath> history = new ArrayList<TreePath>();
	/** The position of the shown path in history, -1 if empty. */
	private int historyIndex = -1;
	/** True while Back or Next select a path, so the selection is not recorded again. */
	private boolean moving = false;

	public ViewsOverview(ViewsHandler mediator, TreeModel model) {
		this.mediator = mediator;
		dataTree = new DataTree(model);
		view = new JScrollPane(dataTree);
	}

	public JScrollPane getView() {
		return view;
	}

	public void setModel(TreeModel model) {
		dataTree.setModel(model);
	}

	public void clearHistory() {
		history.clear();
		historyIndex = -1;
		updateHistoryActions();
	}

	public void back() {
		if (historyIndex > 0) {
			select(history.get(--historyIndex));
		}
	}

	public void next() {
		if (historyIndex < history.size() - 1) {
			select(history.get(++historyIndex));
		}
	}

	/**
	 * Called when the perspective is shown again: the shared Back and Next actions follow this tree.
	 */
	public void open() {
		updateHistoryActions();
	}

	private void select(TreePath path) {
		moving = true;
		try {
			dataTree.setSelectionPath(path);
			dataTree.scrollPathToVisible(path);
		} finally {
			moving = false;
		}
		updateHistoryActions();
	}

	private void updateHistoryActions() {
		BackAction.sharedInstance.setEnabled(historyIndex > 0);
		NextAction.sharedInstance.setEnabled(historyIndex < history.size() - 1);
	}

	/**
	 * Shows the node in the right pane and points New Window at it.
	 */
	private void openPath(TreePath path) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		ModelComponent structureWrapped = (ModelComponent) node.getUserObject();
		if (!moving) {
			// a new selection drops the paths ahead of the current one
			history.subList(historyIndex + 1, history.size()).clear();
			history.add(path);
			historyIndex = history.size() - 1;
			updateHistoryActions();
		}
		try {
			ViewHandler viewer = mediator.open(structureWrapped);
			viewer.activate();
			NewWindowAction.sharedInstance.setReceiver(structureWrapped);
			NewWindowAction.sharedInstance.setViewCreator(mediator);
			NewWindowAction.sharedInstance.setWindowIcon(loadIcon((MultiDirectionAbstractStructure) structureWrapped.getInfo()));
			NewWindowAction.sharedInstance.setEnabled(true);
		} catch (Exception e) {
			mediator.showException(e);
		}
		dataTree.repaint();
	}

	private ImageIcon loadIcon(MultiDirectionAbstractStructure structure) {
		ImageIcon icon = null;
		if (MultiDirectionAbstractStructure.isSuperModel(structure) || MultiDirectionAbstractStructure.isModel(structure)) {
			icon = ToolConfigurationManager.sharedInstance.getIcon("toolFrame1.png");
		} else {
			icon = ToolConfigurationManager.sharedInstance.getIcon("toolFrame2.png");
		}
		return icon;
	}

	public class DataTree extends JTree implements TreeSelectionListener {

		private static final long serialVersionUID = 1L;

		public DataTree(TreeModel model) {
			super(model);
			setCellRenderer(new TreeCellLoadedDisplayRenderer());
			addTreeSelectionListener(this);
			// registers the tree with the tooltip manager
			setToolTipText("");
		}

		public void valueChanged(TreeSelectionEvent e) {
			TreePath path = getSelectionPath();
			if (path != null) {
				openPath(path);
			}
		}

		@Override
		public String getToolTipText(MouseEvent evt) {
			TreePath curPath = getPathForLocation(evt.getX(), evt.getY());
			if (curPath == null) {
				return null;
			}
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) curPath.getLastPathComponent();
			ModelComponent toolTipableNode = (ModelComponent) node.getUserObject();
			return toolTipableNode.getTooltipText();
		}

		/**
		 * Structures not loaded yet are grey, those that failed to load are red.
		 */
		public class TreeCellLoadedDisplayRenderer extends DefaultTreeCellRenderer {

			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object valueObj, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				JLabel cellRenderer = (JLabel) super.getTreeCellRendererComponent(tree, valueObj, sel, expanded, leaf,
						row, hasFocus);
				DefaultMutableTreeNode valueNode = (DefaultMutableTreeNode) valueObj;
				if (valueNode.getUserObject() instanceof ModelComponent) {
					ModelComponent valueWrapped = (ModelComponent) valueNode.getUserObject();
					MultiDirectionAbstractStructure value = (MultiDirectionAbstractStructure) valueWrapped.getInfo();
					ImageIcon icon = loadIcon(value);
					if (icon != null) {
						setIcon(icon);
					}
					if (!sel) {
						switch (value.getLoadedState()) {
						case NOT_LOADED:
							setForeground(Color.gray);
							break;
						case ERROR_LOADED:
							setForeground(Color.red);
							break;
						default:
							break;
						}
					}
				}
				return cellRenderer;
			}
		}
	}
}
