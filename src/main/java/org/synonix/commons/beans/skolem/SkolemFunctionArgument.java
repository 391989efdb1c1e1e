package org.synonix.commons.beans.skolem;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.utils.Validator;

/**
 * Bean representing a skolem function argument.
 */
public class SkolemFunctionArgument {
	
	/**
	 * Database identifier.
	 */
	private int OID;
	
	/**
	 * Variable name.
	 */
	private String name = null;
	
	/**
	 * Variable type.
	 */
	private String type = null;
	
	/**
	 * Construct used to bind the variable type.
	 */
	private Construct sourceConstruct = null;
	
	/**
	 * OID starts at -1 rather than the int default 0. Name, type and sourceConstruct stay null.
	 */
	public SkolemFunctionArgument() {
		OID = -1;
		name = null;
		type = null;
	}
	
	/**
	 * Values are stored as given; isValidName and isValidType are not applied.
	 */
	public SkolemFunctionArgument(int OID, String name, String type, Construct sourceConstruct)
	{
		this.OID = OID;
		this.name = name;
		this.type = type;
		this.sourceConstruct = sourceConstruct;
	}
	
	/**
	 * Returns whether the name is valid.
	 * 
	 * @param name name to check
	 * @return whether the name is valid
	 */
	public static boolean isValidName(String name) {
		if (!Validator.isValidString(name))
			return false;
		return true;
	}
	
	/**
	 * Returns whether the type is valid.
	 * 
	 * @param type the type to check
	 * @return whether the type is valid
	 */
	public static boolean isValidType(String type) {
		if (!Validator.isValidString(type))
			return false;
		// Only "integer" and "varchar" are accepted, ignoring case: "VARCHAR" passes, "int" and
		// "text" fail.
		if (!(type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("varchar")))
			return false;
		return true;
	}
	
	/**
	 * Returns database identifier.
	 * 
	 * @return the identifier
	 */
	public int getOID() {
		return OID;
	}

	/**
	 * Sets database identifier.
	 * 
	 * @param oid the identifier to set
	 */
	public void setOID(int oid) {
		OID = oid;
	}

	/**
	 * Returns the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name the name to be set
	 */
	public void setName(String name) {
		// No check here, so a name that isValidName would reject can still be set.
		this.name = name;
	}

	/**
	 * Returns type.
	 * 
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the type.
	 * 
	 * @param type the type to be set
	 */
	public void setType(String type) {
		// No check here; isValidType is not applied.
		this.type = type;
	}

	/**
	 * Returns the source construct used to bind variable type.
	 * 
	 * @return the source construct
	 */
	public Construct getSourceConstruct() {
		return sourceConstruct;
	}

	/**
	 * Sets the source construct used to bind variable type.
	 * 
	 * @param sourceConstruct the source construct to set
	 */
	public void setSourceConstruct(Construct sourceConstruct) {
		this.sourceConstruct = sourceConstruct;
	}

}
