package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.synonix.facade.ResourceFunctions;
import org.synonix.jpf.defineScheme.Tree.WorkSpaceTree;

/**
 * This action refreshes the tree, keeping information about the last selected
 * node and the expanded nodes.
 */
public class RefreshAction extends AbstractAction {

	// Attributes.
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -3345779358970335113L;

	/** The Constant ACTION_NAME. */
	public static final String ACTION_NAME = "Refresh Workspace";

	/** The istance. */
	private static RefreshAction istance;

	// Singleton methods.

	/**
	 * Gets the istance.
	 * 
	 * @return the istance
	 */
	public static RefreshAction getIstance() {
		// Created on the first request and reused by every action that refreshes the tree.
		if (istance == null)
			istance = new RefreshAction();
		return istance;
	}

	/**
	 * Instantiates a new refresh action.
	 */
	private RefreshAction() {
		putValue(Action.SHORT_DESCRIPTION, ACTION_NAME);
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(getClass(), "delete.gif");
		putValue(Action.SMALL_ICON, imageIcon);
	}

	// Private Action methods.

	/**
	 * 
	 * This method is invoked when a user clicks on the Refresh Workspace
	 * action. It updates tree structure.
	 * 
	 * @param e
	 *            the e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The selection and expanded paths are read before refresh is called, so they can be
		// handed to WorkSpaceTree ahead of the rebuild.
		WorkSpaceTree scroll = WorkSpaceTree.getIstance();

		JTree tree = scroll.getTree();
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		
		//path of the selected node
		TreePath tp = tree.getSelectionPath();
		// Creating a list of Path corresponding to the expansed tree nodes
		List<TreePath> tps = null;
		//enumeration of the expansede nodes
		Enumeration<TreePath> en = tree.getExpandedDescendants(new TreePath(model.getPathToRoot((TreeNode) model
				.getRoot())));
		// getExpandedDescendants returns null when the root path is not expanded. In that case the
		// stored list of expanded paths stays null, just as tp is null when nothing is selected.
		if (en != null)
			tps = Collections.list(en);
		// I set the last path selected
		WorkSpaceTree.setLastSelectedPath(tp);
		// I set the last path expanse
		WorkSpaceTree.setLastExpandedPaths(tps);
		// I update the tree
		scroll.refresh();
	}
}
