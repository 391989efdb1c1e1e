/*
 * Wraps a model Reference as an AbstractReference between an owner and a target construct, taking
 * its OID and name from the bean at construction. The type and its text form are read from the
 * bean on each call, while setName and setOID write into the bean.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import org.synonix.commons.beans.model.Reference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;

public class ConstructReference extends AbstractReference {

	private static final long serialVersionUID = 1L;
		
	private transient Reference reference;
	
	public ConstructReference
		(ConstructReference parent, Reference reference, AbstractConstruct owner, AbstractConstruct target){
		super(parent, reference, owner, target, reference.getOID(), reference.getName());
		this.reference = reference;
	}
	
	public void setName(String name){
		this.reference.setName(name);
	}
	
	public void setOID(int OID){
		this.reference.setOID(OID);
	}

	@Override
	public Reference.ReferenceType getType() {
		return this.reference.getType();
	}

	@Override
	public String getTypeAsString() {
		return this.reference.getTypeAsString();
	}
}
