package org.synonix.jpf.defineModel.Tree.ObjectDescription;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineModel.Tree.Popup.PopupListener;
import org.synonix.jpf.defineModel.Tree.WorkSpaceTree;

/**
 * Controls the content of the model tree.
 * It gets the data from the facade and fills the parameters into the tree structure.
 *
 */
public class TreeContent extends JTree 
{
	private static final long serialVersionUID = 6973697478599435970L;

	/**
	 * Static, so a new createsTreeContent replaces the root for every later findsNode call.
	 * findsNode falls back to this node.
	 */
	private static DefaultMutableTreeNode top;
    private static List<Model> msList = null;

    /**
     * Creates the tree content, and then returns it.
     * @return the tree content, or null if the models can't be loaded.
     */
    public static TreeContent createsTreeContent() {
        // The root carries no data object, so it matches none of the typed getters.
        top = new DefaultMutableTreeNode(new NodeInfo("Models", null));
        try {
        	createsNodes();
        } catch (Exception e) {
			// Any failure while loading models, including a null list, discards the partial tree.
			// Callers must handle the null.
			return null; 
		}
        return new TreeContent(top);
    }

    /**
     * Builds the tree on the given root and restores the previously
     * expanded and selected paths.
     * @param topAttrib
     */
    private TreeContent(DefaultMutableTreeNode topAttrib) {
        super(topAttrib);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        addMouseListener(new PopupListener());
        setRowHeight(20);
        setCellRenderer( DMTreeCellRender.getInstance() );
        
        //tries to restore the previous expanded paths
        List<TreePath> lastPaths = WorkSpaceTree.getLastExpandedPaths();
        if (lastPaths != null) {
            for (TreePath lastPath : lastPaths) {
            	expandPath(getExpandedNodePath(lastPath));
            }
        }
        
        //tries to restore the previous selected path
        TreePath lastPath = WorkSpaceTree.getLastSelectedPath();
        if (lastPath!=null){
        	addSelectionPath(getExpandedNodePath(lastPath));
        }
    }
    
    /**
     * Takes the old treePath and transform all the DefaultMutableTreeNode with
     * the one that is on the new JTree. If a node doesn't match, the path
     * falls back to the root.
     * @param tp the old treePath
     * @return the new treePath
     */
    private TreePath getExpandedNodePath(TreePath tp) {
    	
    	//the newNode is based on the oldNodes. Oldnodes contains always the children of the
    	//node that matches with the oldPath. If any of the nodes in the treePath doesn't
    	//match with one of the oldNodes we can give up
    	TreeNode lastNode = null;
    	List<DefaultMutableTreeNode> oldNodes = new LinkedList<DefaultMutableTreeNode>();
    	
		// The search starts from the new root. Both roots hold a null data object, so the first
		// step of a path always matches.
		oldNodes.add( (DefaultMutableTreeNode) ((DefaultTreeModel)getModel()).getRoot());
    	
    	// Each step narrows oldNodes to the children of the match. After the first miss the list
    	// is empty, so every later step also misses and the result is the root. For example,
    	// root/M/C with C removed gives root.
    	for(Object newNode : tp.getPath()){
    		lastNode = findsNode(oldNodes, (DefaultMutableTreeNode) newNode);
    	}
    	
    	TreePath treePath = new TreePath( ((DefaultTreeModel)getModel()).getPathToRoot(lastNode) );
    	
    	return treePath;
	}
    
    /**
     * Finds the objectHandled by the newNode in the content of the nodes given,
     * if it can't find it, it will return the root
     */
    private TreeNode findsNode( List<DefaultMutableTreeNode> oldNodes, DefaultMutableTreeNode newNode ){
    	
    	DefaultMutableTreeNode foundNode = null;
    	for(DefaultMutableTreeNode n : oldNodes){
    		if(n == null) continue;
    		// Uses identity, not equals, so only the same object instances match across rebuilds.
    		if(((NodeInfo)n.getUserObject()).getDataObject() == ((NodeInfo)newNode.getUserObject()).getDataObject()){
    			foundNode = n;
    			break;
    		}
    	}
    	// Clearing makes every remaining step of the path miss as well.
    	if(foundNode == null){
        	oldNodes.clear();
        	return top;
    	}
    	LinkedList<DefaultMutableTreeNode> children = new LinkedList<DefaultMutableTreeNode>();
    	for(int i = 0 ; i < foundNode.getChildCount() ; i++){
    		children.add((DefaultMutableTreeNode) foundNode.getChildAt(i));
    	}
    	oldNodes.clear();
    	oldNodes.addAll(new LinkedList<DefaultMutableTreeNode>(children));
		return foundNode;
	}

	/**
     * Creates the nodes of the tree.
     * @throws Exception
     */
    private static void createsNodes() throws Exception {

        // Replaced on every build.
        msList = GeneralManagementFacade.getInstance().getModelsLoaded();

        if (!msList.isEmpty()) {
            for (Model m : msList) {
                top.add(createsModelNode(m));
            }
        }
    }

    /**
     * Creates a tree node for the model.
     * @param m the model.
     * @return the node.
     */
    private static MutableTreeNode createsModelNode(Model m) {
        // Model node children are one node per abstract construct, in list order.
        DefaultMutableTreeNode mNodo = new DefaultMutableTreeNode(new NodeInfo(m.getName(), m));
        DefaultMutableTreeNode cNodo;

        List<Construct> cs = (List) m.getAbstractConstructs();

        if (!cs.isEmpty()) {
            for (Construct c : cs) {
                cNodo = createsConstructNode(c);
                mNodo.add(cNodo);
            }
            return mNodo;
        } else {
            return mNodo;
        }

    }

    /**
     * Creates a tree node for the construct.
     * @param c the construct.
     * @return the tree node.
     */
	private static DefaultMutableTreeNode createsConstructNode(Construct c) {
	    DefaultMutableTreeNode cNodo;
	    // Properties come first, then references. Labels are "name: type", e.g. "age: int".
	    cNodo = new DefaultMutableTreeNode(new NodeInfo(c.getName(), c));
	    List<Property> ps = (List) c.getProperties();
	    if (!ps.isEmpty()) {
	        for (Property p : ps) {
	        	cNodo.add(new DefaultMutableTreeNode(new NodeInfo(p.getName() + ": " + p.getType(), p)));
	        }
	    }
	    List<Reference> rs = (List) c.getReferences();
	    if (!rs.isEmpty()) {
	        for (Reference r : rs) {	            
	            cNodo.add(new DefaultMutableTreeNode(new NodeInfo(r.getName() + ": " + r.getTypeAsString(), r)));
	        }
	        return cNodo;
	    } else {
	        return cNodo;
	    }
	}

}
