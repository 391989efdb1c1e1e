/*
 * Describes a reference built from plain values with no wrapped bean: null goes to the superclass
 * in the bean's place, and the reference type is held in a field.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import org.synonix.commons.beans.model.Reference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;

/**
 * An instance reference.
 */
public class InstanceReference extends AbstractReference {

	private static final long serialVersionUID = 1L;
	
	private transient Reference.ReferenceType type;

	/**
	 * Complete constructor.
	 */
	public InstanceReference(AbstractReference parent, int oid, String name, 
			Reference.ReferenceType type, AbstractConstruct owner, AbstractConstruct target) {
		super(parent, null, owner, target, oid, name);
		this.type = type;
	}

	/**
	 * Constructor without owner and target objects.
	 */
	public InstanceReference(AbstractReference parent, int oid, String name, 
			 Reference.ReferenceType type) {
		// Owner and target stay null with this constructor.
		this(parent, oid, name, type, null, null);
	}	

	@Override
	public Reference.ReferenceType getType() {
		return this.type;
	}

	@Override
	public String getTypeAsString() {
		// String concatenation turns a null type into the text "null" instead of throwing.
		return "" + this.type;
	}

}
