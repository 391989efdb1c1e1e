/*
 * Wraps a model Property as an AbstractProperty, delegating type, name and OID to the bean. The
 * factory supplies the parent property, which it takes from the bean's meta-info.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import org.synonix.commons.beans.model.Property;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;

/**
 * The AbstractProperty Proxy Class wrapping a model Property.
 */
public class ConstructProperty extends AbstractProperty {

	private static final long serialVersionUID = 1L;
	
	private transient Property property;
	
	public ConstructProperty(ConstructAdapter construct, ConstructProperty parent, Property property) {
		super(construct, parent, property, property.getOID(), property.getName());
		this.property = property;
	}
	
	public void setName(String name){
		this.property.setName(name);
	}
	
	public void setOID(int OID){
		this.property.setOID(OID);
	}
	
	/**
	 * Always null: a model property carries only a type, while SchemeProperty returns the
	 * scheme-level value.
	 */
	@Override
	public String getValue() {
		return null;
	}

	@Override
	public String getType() {
		return this.property.getType();
	}

}
