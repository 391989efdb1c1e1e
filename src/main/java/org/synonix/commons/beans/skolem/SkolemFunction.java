package org.synonix.commons.beans.skolem;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.utils.Validator;

/**
 * Bean representing a skolem function.
 */
public class SkolemFunction {
	
	/**
	 * Database identifier.
	 */
	private int OID;
	
	/**
	 * Function name.
	 */
	private String name;
	
	/**
	 * Construct for wich the function was built.
	 */
	private Construct ownerConstruct;
	
	/**
	 * Function arguments.
	 */
	private Collection<SkolemFunctionArgument> arguments;
	
	{
		// Runs before any constructor, so arguments is never null until setArguments replaces it.
		arguments = new LinkedList<SkolemFunctionArgument>();
	}
	
	/**
	 * This method tests if the name is valid.
	 * @param name the name that be tested
	 * @return a boolean value - true if the name is valid, else false.
	 */
	public static boolean isValidName(String name) {
		// Validity rests entirely on Validator.isValidString; no other rule is applied to function
		// names.
		if (!Validator.isValidString(name))
			return false;
		return true;
	}
	
	/**
	 * Returns wether contains argument.
	 * 
	 * @param argument the argument to check
	 * @return if this function contains sent argument
	 */
	public boolean contains(SkolemFunctionArgument argument) {
		// Names are matched ignoring case, so an argument "Key" counts as present when "key" is
		// stored. A null argument throws NullPointerException. addArgument does not call this, so
		// duplicates can still be added.
		Iterator<SkolemFunctionArgument> itArguments = arguments.iterator();
		SkolemFunctionArgument element;
		while (itArguments.hasNext()) {
			element = itArguments.next();
			if (element.getName().equalsIgnoreCase(argument.getName()))
				return true;
		}
		return false;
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
	 * Returns all function arguments.
	 * 
	 * @return the arguments collection
	 */
	public Collection<SkolemFunctionArgument> getArguments() {
		// Returns the live collection, so changes made through it change this function's
		// arguments.
		return arguments;
	}

	/**
	 * Sets all function arguments.
	 * 
	 * @param arguments the arguments to be set
	 */
	public void setArguments(Collection<SkolemFunctionArgument> arguments) {
		// Keeps the given collection itself. addArgument later adds into it, and a null here makes
		// contains and addArgument throw.
		this.arguments = arguments;
	}

	/**
	 * Returns function name.
	 * 
	 * @return the skolem function name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets function name.
	 * 
	 * @param name the skolem function name to be set
	 */
	public void setName(String name) {
		// Only null is rejected; isValidName is not applied here.
		if (name == null) 
			throw new IllegalArgumentException("The construct can't be null.");
		this.name = name;
	}
	
	/**
	 * Returns construct for wich the object was built.
	 * 
	 * @return the owner construct
	 */
	public Construct getOwnerConstruct() {
		return ownerConstruct;
	}
	
	/**
	 * Sets construct for wich the object was built.
	 * 
	 * @param ownerConstruct the owner construct to set
	 */
	public void setOwnerConstruct(Construct ownerConstruct) {
		this.ownerConstruct = ownerConstruct;
	}
	
	/**
	 * Adds a new skolem function argument.
	 * @param argument the argument that be added
	 */
	public void addArgument(SkolemFunctionArgument argument)
	{
		(this.arguments).add(argument);
	}

}
