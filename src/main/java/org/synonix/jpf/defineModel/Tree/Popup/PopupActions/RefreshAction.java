/*
 * Rebuilds the workspace tree while keeping the user's view. actionPerformed records the current
 * selection path and the expanded paths below the root in static fields of WorkSpaceTree, then
 * calls refresh on it. The other actions call it directly with their own event after they change a
 * model, and the event itself is never read.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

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
import org.synonix.jpf.defineModel.Tree.WorkSpaceTree;

public class RefreshAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;
	public static final String ACTION_NAME = "Refresh Workspace";
	private static RefreshAction istance;
	
	public static RefreshAction getIstance() {
		if (istance == null) {
			istance = new RefreshAction();
		}
		return istance;
	}
	
	private RefreshAction() {
		this.putValue(Action.SHORT_DESCRIPTION, "Refresh Workspace");
		ImageIcon imageIcon = ResourceFunctions.openImageIcon(this.getClass(), "delete.gif");
		this.putValue(Action.SMALL_ICON, imageIcon);
	}
	
	public void actionPerformed(ActionEvent e) {
		WorkSpaceTree scroll = WorkSpaceTree.getIstance();
		JTree tree = scroll.getTree();
		// The tree's model must be a DefaultTreeModel with a TreeNode root; otherwise these casts
		// throw ClassCastException.
		DefaultTreeModel model = ((DefaultTreeModel)tree.getModel());
		// This is null when nothing is selected, and it is passed on as null.
		TreePath tp = tree.getSelectionPath();
		List<TreePath> tps = null;
		// getPathToRoot on the root gives a one-element path. getExpandedDescendants returns null
		// when the root is not expanded, which leaves tps null.
		Enumeration<TreePath> en = tree.getExpandedDescendants(new TreePath(model.getPathToRoot((TreeNode)model.getRoot())));
		if (en != null) tps = Collections.list(en);
		// remember selection and expansion so the refreshed tree can restore them
		WorkSpaceTree.setLastSelectedPath(tp);
		WorkSpaceTree.setLastExpandedPaths(tps);
		// This must come after the two setters, because the paths are captured from the tree in
		// its current state before refresh rebuilds it.
		scroll.refresh();
	}
}
