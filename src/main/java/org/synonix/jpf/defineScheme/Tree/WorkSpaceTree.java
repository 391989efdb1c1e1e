/*
 * Scroll pane that hosts the workspace tree, shared as one lazily created instance. It builds a
 * TreeContent on construction and on refresh, and shows an error label panel when the build
 * returns null. It listens to tree selection to switch toolbar states through StatusUtility, based
 * on the selected node's data type. Static fields keep the last expanded and selected paths, which
 * TreeContent's constructor reads, so they take effect only if set before refresh.
 */
package org.synonix.jpf.defineScheme.Tree;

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

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.jpf.defineScheme.Components.StatusUtility;
import org.synonix.jpf.defineScheme.DefineSchemeTool;
import org.synonix.jpf.defineScheme.Tree.ObjectDescription.NodeInfo;
import org.synonix.jpf.defineScheme.Tree.ObjectDescription.TreeContent;

/**
 * Singleton. Il contenuto dell'albero del workspace.
 * 
 * @see TreeContent
 * 
 */
public class WorkSpaceTree extends JScrollPane implements TreeSelectionListener {

	private static final long serialVersionUID = 6616585849640244130L;
	private static TreeContent tree;
	private static WorkSpaceTree istance = null;

	/**
	 * Read by TreeContent's constructor to reselect the matching node in a rebuilt tree.
	 */
	private static TreePath lastSelectedPath = null;
	private static List<TreePath> lastExpandedPaths = null;

	public static WorkSpaceTree getIstance() {
		if (istance == null)
			istance = new WorkSpaceTree();
		return istance;
	}

	private WorkSpaceTree() {
		super();

		JPanel columnHeader = new JPanel();
		columnHeader.setBackground(Color.WHITE);
		// A 5-pixel white strip shown above the tree.
		columnHeader.setPreferredSize(new Dimension(0, 5));
		setColumnHeaderView(columnHeader);

		tree = TreeContent.createsTreeContent();
		if (tree != null)
			paintWorkSpace(tree);
		else
			paintError();

		Dimension screenDim = getToolkit().getScreenSize();
		// Minimum width is the screen width divided by 5.4, truncated: a 1920-pixel screen gives
		// 355 pixels. The minimum height is 0.
		int thisWidth = (int) (screenDim.getWidth() / 5.4);
		Dimension dim = new Dimension(thisWidth, 0);
		setMinimumSize(dim);
	}

	private void paintWorkSpace(JComponent treeNew) {

		// Only a built tree gets the selection listener; the error panel gets none.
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

	/** Rigenera l'albero. */
	public void refresh() {
		// Replaces the shown tree with a freshly built one; the previous TreeContent is no longer
		// referenced here.
		tree = TreeContent.createsTreeContent();
		if (tree != null)
			paintWorkSpace(tree);
		else
			paintError();
	}

	/** @return il contenuto dell'albero */
	public TreeContent getTree() {
		return tree;
	}

	/** Managed listener per abilitare/disabilitare componenti. */
	public void valueChanged(TreeSelectionEvent arg0) {
		JToolBar toolBar = DefineSchemeTool.getIstance().getToolBar();
		StatusUtility statusUtil = new StatusUtility(toolBar);
		// Each selection change first resets the toolbar to the "root" status. A null event, an
		// empty selection, the root or a node without user object therefore stays in that status.
		statusUtil.enableStatus("root");
		statusUtil.disableOthers();

		if (arg0 == null)
			return;

		Object objPath = tree.getLastSelectedPathComponent();

		if (objPath == null)
			return;

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) objPath;

		if (node.isRoot())
			return;

		Object obj = node.getUserObject();
		if (obj == null)
			return;

		NodeInfo nodeInfo = (NodeInfo) obj;
		Object dataObject = nodeInfo.getDataObject();

		// Scheme nodes switch to "scheme" and construct nodes to "object"; property and reference
		// nodes keep the "root" status.
		if (dataObject instanceof Scheme) {
			statusUtil.enableStatus("scheme");
			statusUtil.disableOthers();
			return;
		}

		if (dataObject instanceof SchemeObject) {
			statusUtil.enableStatus("object");
			statusUtil.disableOthers();
			return;
		}

	}

	/** @return L'ultima lista espansa */
	public static List<TreePath> getLastExpandedPaths() {
		return lastExpandedPaths;
	}

	/** Memorizza l'ultima lista espansa */
	public static void setLastExpandedPaths(List<TreePath> lastExpandedPaths) {
		WorkSpaceTree.lastExpandedPaths = lastExpandedPaths;
	}

	/** @return il cammino selezionato correntemente sull'albero */
	public static TreePath getLastSelectedPath() {
		return lastSelectedPath;
	}

	/** Memorizza l'ultimo cammino selezionato */
	public static void setLastSelectedPath(TreePath lastSelectedPath) {
		WorkSpaceTree.lastSelectedPath = lastSelectedPath;
	}

}
