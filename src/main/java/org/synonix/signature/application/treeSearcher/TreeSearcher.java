/*
 * Runs a depth-first search from a family's model over the trees of reduction-rule applications.
 * It returns the first node whose model is compatible with the target. The search goes at most two
 * rules deep and skips any child whose rule added or ignored constructs. A null result means no
 * path was found; an empty path means the family already matched.
 */
package org.synonix.signature.application.treeSearcher;

import java.util.List;

import org.synonix.signature.MacroRuleSignature;
import org.synonix.signature.ModelSignature;
import org.synonix.signature.application.macroruleapplication.SignatureApplicationUtility;

public class TreeSearcher {

	public List<MacroRuleSignature> getReductionFromFamilyToModel(ModelSignature family, ModelSignature target, List<MacroRuleSignature> reduction){
		Node n=getNodeReductionFromFamilyToModel(family, target, reduction);
		if(n==null)
			return null;
		return n.getPercorso();
	}
	
	public Node getNodeReductionFromFamilyToModel(ModelSignature family, ModelSignature target, List<MacroRuleSignature> reduction){
		Node n=new Node(family, reduction);
		return analizeRootSubtree(n, target);
	}
	
	private Node analizeRootSubtree(Node root, ModelSignature target){
		
		// The compatibility test comes before the depth check, so a node with two rules can still
		// be returned.
		if(SignatureApplicationUtility.getInstance().isCompatibile(target, root.getModel())) return root;
		
		// pruning
		if(root.getPercorso().size()==2) return null;
		List<Node> figli = root.applicateAllApplicable();
		
		// no reduction found
		if(figli.size()==0) return null;
		
		return analizeRootsSubtree(figli, target);
	}
	
	private Node analizeRootsSubtree(List<Node> figli, ModelSignature target) {
		for(Node figlio: figli){
			// pruning
			if(!figlio.hasCreatedConstructs() && !figlio.hasIgnoredConstructs()){
				Node result= analizeRootSubtree(figlio, target);
				if(result!=null) return result;
			}
				
		}
		return null;
	}
	
	
}
