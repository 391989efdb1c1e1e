/*
 * Adapts a SchemeObject bean into an AbstractConstruct whose parent is the adapter of its
 * meta-info Construct. Children are created on demand through the shared flyweight factory, which
 * keeps separate caches for scheme and super-scheme elements, chosen by this adapter's
 * isSuperScheme flag. Lexical state is read from and written to the meta-info Construct, not the
 * scheme object.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import java.util.Collection;
import java.util.LinkedList;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;

public class SchemeObjectAdapter extends AbstractConstruct {

	private static final long serialVersionUID = 1L;
	
	private transient SchemeObject schemeObject;
	/**
	 * Set from the owning structure and left false when none is given; it selects which factory
	 * maps cache this object's properties and references.
	 */
	private transient boolean isSuperScheme;
	
	
	/**
	 * @param s -> SchemeObject from which extract the data
	 * @param proxyStructure -> StructureSchemeAdapter that currently owns it
	 * @param parent -> Parent AbstractConstruct proxy of this object
	 */
	public SchemeObjectAdapter(StructureSchemeAdapter proxyStructure, ConstructAdapter parent, SchemeObject s) {
		super(proxyStructure, parent, s, s.getOID(), s.getName());
		this.schemeObject = s;
		if(proxyStructure != null)
			isSuperScheme =  proxyStructure.isSuperScheme();		
	}

	@Override
	protected Collection<AbstractProperty> doCreateAbstractProperties() {
		Collection<AbstractProperty> result = new LinkedList<AbstractProperty>();
		Collection<SchemeObjectProperty> properties = this.schemeObject.getProperties();
		for(SchemeObjectProperty p: properties){
			AbstractProperty ap = 
				AbstractConstructFlyweightFactory.sharedInstance.getSchemeProperty(p, this);
			result.add(ap);
		}
		return result;
	}

	@Override
	protected Collection<AbstractReference> doCreateAbstractReferences() {
		Collection<AbstractReference> result = new LinkedList<AbstractReference>();
		Collection<SchemeObjectReference> references = this.schemeObject.getReferences();
		for(SchemeObjectReference r: references){
			SchemeObject val = r.getValue();
			// References with no value are skipped, so no SchemeReference is built here for an
			// unset link, even though the factory accepts a null value.
			if(val != null){
				SchemeObjectAdapter target = AbstractConstructFlyweightFactory.sharedInstance.getSchemeObject(val, this.getStructure());
				AbstractReference ar = 
					AbstractConstructFlyweightFactory.sharedInstance.getSchemeReference(r, this, target);
				result.add(ar);
			}
		}
		return result;
	}

	@Override
	public boolean isLexical() {
		Construct c = this.schemeObject.getMetaInfo();
		return c.isLexical();
	}

	public boolean isSuperScheme(){
		return isSuperScheme;
	}

	@Override
	public void setLexical(boolean lexical) {
		Construct c = this.schemeObject.getMetaInfo();
		c.setLexical(lexical);		
	}
	
	@Override
	public String getTypeString() {
		return "Scheme Element";
	}

}
