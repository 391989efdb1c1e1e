package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;

/**
 * An instance property: it wraps no bean, its type and value are read from the instance tables.
 * Its parent is the scheme property it instantiates.
 */
public class InstanceProperty extends AbstractProperty {

	private static final long serialVersionUID = 1L;

	private String type;

	private String value;

	/**
	 * The owning instance object does not exist yet, so the construct is the one of the scheme
	 * property.
	 */
	public InstanceProperty(AbstractProperty parent, int oid, String name, String type, String value) {
		super(parent.getAbstractConstruct(), parent, oid, name);
		this.type = type;
		this.value = value;
	}

	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public String getValue() {
		return this.value;
	}
}
