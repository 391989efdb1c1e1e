/*
 * Type tags whose ordinal is built into every sid, so adding or reordering constants changes all
 * sids and the registry lookups that rely on them.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters;

public enum TypeID {
	AbstractStructure,
	Model,
	Scheme,
	
	AbstractConstruct,
	AbstractProperty,
	AbstractReference,
}
