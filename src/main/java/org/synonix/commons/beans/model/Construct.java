package org.synonix.commons.beans.model;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.synonix.commons.beans.AbstractBean;
import org.synonix.commons.utils.Validator;

/**
 * Class representing a construct in MDM. 
 * <p>A construct is a general description of an entity or concept. In a 
 * multi-layered context, a construct has a precise set of properties that it 
 * transmits to all the instances.
 *  
 *
 */
public class Construct extends AbstractBean<Construct> {
	
	private boolean isLexical;
	
	private Collection<Property> properties = new LinkedList<Property>();
	private Collection<Reference> references = new LinkedList<Reference>();
	private Collection<Construct> dependencies = new LinkedList<Construct>();
	/**
	 * Holds every non-null construct ever given to setMetaInfo, each once by equals. A replaced
	 * meta construct stays in the list.
	 */
	private Collection<Construct> superModelConstructs = new LinkedList<Construct>();
	
		
	/**
	 * Both formulas default to "true" until set.
	 */
	private String signature = "true";
	private String userBonds = "true";
	/**
	 * Class constructor. Brings only the name of the new instance,
	 * i.e. builds a new global {@link Construct}.
	 * 
	 * @param oid
	 * 			The object identifier for {@link AbstractBean}
	 * @param name
	 * 			The name of the construct.
	 */
	public Construct(int oid, String name) {
		super(oid, name);
	}
	
	/**
	 * Class constructor. Brings the new instance of {@link Construct}
	 * a name and a superstructure.
	 * 
	 * @param oid
	 * 			The object identifier for {@link AbstractBean}
	 * @param name
	 * 			The name of the construct.
	 * @param metaConstruct
	 * 			The metaObject for this construct.
	 */
	public Construct(int oid, String name, Construct metaConstruct) {
		super(oid, name, metaConstruct);
		if (metaConstruct != null)
			superModelConstructs.add(metaConstruct);
	}


	/**
	 * Also called from the AbstractBean constructor, before this class's field initializers run.
	 * The null test on metaConstruct is evaluated first, so a null argument never touches the
	 * collection.
	 */
	@Override
	public void setMetaInfo(Construct metaConstruct) {
		super.setMetaInfo(metaConstruct);
		
		// define the super model constructs collection impl
		if((metaConstruct != null) && (superModelConstructs != null) && !superModelConstructs.contains(metaConstruct))
			superModelConstructs.add(metaConstruct);
	}
	
	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUserBonds() {
		return userBonds;
	}

	public void setUserBonds(String userSignature) {
		this.userBonds = userSignature;
	}

	/**
	 * @return the collection of properties for this {@link Construct}.
	 */
	public Collection<Property> getProperties() {
		// Live collection: changes made by the caller change this construct.
		return properties;
	}

	/**
	 * @return the collection of references for this {@link Construct}.
	 */
	public Collection<Reference> getReferences() {
		return references;
	}

	/**
	 * Adds a new dependency for this {@link Construct}.
	 * 
	 * @param construct
	 * 			The new dependency to add.
	 */
	public void addDependency(Construct construct) {
		// Duplicates are not checked.
		dependencies.add(construct);
	}
	
	/**
	 * @return the collection of the dependencies for this {@link Construct}
	 */
	public Collection<Construct> getDependencies() {
		return dependencies;
	}

	/**
	 * Adds a new property for this {@link Construct}.
	 * 
	 * @param p
	 * 			The new property to add.
	 */
	public void addProperty(Property p) {
		properties.add(p);
	}

	/**
	 * Adds a new reference for this {@link Construct}.
	 * 
	 * @param r
	 * 			The new reference to add.
	 */
	public void addReference(Reference r) {
		references.add(r);
	}
	
	/**
	 * A control on the format of the name for new constructs
	 * 
	 * @param constructName
	 * 			The name of the new construct
	 * @return
	 * 			<b>true</b> if the name is valid, <b>false</b> otherwise
	 */
	public static boolean isValidName(String constructName) {
		// Both characters are passed to Validator as reserved.
		String[] reservedChars = {"_","-"};
		return Validator.isValidString(constructName, reservedChars);
	}

	/**
	 * @return
	 * 			the collection of references to supermodel construct that this
	 *  		construct is based upon
	 */
	
	public Collection<Construct> getSuperModelConstructs() {
		return superModelConstructs;
	}
	
	/**
	 * Sets the supermodel constructs
	 * @param superModelConstructs
	 * 				the collection of supermodel construct
	 */

	public void setSuperModelConstructs(Collection<Construct> superModelConstructs) {
		// The caller's collection is kept, not copied. Its first element becomes the meta info; an
		// empty collection leaves the meta info as it was.
		this.superModelConstructs = superModelConstructs;
		if(!this.superModelConstructs.isEmpty())
			setMetaInfo(superModelConstructs.iterator().next());
	}

	/**
	 * Gets a property inside this {@link Construct} by its OID.
	 * 
	 * @param propertyOID
	 * 			The OID of the property we want to get
	 * @return
	 * 			The property identified by <i>propertyOID</i>.
	 */
	public Property getProperty(int propertyOID) {
		return getProperty(propertyOID, null);
	}

	/**
	 * Gets a property inside this {@link Construct} by its Name.
	 * 
	 * @param propertyName
	 * 			The Name of the property we want to get
	 * @return
	 * 			The property named <i>propertyName</i>.
	 */
	public Property getProperty(String propertyName) {
		return getProperty(-1, propertyName);
	}

	/**
	 * Matches on OID or case-insensitive name, and the first hit in insertion order wins. Name
	 * lookups pass -1, so a property with OID -1 also matches; a null name never matches.
	 */
	private Property getProperty(int propertyOID, String propertyName) {
		

		for (Property p : properties) {
			if ((p.getOID()==propertyOID) || (p.getName().equalsIgnoreCase(propertyName))) 
				return p;
		}

		return null;
	}

	/**
	 * Gets a reference inside this {@link Construct} by its OID.
	 * 
	 * @param referenceOID
	 * 			The OID of the reference we want to get
	 * @return
	 * 			The reference identified by <i>referenceOID</i>.
	 */
	public Reference getReference(int referenceOID) {
		
		return getReference(referenceOID, null);
	}

	/**
	 * Gets a reference inside this {@link Construct} by its Name.
	 * 
	 * @param referenceName
	 * 			The Name of the reference we want to get
	 * @return
	 * 			The reference named <i>referenceName</i>.
	 */
	public Reference getReference(String referenceName) {
		
		return getReference(-1, referenceName);
	}

	/**
	 * Same matching rules as the property lookup above.
	 */
	private Reference getReference(int referenceOID, String referenceName) {
		
		for (Reference r : references) {
			if ((r.getOID()==referenceOID) || (r.getName().equalsIgnoreCase(referenceName))) return r;
		}

		return null;
	}

	/**
	 * Removes a property from this {@link Construct}.
	 * 
	 * @param property
	 * 			The property to remove
	 */
	public void removeProperty(Property property) {
		// Matches by name but removes the argument through equals (oid path and name), so a
		// same-named property that is not equal stays.
		for (Property p : properties) {
			if (p.getName().equalsIgnoreCase(property.getName())) {
				properties.remove(property);
				// Leaving the loop right after the removal avoids a
				// ConcurrentModificationException from the iterator.
				break;
			}
		}
	}

	/**
	 * @return <b>true</b> if this {@link Construct} is lexical, <b>false</b> otherwise.
	 */
	public boolean isLexical() {
		return isLexical;
	}

	/**
	 * Establishes if this {@link Construct} is lexical or not.
	 * 
	 * @param isLex
	 * 			<b>true</b> if is lexical, <b>false</b> otherwise
	 */
	public void setLexical(boolean isLex) {
		this.isLexical = isLex;
	}

	/**
	 * Checks if this {@link Construct} contains a reference with the specified name.
	 * 
	 * @param referenceName
	 * 			The name of the reference we want to check
	 * @return
	 * 			<b>true</b> if the reference exists, <b>false</b> otherwise.
	 */
	public boolean hasReference(String referenceName) {
		for (Reference r : references) {
			if (r.getName().equalsIgnoreCase(referenceName)) return true;
		}
		return false;
	}

	/**
	 * Checks if this {@link Construct} contains a property with the specified name.
	 * 
	 * @param propertyName
	 * 			The name of the property we want to check
	 * @return
	 * 			<b>true</b> if the property exists, <b>false</b> otherwise.
	 */
	public boolean hasProperty(String propertyName) {
		// A null name throws NullPointerException here.
		propertyName = propertyName.toLowerCase();
		for (Property p : properties) {
			if (p.getName().equalsIgnoreCase(propertyName)) return true;
		}
		return false;
	}

	/**
	 * Builds a string containing all the attributes among properties and
	 * references that this {@link Construct} is composed of.
	 * This string contains also a string built by calling the overriding
	 * <i>toString()</i> function of each component of the construct.
	 * 
	 * @return The collection of properties and reference which compose this Construct
	 */
	@Override
	public String toString() {
		// Example: Lexical with property isOptional and no references prints "Lexical(",
		// "isOptional" and ")" on three lines. Each reference prints through Reference.toString,
		// which needs its type set.
		final StringBuilder constructPrint = new StringBuilder(getName());
		constructPrint.append("(\n");
		for(Property prop:properties)
			constructPrint.append(prop+"\n");
		for(Reference ref:references)
			constructPrint.append(ref+"\n");
		constructPrint.append(")\n");
		return constructPrint.toString();
	}
	
}
