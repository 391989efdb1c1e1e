/*
 * Builds an AbstractConstruct from plain values rather than from a wrapped bean, holding
 * properties and references in collections given up front. The constructor scans the properties
 * once to pick out a display value and a Java type, which toString and getType later return.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import java.util.Collection;
import java.util.LinkedList;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.commons.utils.TypeTranslator;

/**
 * Models an instance object on the model.
 */
public class InstanceObject extends AbstractConstruct {
	
	private static final long serialVersionUID = 1L;
	
	private transient boolean lexical;
	
	/**
	 * Field initializers run after the superclass constructor returns, so these empty lists remain
	 * when null collections are passed in.
	 */
	private transient Collection<AbstractProperty> abstractProperties = new LinkedList<AbstractProperty>();
	private transient Collection<AbstractReference> abstractReferences = new LinkedList<AbstractReference>();

	private String value;
	private Object type;
	
	/**
	 * Complete constructor.
	 */
	public InstanceObject(MultiDirectionAbstractStructure structure, AbstractConstruct parent,
			int oid, String name, boolean isStatic, Collection<AbstractProperty> abstractProperties,
			Collection<AbstractReference> abstractReferences){
		super(structure, parent, oid, name);
		
		this.lexical = isStatic;
		// Default display value, replaced below by a property named "value". For properties named
		// "type" and then "value", type becomes the translation of the first one's value and value
		// becomes the second one's value; if several properties share a name, the last one wins.
		this.value = super.getDescription();
		
		if(abstractProperties != null){
			// The caller's collection is stored, not copied, so later changes to it show through
			// doCreateAbstractProperties.
			this.abstractProperties = abstractProperties;
			
			for(AbstractProperty p : abstractProperties) {
				if(p.getName().equals("type")) {
					this.type = TypeTranslator.getJavaType(p.getValue());
				}
				if(p.getName().equals("value")) {
					this.value = p.getValue();
				}
			}
		}
		
		if(abstractReferences != null){
			this.abstractReferences = abstractReferences;
		}
	}
	
	/**
	 * Constructor without properties and references.
	 */
	public InstanceObject(MultiDirectionAbstractStructure structure, AbstractConstruct parent,
			int oid, String name, boolean isStatic){
		this(structure, parent, oid, name, isStatic, null, null);
	}
	
	@Override
	protected Collection<AbstractProperty> doCreateAbstractProperties() {
		return this.abstractProperties;
	}

	@Override
	protected Collection<AbstractReference> doCreateAbstractReferences() {
		return this.abstractReferences;
	}

	@Override
	public boolean isLexical() {
		return this.lexical;
	}
	
	@Override
	public String toString() {
		return this.value;
	}

	@Override
	public void setLexical(boolean lexical) {
		this.lexical = lexical;
	}

	public Object getType() {
		return this.type;
	}

	@Override
	public String getTypeString() {
		return "Instance Object";
	}
	
	
	
}
