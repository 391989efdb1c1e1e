/*
 * Adapts a scheme-level property, taking its OID, name and type from the meta-info model Property
 * and only its value from the scheme property itself.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;

public class SchemeProperty extends AbstractProperty {

	private static final long serialVersionUID = 1L;
	
	private transient SchemeObjectProperty schemeProperty;
	
	public SchemeProperty(SchemeObjectAdapter schemeObject, ConstructProperty parent, SchemeObjectProperty schemeProperty) {
		// Because the OID comes from the meta-info, scheme properties that share one model
		// property get the same OID.
		super(schemeObject, parent, schemeProperty,  schemeProperty.getMetaInfo().getOID(), schemeProperty.getMetaInfo().getName());
		this.schemeProperty = schemeProperty;
	}

	@Override
	public String getType() {
		return this.schemeProperty.getMetaInfo().getType();	
	}

	@Override
	public String getValue() {
		return this.schemeProperty.getValue();
	}
}
