package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.SchemeObjectReference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;

public class SchemeReference extends AbstractReference {

	private static final long serialVersionUID = 1L;
	
	private transient SchemeObjectReference schemeReference;
			
	/**
	 * Create a reference on given proxy->proxy' direction
	 * @param parent -> Parent ConstructReferenceProxy that built the reference duality
	 * @param schemeReference -> Reference from which extract the data
	 * @param owner -> Owner of the Reference in this directionality only
	 * @param target -> Target of the Reference in this directionality only
	 */
	public SchemeReference(ConstructReference parent, SchemeObjectReference schemeReference, SchemeObjectAdapter owner, 
					SchemeObjectAdapter target) {
		// OID and name come from the meta Reference. The parent is null when the reference has no
		// target.
		super(parent, schemeReference, owner, target, schemeReference.getMetaInfo().getOID(), schemeReference.getMetaInfo().getName());
		// Checked only with assertions enabled, and only after the superclass has already been
		// initialised.
		assert(owner != null);
		this.schemeReference = schemeReference;
	}

	@Override
	public Reference.ReferenceType getType() {
		return this.schemeReference.getMetaInfo().getType();	
		
	}

	@Override
	public String getTypeAsString() {
		return this.schemeReference.getMetaInfo().getTypeAsString();
	}

}
