/*
 * Adapts a model Construct bean into an AbstractConstruct node, reading its lexical state from the
 * bean and writing name, OID and lexical changes back to it. Its properties and references are
 * built on demand through the shared AbstractConstructFlyweightFactory, which caches one adapter
 * per key, so repeated calls return the same child objects.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import java.util.Collection;
import java.util.LinkedList;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;

public class ConstructAdapter extends AbstractConstruct  {

	private static final long serialVersionUID = 1L;
	
	private transient Construct construct;
	/**
	 * Copied from the structure when this adapter is built, and left false if no structure is
	 * given. The factory reads it to key this construct's children under SUPERMODELVALUE instead
	 * of under this construct's OID.
	 */
	private transient boolean isSuperModelConstruct;
	
	public ConstructAdapter(StructureModelAdapter structure, ConstructAdapter parent, Construct construct) {
		super(structure, parent, construct, construct.getOID(), construct.getName());
		this.construct = construct;
		if(structure != null)
			isSuperModelConstruct = structure.isSuperModel();
	}

	@Override
	protected Collection<AbstractProperty> doCreateAbstractProperties() {
		Collection<AbstractProperty> result = new LinkedList<AbstractProperty>();
		Collection<Property> properties = this.construct.getProperties();
		for(Property p: properties){
			AbstractProperty ap = AbstractConstructFlyweightFactory.sharedInstance.getConstructProperty(p, this);
			result.add(ap);
		}
		return result;
	}

	@Override
	protected Collection<AbstractReference> doCreateAbstractReferences() {
		Collection<AbstractReference> result = new LinkedList<AbstractReference>();
		Collection<Reference> references = this.construct.getReferences();
		for(Reference r: references){
			// The target is resolved in this adapter's own structure, so the factory creates its
			// adapter on demand if it is not yet cached.
			ConstructAdapter target = AbstractConstructFlyweightFactory.sharedInstance.getConstructAdapter(r.getTargetConstruct(),this.getStructure());
			AbstractReference ar = AbstractConstructFlyweightFactory.sharedInstance.getConstructReference(r, this, target);
			result.add(ar);
		}
		return result;
	}
	
	@Override
	public boolean isLexical() {
		return this.construct.isLexical();
	}

	/**
	 * Writes only to the wrapped bean; the name and OID passed to the superclass at construction
	 * are not changed here.
	 */
	public void setName(String name){
		this.construct.setName(name);
	}
	
	public void setOID(int OID){
		this.construct.setOID(OID);
	}
	
	public boolean isSuperModelConstruct(){
		return isSuperModelConstruct;
	}

	@Override
	public void setLexical(boolean lexical) {
		this.construct.setLexical(lexical);		
	}

	@Override
	public String getTypeString() {
		return "Construct";
	}
}
