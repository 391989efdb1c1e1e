/*
 * Base for a reference from an owner construct to a target construct. Structure and type label
 * come from the owner. Unlike other BaseInfo objects, equality is by identity instead of by sid,
 * so two references with the same sid remain distinct.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters;

import org.synonix.commons.beans.model.Reference;

public abstract class AbstractReference extends
		ProxyBaseInfo<AbstractReference> {

	private transient AbstractConstruct owner = null;
	private transient AbstractConstruct target = null;

	public abstract Reference.ReferenceType getType();

	public abstract String getTypeAsString();

	public AbstractReference(AbstractReference parent,
			AbstractConstruct owner, AbstractConstruct target, int oid,
			String name) {
		// Delegates with no real subject, so hashCode falls back to the inherited sid hash.
		this(parent, null, owner, target, oid, name);
	}

	public AbstractReference(AbstractReference parent, 
			Object realSubject, AbstractConstruct owner,
			AbstractConstruct target, int oid, String name) {
		super(parent, realSubject, oid, name);
		this.owner = owner;
		this.target = target;
	}

	public void setOwner(AbstractConstruct owner) {
		this.owner = owner;
	}

	public void setTarget(AbstractConstruct target) {
		this.target = target;
	}

	public final AbstractConstruct getOwner() {

		return owner;
	}

	public final AbstractConstruct getTarget() {
		return target;
	}

	@Override
	public TypeID getTypeId() {
		return TypeID.AbstractReference;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result;
		
		if (obj != null && obj instanceof BaseInfo)
		{
			result = this == obj;
		}
		else
		{
			result = false;
		}
		
		return result;
	}

	@Override
	public int hashCode() {
		int result;
		
		if (realSubject == null)
		{
			result = super.hashCode();
		}
		else
		{
			result = realSubject.hashCode();
		}
		
		return result;
	}
	
	@Override
	public String getTypeString() {
		// For an owner whose type string is "X", this yields "X's Reference"; it needs a non-null
		// owner.
		return owner.getTypeString() + "'s Reference";
	}
	
	@Override
	public MultiDirectionAbstractStructure getStructure() {
		return owner.getStructure();
	}
}
