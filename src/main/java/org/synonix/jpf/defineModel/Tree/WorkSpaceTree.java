/*
 * Shows the workspace model tree in a scroll pane shared through a lazily created singleton, and
 * updates the toolbar's enabled actions as the selection changes. Construction and refresh both
 * rebuild the static tree from TreeContent. When a tree comes back, they show it with this pane
 * registered as its selection listener; otherwise they show an error panel. valueChanged reads the
 * selected node's NodeInfo and picks a toolbar status group by the type of its data object.
 */
package org.synonix.jpf.defineModel.Tree;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.jpf.defineModel.Components.StatusUtility;
import org.synonix.jpf.defineModel.DefineModelTool;
import org.synonix.jpf.defineModel.Tree.ObjectDescription.NodeInfo;
import org.synonix.jpf.defineModel.Tree.ObjectDescription.TreeContent;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.ActionUtility;

public class WorkSpaceTree extends JScrollPane implements TreeSelectionListener {

	/**
	 * 
	 * Adapter per la creazione di un'area per il workSpace del tool
	 * 
	 */
	private static final long serialVersionUID = -7299012683270433845L;
	int i = 0;

	/**
	 * Static, so getTree and valueChanged see the most recently built tree; it is null after a
	 * failed build.
	 */
	private static TreeContent tree;

	private static WorkSpaceTree istance = null;

	public static WorkSpaceTree getIstance() {
		if (istance == null)
			istance = new WorkSpaceTree();
		return istance;
	}

	private WorkSpaceTree() {

		// ottengo la dimensione dello schermo e imposto una sua dimensione
		// opportuna
		Dimension screenDim = getToolkit().getScreenSize();
		// The minimum width is the screen width divided by 5.4; on a 1920-pixel screen that is
		// 355.5, truncated to 355.
		int thisWidth = (int) (screenDim.getWidth() / 5.4);
		setMinimumSize(new Dimension(thisWidth, 0));

		// crea il piccolo bordo bianco sopra l'albero
		JPanel columnHeader = new JPanel();
		columnHeader.setBackground(Color.WHITE);
		columnHeader.setPreferredSize(new Dimension(0, 5));
		setColumnHeaderView(columnHeader);

		// provvede a crivere l'albero dell'area di lavoro
		tree = TreeContent.createsTreeContent();

		// crea la finestra a sinistra ed il suo contenuto
		if (tree != null)
			// disegna il workSpace
			paintWorkSpace(tree);
		else
			paintError();

	}

	private void paintWorkSpace(JComponent treeNew) {
		// l'albero manca quando si mostra il pannello d'errore
		if (tree != null)
			tree.addTreeSelectionListener(this);
		setViewportView(treeNew);
		updateUI();
	}

	private void paintError() {
		JPanel panel = new JPanel();
		JLabel errL = new JLabel("Errore nel DataBase");
		panel.add(errL);
		paintWorkSpace(panel);
	}

	public void refresh() {
		// Each refresh builds a new tree and registers the listener on it, replacing the old one
		// in the viewport.
		tree = TreeContent.createsTreeContent();
		// crea la finestra a sinistra ed il suo contenuto
		if (tree != null)
			// disegna il workSpace
			paintWorkSpace(tree);
		else
			paintError();
	}

	public TreeContent getTree() {
		return tree;
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		JToolBar tb = DefineModelTool.getIstance().getToolBar();
		StatusUtility statusUtil = new StatusUtility(tb);
		// Every selection change first applies the root status and calls disableOthers, so each
		// early return below leaves that baseline in place.
		statusUtil.enableStatus("root");
		statusUtil.disableOthers();
		if (event == null) {
			return;
		}
		Object objPath = tree.getLastSelectedPathComponent();
		if (objPath == null) {
			return;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) objPath;
		if (node.isRoot()) {
			return;
		}
		Object obj = node.getUserObject();
		if (obj == null) {
			return;
		}
		NodeInfo nodeInfo = (NodeInfo) obj;
		Object dataObject = nodeInfo.getDataObject();

		if (dataObject instanceof Model) {
			Model model = (Model) dataObject;
			statusUtil.enableStatus("allModel");

			// An ancestor model keeps only the extra allModel status; the narrower groups for
			// models, constructs, properties and references are applied only when the owning model
			// is not an ancestor.
			if (!model.isAncestor()) {
				statusUtil.enableStatus("model");
				statusUtil.disableOthers();
			}
			return;
		} else if (dataObject instanceof Construct) {
			// The owning model comes from ActionUtility rather than from the selected node itself.
			Model model = ActionUtility.getConstructModel();
			if (!model.isAncestor()) {
				statusUtil.enableStatus("construct");
				statusUtil.disableOthers();
			}
			return;
		} else if (dataObject instanceof Property) {
			Model model = ActionUtility.getPropertyModel();
			if (!model.isAncestor()) {
				statusUtil.enableStatus("property");
				statusUtil.disableOthers();
			}

			return;
		} else if (dataObject instanceof Reference) {
			Model model = ActionUtility.getPropertyModel();
			if (!model.isAncestor()) {
				statusUtil.enableStatus("reference");
				statusUtil.disableOthers();
			}

			return;
		}
	}

	public static List<TreePath> getLastExpandedPaths() {
		return lastExpandedPaths;
	}

	public static void setLastExpandedPaths(List<TreePath> lastExpandedPaths) {
		WorkSpaceTree.lastExpandedPaths = lastExpandedPaths;
	}

	public static TreePath getLastSelectedPath() {
		return lastSelectedPath;
	}

	public static void setLastSelectedPath(TreePath lastSelectedPath) {
		WorkSpaceTree.lastSelectedPath = lastSelectedPath;
	}

	/**
	 * Set and read only through the static accessors above; nothing else in this class touches
	 * them.
	 */
	private static TreePath lastSelectedPath = null;
	private static List<TreePath> lastExpandedPaths = null;
}
