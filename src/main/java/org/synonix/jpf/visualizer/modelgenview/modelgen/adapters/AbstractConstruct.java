/*
 * Base for constructs held by a structure, linking them to their structure and to other constructs
 * through one hard link and any number of weak links. Subclasses supply the property and reference
 * collections. The getters build those collections on first access and cache them, and the owning
 * structure triggers their creation when it loads.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters;

import java.util.Collection;
import java.util.LinkedList;

public abstract class AbstractConstruct extends ProxyBaseInfo<AbstractConstruct> {

	private transient Collection<AbstractProperty> abstractProperties = null;
	private transient Collection<AbstractReference> abstractReferences = null;
	/**
	 * Transient, like the caches above; it is set at construction and can be replaced through
	 * setStructure.
	 */
	private transient MultiDirectionAbstractStructure structure;
	/**
	 * Starts as an empty list; setWeakLinks replaces the whole collection rather than copying it.
	 */
	private Collection<AbstractConstruct> weakLinks = new LinkedList<AbstractConstruct>();
	private AbstractConstruct hardLink;

	protected abstract Collection<AbstractProperty> doCreateAbstractProperties();
	protected abstract Collection<AbstractReference> doCreateAbstractReferences();
	public abstract boolean isLexical();
	public abstract void setLexical(boolean lexical);

	public AbstractConstruct(MultiDirectionAbstractStructure structure,AbstractConstruct parent, int oid, String name) {
		this(structure, parent, null, oid, name);
	}

	public AbstractConstruct(MultiDirectionAbstractStructure structure,AbstractConstruct parent, Object realSubject, int oid,
			String name) {
		super(parent, realSubject, oid, name);
		this.structure = structure;
	}

	/* Le properties vengono create al primo accesso */
	public final Collection<AbstractProperty> getAbstractProperties() {
		if (abstractProperties == null) {
			this.abstractProperties = doCreateAbstractProperties();
		}
		return abstractProperties;
	}

	/* Le references vengono create al primo accesso */
	public final Collection<AbstractReference> getAbstractReferences() {
		if (abstractReferences == null) {
			this.abstractReferences = doCreateAbstractReferences();
		}
		return abstractReferences;
	}
	
	@Override
	public MultiDirectionAbstractStructure getStructure() {
		return structure;
	}
	
	public void setStructure(MultiDirectionAbstractStructure structure) {
		this.structure = structure;
	}

	/**
	 * Called by MultiDirectionAbstractStructure.load for each construct right after the structure
	 * builds them.
	 */
	public final void createPropertiesAndReferences() {
		this.doCreateAbstractProperties();
		this.doCreateAbstractReferences();
	}

	@Override
	public TypeID getTypeId() {
		return TypeID.AbstractConstruct;
	}
	
	public void setWeakLinks(Collection<AbstractConstruct> weakLinks) {
		this.weakLinks = weakLinks;
	}
	
	public void setHardLink(AbstractConstruct hardLink) {
		this.hardLink = hardLink;
	}
	
	public AbstractConstruct getHardLink() {
		return this.hardLink;
	}
	
	public Collection<AbstractConstruct> getWeakLinks() {
		return this.weakLinks;
	}
}
