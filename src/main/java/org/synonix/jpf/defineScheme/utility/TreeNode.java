package org.synonix.jpf.defineScheme.utility;

import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Classe ausiliaria utilizzata per i nodi della JTree
 * Simile alla classe TreePath di javax.swing.tree la utilizzo per comodità dato che posso implementare ad hoc i metodi di cui ho bisogno
 */
public class TreeNode {
			
		/**
		 * Nodo padre
		 */
		private TreeNode padre = null;
		
		/**
		 * Valore del nodo
		 */
		private DefaultMutableTreeNode valore = null;
		
		/**
		 * Collezione dei nodi figli
		 */
		private List<TreeNode> figli = null;
		
		/**
		 * @param parent padre del nodo stesso
		 * @param value valore del nodo
		 */
		public TreeNode(TreeNode parent,DefaultMutableTreeNode value){
		
			// parent may be null for a root node. The list of children always starts empty.
			padre = parent;
			valore = value;
			figli = new LinkedList<TreeNode>();
		}
		
		/**
		 * @param figlio Aggiunge un nuovo nodo figlio
		 * @return vero o falso
		 */
		public  boolean add(TreeNode figlio){
		
			return figli.add(figlio);
		}
		
		/**
		 * @param nodo nodo da trovare
		 * @return il nodo con lo stesso valore, oppure null
		 */
		public TreeNode find(TreeNode nodo){
			TreeNode ris = null;
			
			// This is a depth-first, pre-order search that returns the first node whose value
			// equals the target's. Values are compared with DefaultMutableTreeNode.equals, which
			// is reference identity. getValore() must not be null.
			if(!getValore().equals(nodo.getValore())){
				for(TreeNode n: getFigli()){
					
					ris = n.find(nodo);
					if (ris != null)
						break;
				}
				return ris;
			}
			ris = this;
			return ris;
		}
		
		public List<TreeNode>getFigli() {
			return figli;
		}
		/**
		 * This replaces the list, so later add() calls write into the list passed here.
		 */
		public void setFigli(List<TreeNode> figli) {
			this.figli = figli;
		}
		public TreeNode getPadre() {
			return padre;
		}
		public void setPadre(TreeNode padre) {
			this.padre = padre;
		}
		public DefaultMutableTreeNode getValore() {
			return valore;
		}
		public void setValore(DefaultMutableTreeNode valore) {
			this.valore = valore;
		}
}
