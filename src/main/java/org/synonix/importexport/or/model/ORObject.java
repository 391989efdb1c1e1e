/*
 * Extends OOObject with the complex-type instances an object owns. It also has setters that swap
 * the inherited value and reference component vectors. toString appends each complex component,
 * indented, after the text of the superclass.
 */
package org.synonix.importexport.or.model;

import java.util.Vector;

import org.synonix.importexport.oo.model.OOObject;
import org.synonix.importexport.oo.model.ReferenceComponent;
import org.synonix.importexport.oo.model.ValueComponent;

public class ORObject  extends OOObject{	
	private Vector<ComplexTypeComponent> complexComponets = new Vector<ComplexTypeComponent>();

	public ORObject(int objectOID, ORClass orClass) {
		super(objectOID, orClass);
	}
	
	public Vector<ComplexTypeComponent> getComplexComponets() {
		return complexComponets;
	}


	
	public boolean addComplexTypeComponent(ComplexTypeComponent o){
		return complexComponets.add(o);
	}
	
	/**
	 * Stores the caller's vector itself in place of the inherited one, so later changes to that
	 * vector show up in this object.
	 */
	public void setValueComponent(Vector<ValueComponent> values){
		this.valueComponents = values;
	}
	public void setReferenceComponents(Vector<ReferenceComponent> references){
		this.referenceComponents = references;
	}
	
	/**
	 * Each complex component ends with a newline, so every one is printed on its own tab-indented
	 * line.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder(super.toString());
		
		for(ComplexTypeComponent complexComponent : complexComponets)
			{
				sb.append("\t");
				sb.append(complexComponent.toString());
			}
		return sb.toString();
	}

}
