package org.synonix.commons.beans.model;

import org.synonix.commons.beans.AbstractBean;
import org.synonix.commons.utils.Validator;

/**
 * This is the class which represents a uni-directional reference for a construct.
 * <p>It is used to represent associations between constructs or to make the navigation
 * possible among two different constructs.
 *
 */
public class Reference extends AbstractBean<Reference> {
	
	/**
	 * Owner and target are plain fields; Construct.addReference sets neither.
	 */
	private Construct ownerConstruct;
	private Construct targetConstruct;
	private ReferenceType type; 

	/**
	 * Class constructor. Requires the name and the oid for the instance of
	 * the {@link Reference}. <p>Causes the following object graph to be build:
	 * <pre> 
	 * 							   * 
	 * 		   this.metainfo ------> null	</pre>
	 * @param oid
	 * 			The object identifier for {@link AbstractBean}
	 * @param name
	 * 			The name of the reference.
	 */
	public Reference(int oid, String name) {
		super(oid, name);
	}

	/**
	 * Class constructor. Requires the name, the oid and the metaInfo for the instance of
	 * the {@link Reference}. 
	 * @param oid
	 * 			The object identifier for {@link AbstractBean}
	 * @param name
	 * 			The name of the reference.
	 * @param metaReference
	 * 			The metamodel reference for this reference instance
	 */
	public Reference(int oid, String name, Reference metaReference) {
		super(oid, name, metaReference);
	}
	
	
	/**
	 * @return the {@link Construct} which this reference is directed to
	 */
	public Construct getTargetConstruct() {
		return targetConstruct;
	}
	
	/**
	 * Sets the {@link Construct} to which this reference is directed to
	 * @param construct 
	 * 			the destination for this reference
	 */
	public void setTargetConstruct(Construct construct) {
		this.targetConstruct = construct;
	}
	
	/**
	 * @return the owner of this reference
	 */
	public Construct getOwnerConstruct() {
		return ownerConstruct;
	}
	
	/**
	 * Sets the owner of this reference
	 * @param construct
	 * 			The {@link Construct} which owns this reference.
	 */
	public void setOwnerConstruct(Construct construct) {
		this.ownerConstruct = construct;
	}
	
	
	/**
	 * Performs a pretty basic check on the Name of this reference
	 * @param referenceName
	 * 			The name of the reference	
	 * @return
	 * 			<b>true</b> if the name of the reference has been set, <b>false</b> otherwise
	 */
	public static boolean isValidName(String referenceName) {
		// Unlike Construct.isValidName, no reserved characters are passed.
		return Validator.isValidString(referenceName);
	}

	/**
	 * Valid values for a reference type.
	 * 
	 *
	 */
	public enum ReferenceType {
		RELATION,
		DESCRIPTION;
	}
	
	public void setType(ReferenceType type) {
		this.type = type;
	}
	
	public void setType(String typeString) {
		// Matches constant names case-insensitively, so "relation" and "Description" both work.
		// Any other text throws IllegalArgumentException, and null throws NullPointerException.
		for(ReferenceType type: ReferenceType.values()) {
			if (typeString.equalsIgnoreCase(type.toString())) {
				this.type = type;
				return;
			}
		}
		throw new IllegalArgumentException("\"" + typeString + "\" is an illegal type for a " +
		"Reference object.");
	}
    
    public ReferenceType getType() {
            return this.type;
    }
    
    public String getTypeAsString() {
    	// Returns "relation" or "description", which setType(String) accepts back. Throws
    	// NullPointerException while no type is set.
    	return this.type.toString().toLowerCase();
    }
	
	public String toString() {
		return getName() + " - " + (this.type == null ? null : getTypeAsString());
	}
}
