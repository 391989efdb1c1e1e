/*
 * Draws each node of the model tree. The Swing default renderer supplies the label and selection
 * look, then an icon and tooltip are chosen from the kind of object held in the node's NodeInfo.
 * One shared instance from getInstance serves every cell, so each call must set or clear the
 * tooltip it leaves behind. Every node passed in must be a DefaultMutableTreeNode whose user
 * object is a NodeInfo, or the casts in the private tests fail.
 */
package org.synonix.jpf.defineModel.Tree.ObjectDescription;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.facade.ResourceFunctions;

/**
 * Controls the appearance of the nodes of the model tree.
 *
 */
public class DMTreeCellRender extends DefaultTreeCellRenderer 
{

	private static final long serialVersionUID = 4958306164706894750L;
	/**
	 * Created lazily on the first getInstance call and then returned to every caller.
	 */
	private static DMTreeCellRender instance = null;
	
	public static DMTreeCellRender getInstance(){
		if( instance == null) instance = new DMTreeCellRender();
		return instance;
	}
	
	private DMTreeCellRender()
	{
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
	                                              boolean sel, boolean expanded, boolean leaf, int row,
	                                              boolean hasFocus) 
	{
	    // Sets the text from the node's toString, which is the NodeInfo name, plus colours and a
	    // default icon; the steps below only replace the icon and tooltip.
	    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
	                                       hasFocus);
	    
	    if (isModelNode(value)){
		    
	    	// A model with no construct children is a leaf and gets modelOut.gif.
	    	if(leaf) setIcon(ResourceFunctions.openImageIcon ( getClass(), "modelOut.gif" ));
	    	else setIcon(ResourceFunctions.openImageIcon ( getClass(), "model.gif" ));

	    	Model m = getNodeInfo(value).getModel();
	    	setToolTipText("Name: "+m.getName()+"\n"
	    			+"ShortName"+m.getShortName());
	    }

	    if (isConstructNode(value)){
		    
	    	// A construct with no property or reference children is a leaf and gets construct.gif.
	    	if(leaf) setIcon(ResourceFunctions.openImageIcon ( getClass(), "construct.gif" ));
	    	else setIcon(ResourceFunctions.openImageIcon ( getClass(), "constructOut.gif" ));
	    	
	    	Construct c = getNodeInfo(value).getConstruct();
	    	// Super model construct names are appended in iteration order with nothing between
	    	// them, so constructs A and B give "Mapping: AB".
	    	Iterator<Construct> it = c.getSuperModelConstructs().iterator();
	    	String mappings = "";
	    	while (it.hasNext()){
	    		mappings = mappings.concat(it.next().getName());
	    	}
	    	
	    	setToolTipText("Name: "+c.getName()+"\n"
	    			+"Mapping: "+mappings);
	    }
	    
	    if(isPropertyNode(value)){
	    	setIcon(ResourceFunctions.openImageIcon ( getClass(), "property.gif" ));
	    	
	    	Property p = getNodeInfo(value).getProperty();
	    	setToolTipText("Name: "+p.getName()+"\n"
	    			+"Type: "+p.getType()+"\n"
	    			+"Mapping: "+p.getMetaInfo().getName());
	    }
	    
	    if(isReferenceNode(value)){
	    	setIcon(ResourceFunctions.openImageIcon ( getClass(), "reference.png" ));
	    	
	    	Reference r = getNodeInfo(value).getReference();
	    	setToolTipText("Name: "+r.getName()+"\n"
	    			+"Type: "+r.getTypeAsString()+"\n"
	    			+"Mapping: "+r.getMetaInfo().getName());
	    }else if(!isModelNode(value) && !isConstructNode(value) && !isPropertyNode(value)){
	    	// nodes without a model object get no tooltip
	    	setToolTipText(null);
	    }
	    
	    // Tested last so the workspace icon replaces whatever icon the earlier steps left on the
	    // root.
	    if(isRoot(value)){
	    	setIcon(ResourceFunctions.openImageIcon ( getClass(), "workspace.png" ));
	    }
	    
	    return this;
	}

	private boolean isRoot(Object value) {
		return ( (DefaultMutableTreeNode)value ).isRoot();
	}

	private NodeInfo getNodeInfo(Object value) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
	    return (NodeInfo) (node.getUserObject());
	}

	/**
	 * Each is...Node test is true when the matching NodeInfo getter finds a data object of that
	 * type, and it needs a NodeInfo user object.
	 */
	private boolean isReferenceNode(Object value) {
		DefaultMutableTreeNode node =
		    (DefaultMutableTreeNode) (value);
		NodeInfo nodeInfo = (NodeInfo) (node.getUserObject());
		if( nodeInfo.getReference() != null ) return true;
		else return false;
	}

	private boolean isPropertyNode(Object value) {
		DefaultMutableTreeNode node =
		    (DefaultMutableTreeNode) (value);
		NodeInfo nodeInfo = (NodeInfo) (node.getUserObject());
		if( nodeInfo.getProperty() != null ) return true;
		else return false;
	}

	private boolean isConstructNode(Object value) {
		DefaultMutableTreeNode node =
		    (DefaultMutableTreeNode) (value);
		NodeInfo nodeInfo = (NodeInfo) (node.getUserObject());
		if( nodeInfo.getConstruct() != null ) return true;
		else return false;
	}

	private boolean isModelNode(Object value) {
		DefaultMutableTreeNode node =
	    (DefaultMutableTreeNode) (value);
		NodeInfo nodeInfo = (NodeInfo) (node.getUserObject());
		if( nodeInfo.getModel() != null ) return true;
		else return false;
	}

}
