package org.synonix.commons.beans.model;

import org.synonix.commons.beans.AbstractBean;

/**
 * This class represents a definition of a feature (property) 
 * associated to a construct.
 *
 */
public class Property extends AbstractBean<Property> {
	
	private String type;
	/**
	 * Not kept in sync with Construct.addProperty; both sides must be set separately.
	 */
	private Construct ownerConstruct;
	private String defaultValue;
	/**
	 * Class constructor. Requires the name and the oid for the instance of
	 * the {@link Property}. <p>Causes the following object graph to be build:
	 * <pre> 
	 * 							   * 
	 * 		   this.metainfo ------> null	</pre>
	 * @param oid
	 * 			The object identifier for {@link AbstractBean}
	 * @param name
	 * 			The name of the property.
	 */
	public Property(int oid, String name) {
		super(oid, name);
	}
	
	
	/**
	 * Class constructor. Requires the name, the oid and the metaInfo for the instance of
	 * the {@link Property}. 
	 * @param oid
	 * 			The object identifier for {@link AbstractBean}
	 * @param name
	 * 			The name of the property.
	 * @param metaProperty
	 * 			The metamodel property for this property instance
	 */
	public Property(int oid, String name, Property metaProperty ) {
		// When the meta property is a root, the oid path stays [oid]; otherwise its oid follows
		// this one.
		super(oid, name, metaProperty );
	}
	
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	/**
	 * @return the type of the property
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Sets the type of the property as a String.
	 * @param type - The String representing the type of the property
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * @return the {@link Construct} which owns this property
	 */
	public Construct getOwnerConstruct() {
		return ownerConstruct;
	}
	
	/**
	 * Sets the owner of this property
	 * @param construct
	 * 			The {@link Construct} which owns this property
	 */
	public void setOwnerConstruct(Construct construct) {
		this.ownerConstruct = construct;
	}
	

	/**
	 * Performs a pretty basic check on the Name of this property
	 * @param propertyName
	 * 			The name of the property	
	 * @return
	 * 			<b>true</b> if the name of the property has been set, <b>false</b> otherwise
	 */
	public static boolean isValidName(String propertyName) {
		// Only null and the empty string fail; a name made of blanks passes.
		if(propertyName == null || propertyName.equals(""))
			return false;
		else
			return true;
	}

	/**
	 * Performs a pretty basic check on the Type of this property
	 * @param propertyName
	 * 			The type of the property	
	 * @return
	 * 			<b>true</b> if the type of the property has been set, <b>false</b> otherwise
	 */

	public static boolean isValidType(String propertyName) {
		// Checks a type string despite the parameter name, using the same rule as isValidName.
		if(propertyName == null || propertyName.equals(""))
			return false;
		else
			return true;
	}	
	
}
