/*
 * Renders the workspace tree's nodes through one shared renderer. Each cell first gets the
 * standard DefaultTreeCellRenderer label. An icon and a tooltip are then chosen from the kind of
 * data held by the node's NodeInfo. Every value is cast to DefaultMutableTreeNode with a NodeInfo
 * user object, and the private is...Node tests rely on NodeInfo's typed getters returning null for
 * other kinds. The root check runs last, so the root always ends with the workspace icon.
 */
package org.synonix.jpf.defineScheme.Tree.ObjectDescription;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.facade.ResourceFunctions;

/**
 * Singleton. Renderizza i nodi
 * 
 */
public class DSTreeCellRender extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 4958306164706894750L;
	private static DSTreeCellRender instance = null;

	/**
	 * Created on the first call, then reused by every tree that installs it.
	 */
	public static DSTreeCellRender getInstance() {
		if (instance == null)
			instance = new DSTreeCellRender();
		return instance;
	}

	private DSTreeCellRender() {
		super();
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// The superclass sets the text (the NodeInfo's toString, its name), colours and a default
		// icon. The same component is reused for every cell, so the tooltip is cleared here;
		// otherwise a previous cell's tooltip would carry over to nodes that set none.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);
		setToolTipText(null);

		if (isSchemeNode(value)) {
			// A scheme node with no children is a leaf and gets the "Out" variant of the icon.
			if (leaf)
				setIcon(ResourceFunctions.openImageIcon(getClass(),
						"modelOut.gif"));
			else
				setIcon(ResourceFunctions.openImageIcon(getClass(), "model.gif"));

			setToolTipText("Name: "
					+ ((NodeInfo) ((DefaultMutableTreeNode) value)
							.getUserObject()).getScheme().getName());
		}
		// A NodeInfo holds a single data object, so at most one of the scheme, object, property
		// and reference tests is true for a node.
		if (isSchemeObjectNode(value)) {
			if (leaf)
				setIcon(ResourceFunctions.openImageIcon(getClass(),
						"constructOut.gif"));
			else
				setIcon(ResourceFunctions.openImageIcon(getClass(),
						"construct.gif"));

			SchemeObject sObj = ((NodeInfo) ((DefaultMutableTreeNode) value)
					.getUserObject()).getSchemeObject();
			setToolTipText("Name: " + sObj.getName() + "\nMapping: "
					+ sObj.getMetaInfo().getName());
		} else if (isSchemeObjectPropertyNode(value)) {
			String type = ((NodeInfo) ((DefaultMutableTreeNode) value)
					.getUserObject()).getSchemeObjectProperty().getMetaInfo()
					.getType();
			// Only the meta types "bit" and "boolean" get the boolean icon; any other type string
			// gets the text icon.
			if (type.equals("bit") || type.equals("boolean"))
				setIcon(ResourceFunctions.openImageIcon(getClass(),
						"booleanProp.gif"));
			else
				setIcon(ResourceFunctions.openImageIcon(getClass(),
						"textProp.gif"));
		}
		if (isSchemeObjectReferenceNode(value))
			setIcon(ResourceFunctions.openImageIcon(getClass(), "reference.png"));
		// The root's NodeInfo has a null data object, so no earlier test matches it and only this
		// icon applies.
		if (isRoot(value))
			setIcon(ResourceFunctions.openImageIcon(getClass(),"workspace.png"));
		return this;
	}

	private boolean isRoot(Object value) {
		// Throws ClassCastException if the tree model holds nodes other than
		// DefaultMutableTreeNode.
		return ((DefaultMutableTreeNode) value).isRoot();
	}

	private NodeInfo getNodeInfo(Object value) {
		return (NodeInfo) ((DefaultMutableTreeNode) value).getUserObject();
	}

	private boolean isSchemeObjectReferenceNode(Object value) {
		// True exactly when the node's data object is a SchemeObjectReference, because the getter
		// returns null for any other type.
		if (getNodeInfo(value).getSchemeObjectReference() != null)
			return true;
		else
			return false;
	}

	private boolean isSchemeObjectPropertyNode(Object value) {
		if (getNodeInfo(value).getSchemeObjectProperty() != null)
			return true;
		else
			return false;
	}

	private boolean isSchemeObjectNode(Object value) {
		if (getNodeInfo(value).getSchemeObject() != null)
			return true;
		else
			return false;
	}

	private boolean isSchemeNode(Object value) {
		if (getNodeInfo(value).getScheme() != null)
			return true;
		else
			return false;
	}
}
