/*
 * Base for a property of a construct. It takes its structure from the owning construct and derives
 * its type label from it, while subclasses supply the value and type strings.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters;

public abstract class AbstractProperty extends ProxyBaseInfo<AbstractProperty> {
	
	private transient AbstractConstruct construct;
	
	public abstract String getValue();
	public abstract String getType();
	
	public AbstractProperty(AbstractConstruct construct, AbstractProperty parent, int oid, String name) {
		this(construct, parent, null, oid, name);
	}
	
	public AbstractProperty(AbstractConstruct construct, AbstractProperty parent, Object realSubject,int oid, String name) {
		super(parent, realSubject,  oid, name);
		this.construct = construct;
	}
	
	public AbstractConstruct getAbstractConstruct() {
		return construct;
	}
		
	@Override
	public TypeID getTypeId() {
		return TypeID.AbstractProperty;
	}
	
	@Override
	public String getTypeString() {
		// For a construct whose type string is "X", this yields "X's Property"; it needs a
		// non-null construct.
		return construct.getTypeString() + "'s Property";
	}
	
	@Override
	public MultiDirectionAbstractStructure getStructure() {
		// Properties keep no structure of their own, so moving the construct to another structure
		// moves its properties too.
		return construct.getStructure();
	}

}
