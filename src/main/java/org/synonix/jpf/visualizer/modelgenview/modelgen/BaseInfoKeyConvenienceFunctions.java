/*
 * Looks up already registered super-model scheme objects and instance objects by their OIDs,
 * without having the objects at hand. Each function turns off registry saving, builds throwaway
 * beans and adapters that mirror the parent chain, only to compute the sid that chain produces,
 * then turns saving back on and fetches the real object stored under that sid.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.BaseInfo;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.ConstructAdapter;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.InstanceObject;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp.SchemeObjectAdapter;

public class BaseInfoKeyConvenienceFunctions {

	public static SchemeObjectAdapter getSuperModelSchemeObject(int smConstructOID, int smSchemeObjectOID) {
		// With saving off, the temporary adapters are not put into the registry, so they cannot
		// overwrite the real entry that has the same sid.
		BaseInfo.setSaveDatabaseEnabled(false);
		Construct c = new Construct(smConstructOID, null);
		ConstructAdapter smConstruct = new ConstructAdapter(null,null,c);
		
		SchemeObject s = new SchemeObject(smSchemeObjectOID, null, c);
		AbstractConstruct smSchemeObject = new SchemeObjectAdapter(null, smConstruct, s);

		// The sid depends only on the OIDs and type ids along the parent chain, so the probe
		// object yields the same key as the registered one.
		String sid = smSchemeObject.getSid();
		BaseInfo.setSaveDatabaseEnabled(true);
		// Returns null when nothing is registered under the sid; the cast fails if a different
		// kind of object holds that key.
		return (SchemeObjectAdapter) BaseInfo.getDatabase().get(sid);
		
	}

	public static InstanceObject getInstanceObject(int smConstructOID, int smSchemeObjectOID, int smInstanceObjectOID) {
		BaseInfo.setSaveDatabaseEnabled(false);
		Construct c = new Construct(smConstructOID, null);
		ConstructAdapter smConstruct = new ConstructAdapter(null,null, c);
		
		SchemeObject s = new SchemeObject(smSchemeObjectOID, null, c);
		AbstractConstruct smSchemeObject = new SchemeObjectAdapter(null, smConstruct, s);
		
		// The instance probe hangs under the scheme-object probe, so its sid extends the scheme
		// object's sid with the instance OID.
		AbstractConstruct smInstanceObject = new InstanceObject(null, smSchemeObject, smInstanceObjectOID, null, false);
		String sid = smInstanceObject.getSid();
		
		BaseInfo.setSaveDatabaseEnabled(true);
		return (InstanceObject) BaseInfo.getDatabase().get(sid);
	}

}
