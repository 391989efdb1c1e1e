/*
 * Static helpers that read the workspace tree's current selection and return the model, construct,
 * property or reference behind it. Each node's user object is cast to NodeInfo, and each typed
 * getter returns what that NodeInfo holds, or null when nothing is selected. The parent-walking
 * getters expect the tree to nest properties under constructs and constructs under models, so they
 * find an item's owner one or two levels up.
 */
package org.synonix.jpf.defineModel.Tree.Popup.PopupActions;

import javax.swing.tree.DefaultMutableTreeNode;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.jpf.defineModel.Components.ProblemsScroll;
import org.synonix.jpf.defineModel.Tree.ObjectDescription.NodeInfo;
import org.synonix.jpf.defineModel.Tree.ObjectDescription.TreeContent;
import org.synonix.jpf.defineModel.Tree.WorkSpaceTree;

public class ActionUtility {

	/**
	 * Find the last selected node in the tree.
	 * @param message if true and no node is selected, shows a warning
	 * in the problems panel
	 * @return the selected node, or null
	 */
	public static DefaultMutableTreeNode getNode(boolean message) {
		TreeContent tree = WorkSpaceTree.getIstance().getTree();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)  tree.getLastSelectedPathComponent();
		if ( node == null && message )
			ProblemsScroll.getInstance().logWarning("Select a component", "Name","");
		
		return node;
	}
	
	/**
	 * Return the NodeInfo of the last node selected in the tree
	 * @return
	 */
	public static NodeInfo getNodeInfo() {
		// Passing true means an empty selection also logs a warning in the problems panel, so
		// getModel, getConstruct, getProperty and getReference all warn before returning null.
		DefaultMutableTreeNode node = getNode(true);
		NodeInfo nodeInfo = null;
		if ( node != null ) {
			// The cast expects every tree node to carry a NodeInfo as its user object; any other
			// object would throw ClassCastException.
			nodeInfo =  (NodeInfo) node.getUserObject();
		}
		return nodeInfo;
	}
	

	/**
	 * Return the object nodeinfo of a mutable tree node
	 * @param node
	 * @return
	 */
	public static NodeInfo getNodeInfo(DefaultMutableTreeNode node) {
		NodeInfo nodeInfo = null;
		if ( node != null ) {
			nodeInfo =  (NodeInfo) node.getUserObject();
		}
		return nodeInfo;
	}
	
	public static Model getModel() {
		NodeInfo nodeInfo = getNodeInfo();
		Model model = null;
		if ( nodeInfo != null ) {
			model = nodeInfo.getModel();
		}
		return model;
	}
	
	public static Construct getConstruct() {
		NodeInfo nodeInfo = getNodeInfo();
		Construct construct = null;
		if ( nodeInfo != null ) {
			construct = nodeInfo.getConstruct();
		}
		return construct;
	}
	
	public static Property getProperty() {
		NodeInfo nodeInfo = getNodeInfo();
		Property property = null;
		if ( nodeInfo != null ) {
			property = nodeInfo.getProperty();
		}
		return property;
	}

	
	public static Model getConstructModel() {

		// Needs a selected construct node, because the result of getNode(false) is used without a
		// null check. Its parent is read as the model node, and no warning is logged here because
		// callers check the selection first.
		DefaultMutableTreeNode modelNode = (DefaultMutableTreeNode) getNode(false).getParent();
		NodeInfo nodeInfo = getNodeInfo(modelNode);
		Model model = null;
		if ( nodeInfo != null ) {
			model = nodeInfo.getModel();
		}
		return model;
	}
	
	
	public static Construct getPropertyConstruct() {

		DefaultMutableTreeNode constructNode = (DefaultMutableTreeNode)getNode(false).getParent();
		NodeInfo nodeInfo = getNodeInfo(constructNode);
		Construct construct = null;
		if ( nodeInfo != null ) {
			construct = nodeInfo.getConstruct();
		}
		return construct;
	}
	
	
	public static Model getPropertyModel() {

		DefaultMutableTreeNode constructNode = (DefaultMutableTreeNode) getNode(false).getParent();
		// Goes up two levels, from the property node to the construct node and then to the model
		// node. For property P under construct C in model M, this returns M's model.
		DefaultMutableTreeNode modelNode = (DefaultMutableTreeNode)constructNode.getParent();
		NodeInfo nodeInfo = getNodeInfo(modelNode);
		Model model = null;
		if ( nodeInfo != null ) {
			model = nodeInfo.getModel();
		}
		return model;
	}

	
	public static Reference getReference() {
		NodeInfo nodeInfo = getNodeInfo();
		Reference reference = null;
		if ( nodeInfo != null ) {
			reference = nodeInfo.getReference();
		}
		return reference;
	}

}
