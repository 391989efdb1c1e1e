/*
 * Orders variants so that the variants of referenced constructs come before the variants of the
 * constructs that reference them.
 */
package org.synonix.jpf.opgen.common;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class KVariantCollections {

	/**
	 * Seeds the result with variants of constructs that no reference targets, then keeps adding
	 * any variant whose referencing constructs have all their variants placed, and finally
	 * reverses. The reference graph must be acyclic, or the do-while never exits.
	 */
	public List<KVariant> topologicalSorting(List<KVariant> kvList) {
		List<KVariant> result = new LinkedList<KVariant>();
		List<KVariant> nullInDegree = new LinkedList<KVariant>();
		List<KVariant> removed = new LinkedList<KVariant>();
		int i = 0;
		for(KVariant kv : kvList){
			if (kv.getMsmConstruct().getMsmReferenceCollection2().size() == 0)
			{
				nullInDegree.add(kv);
			}
		}
		removed.addAll(nullInDegree);
		result.addAll(nullInDegree);
        do {
	        for(KVariant kv : kvList) {
	        	if(!removed.contains(kv)) {
	        		i = computeReferenceSizes(kv, removed);
	        		if (i == 0) {
	    				result.add(kv);
	    				removed.add(kv);}
	                }
            }
        } while(result.size() != kvList.size());
        Collections.reverse(result);
        return result;
    }

 private int computeReferenceSizes(KVariant kv, List<KVariant> removed) {
        Collection<MsmReference> refs = kv.getMsmConstruct().getMsmReferenceCollection2();
        int size = 0;

        for(MsmReference ref : refs) {
        	// containsAll compares KVariants by identity, so generateKVariants must return the
        	// same cached objects that kvList holds.
        	if (!removed.containsAll(ref.getOwnerconstructoid().generateKVariants()))
        		size++;
        }
        return size;
    }


}
