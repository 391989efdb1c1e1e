/*
 * Builds the workspace JTree from the loaded schemes. Under one root it adds a node per scheme
 * and, under each scheme, a node per abstract construct with its property and reference children.
 * Construct nodes are then nested along valued DESCRIPTION references. The build shares static
 * state (top, ssList, soLs), so createsSchemeNode, createsSchemeObjectNode and reorganize must run
 * in that order per scheme. The constructor restores the expansion and selection kept by
 * WorkSpaceTree by matching old paths to new nodes through identical data objects.
 */
package org.synonix.jpf.defineScheme.Tree.ObjectDescription;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupListener;
import org.synonix.jpf.defineScheme.Tree.WorkSpaceTree;

/**
 * Albero del workspace.
 * 
 * @see WorkSpaceTree
 * 
 */
public class TreeContent extends JTree {

	private static final long serialVersionUID = 6973697478599435970L;
	private static DefaultMutableTreeNode top;
	/**
	 * Fetched only on the first build; every later build, including refreshes, reuses this same
	 * list.
	 */
	private static List<Scheme> ssList = null;
	/**
	 * Reset for each scheme and filled in the same order as that scheme's list of construct nodes.
	 * Index i in both lists therefore names the same construct, which reorganize relies on.
	 */
	private static List<SchemeObject> soLs;

	/**
	 * Returns null, after printing the stack trace, when loading or building throws; WorkSpaceTree
	 * then shows its error panel.
	 */
	public static TreeContent createsTreeContent() {
		top = new DefaultMutableTreeNode(new NodeInfo("Schemes", null));

		try {
			createsNodes();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return new TreeContent(top);
	}

	private TreeContent(DefaultMutableTreeNode topAttrib) {
		super(topAttrib);
		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		addMouseListener(new PopupListener());
		setRowHeight(21);
		setCellRenderer(DSTreeCellRender.getInstance());

		// The stored paths hold nodes from an earlier tree, so each is first mapped onto the
		// matching node of this tree.
		List<TreePath> lastPaths = WorkSpaceTree.getLastExpandedPaths();
		if (lastPaths != null) {
			for (TreePath lastPath : lastPaths) {
				expandPath(getExpandedNodePath(lastPath));
			}
		}

		TreePath lastPath = WorkSpaceTree.getLastSelectedPath();

		if (lastPath != null)
			addSelectionPath(getExpandedNodePath(lastPath));
	}

	/**
	 * Walks the old path from its root, searching at each step only among the children of the
	 * previous match. For example, old path [root, S, O] matches the root (both data objects are
	 * null), then S among the root's children, then O among S's children. If any step misses, the
	 * candidate list is emptied and every later step also misses, so the result is the path to the
	 * root alone.
	 */
	private TreePath getExpandedNodePath(TreePath tp) {
		TreeNode lastNode = null;

		List<DefaultMutableTreeNode> oldNodes = new LinkedList<DefaultMutableTreeNode>();
		oldNodes.add((DefaultMutableTreeNode) getModel().getRoot());

		for (Object newNode : tp.getPath()) {
			lastNode = findNode(oldNodes, (DefaultMutableTreeNode) newNode);
		}

		return new TreePath(((DefaultTreeModel) getModel())
				.getPathToRoot(lastNode));
	}

	private TreeNode findNode(List<DefaultMutableTreeNode> oldNodes,
			DefaultMutableTreeNode newNode) {
		DefaultMutableTreeNode foundNode = null;

		for (DefaultMutableTreeNode n : oldNodes) {
			if (n == null)
				continue; // evita null pointer
			// Matching is by object identity (==), so a node survives a rebuild only where the new
			// node wraps the very same data instance.
			if (((NodeInfo) n.getUserObject()).getDataObject() == ((NodeInfo) newNode
					.getUserObject()).getDataObject()) {
				foundNode = n;
				break;
			}
		}

		if (foundNode == null) {
			// Emptying the list makes every following step of the walk fail as well.
			oldNodes.clear();
			return top;
		}

		LinkedList<DefaultMutableTreeNode> children = new LinkedList<DefaultMutableTreeNode>();
		for (int i = 0; i < foundNode.getChildCount(); i++)
			children.add((DefaultMutableTreeNode) foundNode.getChildAt(i));

		oldNodes.clear();
		// The found node's children become the candidates for the next path element.
		oldNodes.addAll(new LinkedList<DefaultMutableTreeNode>(children));

		return foundNode;
	}

	private static void createsNodes() throws Exception {
		if (ssList == null)
			ssList = GeneralManagementFacade.getInstance().getSchemesLoaded();

		for (Scheme s : ssList)
			top.add(createsSchemeNode(s));

	}

	private static DefaultMutableTreeNode createsSchemeNode(Scheme s) {

		// Label is "scheme name: meta name". soLs is reset before the construct nodes are created,
		// because createsSchemeObjectNode appends to it.
		DefaultMutableTreeNode sNodo = new DefaultMutableTreeNode(new NodeInfo(
				(s.getName() + ": ") + s.getMetaInfo().getName(), s));
		soLs = new LinkedList<SchemeObject>();
		List<DefaultMutableTreeNode> soNodes = new LinkedList<DefaultMutableTreeNode>();

		for (SchemeObject obj : s.getAbstractConstructs())
			soNodes.add(createsSchemeObjectNode(obj));

		// per ogni coppia di nodi, cerca la coppia di schemeobject
		// creatori di quei nodi e rispetta la struttura dell'abstract
		// per renderlo un oggetto conforme alla sua descrizione
		// in caso questo non sia possibile, lo inserisce alla radice
		// come da abstract

		for (DefaultMutableTreeNode soN : reorganize(soNodes))
			sNodo.add(soN);

		return sNodo;
	}

	private static List<DefaultMutableTreeNode> reorganize(
			List<DefaultMutableTreeNode> soNodes) {
		// Starts with every construct node; each node nested elsewhere is removed, so the result
		// holds only top-level nodes, in their original order.
		List<DefaultMutableTreeNode> soNodesTemp = new LinkedList<DefaultMutableTreeNode>(
				soNodes);
		// The copy keeps the original order for index lookups, since soLs is reversed next and
		// that reversal only changes the order in which sources are processed.
		List<SchemeObject> soLsCopy = new LinkedList<SchemeObject>(soLs);
		Collections.reverse(soLs);
		// Nodes are looked up in soNodes, which no removal touches; each source is nested once,
		// under the target of its first valued DESCRIPTION reference.
		for (SchemeObject so : soLs)
			for (SchemeObjectReference r : so.getReferences())
				if ((r.getValue() != null)
						&& (r.getMetaInfo().getType() == Reference.ReferenceType.DESCRIPTION))
					for (SchemeObject soTarget : soLsCopy) {
						if (r.getValue().getKey().equals((soTarget.getKey()))) {
							// Example: constructs A, B, C where C has a DESCRIPTION reference to
							// A. C is processed first; nT is soNodes[0] (A) and nF is soNodes[2]
							// (C). C is removed from the result and added under A, giving [A with
							// C, B].
							DefaultMutableTreeNode nT = soNodes
									.get(soLsCopy.indexOf(soTarget));
							DefaultMutableTreeNode nF = soNodes
									.get(soLsCopy.indexOf(so));
							// Skips a reference that would add a node under itself or under one
							// of its own descendants (a node counts as its own ancestor).
							if (!nT.isNodeAncestor(nF) && soNodesTemp.remove(nF))
								nT.add(nF);
							// Only the first construct whose key equals the reference's value key
							// is considered.
							break;
						}

					}

		return soNodesTemp;
	}

	private static DefaultMutableTreeNode createsSchemeObjectNode(SchemeObject obj) {
		// Recorded before the node is built so that soLs stays index-aligned with the caller's
		// node list. Children are added with properties first, then references.
		soLs.add(obj);
		DefaultMutableTreeNode sObjNodo = new DefaultMutableTreeNode(
				new NodeInfo((obj.getName() + ": ")
						+ obj.getMetaInfo().getName(), obj));

		// prima i property
		for (SchemeObjectProperty objProp : obj.getProperties())
			sObjNodo.add(createsPropertyNode(objProp));

		// poi reference
		for (SchemeObjectReference objRef : obj.getReferences())
			sObjNodo.add(createsReferenceNode(objRef));

		return sObjNodo;
	}

	private static DefaultMutableTreeNode createsPropertyNode(
			SchemeObjectProperty objProp) {
		// Label is "meta name: type [value]"; a null value appears as "null" through string
		// concatenation.
		DefaultMutableTreeNode ObjPropNodo = new DefaultMutableTreeNode(
				new NodeInfo(objProp.getMetaInfo().getName()
						+ ": "
						+ objProp.getMetaInfo().getType() + " ["
						+ objProp.getValue() + "]", objProp));

		return ObjPropNodo;
	}

	private static DefaultMutableTreeNode createsReferenceNode(
			SchemeObjectReference objRef) {

		// An unset reference shows "null" as its target in the label.
		String target = (objRef.getValue() != null) ? objRef.getValue()
				.getName() : "null";
		DefaultMutableTreeNode ObjRefNodo = new DefaultMutableTreeNode(
				new NodeInfo((objRef.getMetaInfo().getName()
						+ ": " + objRef.getMetaInfo()
						.getTargetConstruct().getName()) + "[" + target + "]",
						objRef));

		return ObjRefNodo;
	}
}
