package org.synonix.jpf.defineScheme.Tree.Popup.PopupActions;

import javax.swing.tree.DefaultMutableTreeNode;

import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.jpf.defineScheme.Components.ProblemsScroll;
import org.synonix.jpf.defineScheme.Tree.ObjectDescription.NodeInfo;
import org.synonix.jpf.defineScheme.Tree.ObjectDescription.TreeContent;
import org.synonix.jpf.defineScheme.Tree.WorkSpaceTree;

/**
 * Static helpers that read the selection of the WorkSpaceTree singleton. Each call reads the
 * selection afresh.
 */
public class ActionUtility {
	

	/**
	 * Restituisce il nodo selezionato sul workSpace. Se nessun nodo e'
	 * selezionato e message e' true, stampa un messaggio di avvertimento
	 */
	public static DefaultMutableTreeNode getNode(boolean message) {
		// Returns null when nothing is selected. The warning is logged only when message is true.
		TreeContent tree = WorkSpaceTree.getIstance().getTree();
		DefaultMutableTreeNode node =
				(DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		if (node == null && message)
			ProblemsScroll.getInstance().logWarning(
					"Select a component", "Name", "");
		return node;
	}

	/**
	 * Recupera l'oggetto NodeInfo contenuto nel nodo selezionato sul workSpace.
	 * Nel caso in cui non sia presente alcun nodo oppure nessun nodo e'
	 * selezionato, stampa un messaggio di avvertimento e restituisce null
	 */
	private static NodeInfo getNodeInfo() {
		DefaultMutableTreeNode node=getNode(true);
		NodeInfo nodeInfo=null;
		
		// The selected node's user object must be a NodeInfo, or this cast throws
		// ClassCastException.
		if(node!=null)
			nodeInfo=(NodeInfo)(node.getUserObject());
		
		return nodeInfo;
	}
	

	/**
	 * Recupera l'oggetto NodeInfo contenuto nel nodo passato come parametro.
	 * Se il nodo e' null, restituisce null
	 */
	private static NodeInfo getNodeInfo(DefaultMutableTreeNode node) {
		NodeInfo nodeInfo=null;
		
		if(node!=null)
			nodeInfo=(NodeInfo)(node.getUserObject());
		
		return nodeInfo;
	}


	/**
	 * Funziona che restituisce l'oggetto Scheme contenuto nel NodeInfo
	 * restituito dalla funzione getNodeInfo
	 */
	public static Scheme getScheme() {
		NodeInfo nodeInfo=getNodeInfo();
		
		Scheme scheme=null;
		
		if(nodeInfo!=null)
			scheme=nodeInfo.getScheme();
		
		return scheme;
	}
	

	/**
	 * Funziona che restituisce l'oggetto SchemeObject contenuto nel NodeInfo
	 * restituito dalla funzione getNodeInfo
	 */
	public static SchemeObject getSchemeObject() {
		NodeInfo nodeInfo=getNodeInfo();
		
		SchemeObject obj=null;
		
		if(nodeInfo!=null)
			obj = nodeInfo.getSchemeObject();
		
		return obj;
	}


	/**
	 * Funziona che restituisce l'oggetto Scheme associato al SchemeObject
	 * selezionato. Risale l'albero fino ad un nodo di livello 2, ovvero al
	 * nodo dello Scheme associato allo SchemeObject che l'utente sta analizzando
	 */
	public static Scheme getSOScheme() {
		// No warning is logged here. With no selection, getNode returns null and this line throws,
		// so callers must confirm a selection first.
		DefaultMutableTreeNode schemeNode=
			(DefaultMutableTreeNode)(getNode(false).getParent());
		
		// A path of length 2 is root plus one level, where scheme nodes sit. For example, for root
		// → scheme → group → object, the walk starts at group (length 3) and steps once. The
		// selection must be at least two levels below root, or the walk passes the root and
		// getParent returns null.
		while(schemeNode.getPath().length!=2)
			schemeNode=(DefaultMutableTreeNode)schemeNode.getParent();
		
		NodeInfo nodeInfo=getNodeInfo(schemeNode);
		
		Scheme scheme=null;
		
		if(nodeInfo!=null)
			scheme=nodeInfo.getScheme();
		
		return scheme;
	}
	
}
