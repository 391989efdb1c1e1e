package org.synonix.commons.beans.model;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.synonix.commons.beans.AbstractStructure;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.utils.Validator;
import org.synonix.signature.ConstructSignature;
import org.synonix.signature.ModelSignature;

/**
 * This class represents a data model in the Metadata Management paradigm.
 * <p>A data model is the collection of all the structural definition of the
 * metaschemes. It is then composed by a collection of 
 * {@link org.synonix.commons.beans.model.Construct}, which 
 * represent concepts and are composed by a set of
 * {@link org.synonix.commons.beans.model.Property}, which represent
 * features, and {@link org.synonix.commons.beans.model.Reference}, which
 * represent relationship between two {@link org.synonix.commons.beans.model.Construct}.
 *
 */
public class Model extends AbstractStructure<Model,Construct> {
	
	private String shortName;
	
	/**
	 * Names from before the first rename since the last save; null when the model has not been
	 * renamed.
	 */
	private String renamedName;
	private String renamedShortName;
	
	
	/**
	 * null means not yet loaded. getAbstractConstructs loads only in that state, so any non-null
	 * list, even an empty one, stops later loads.
	 */
	private LinkedList<Construct> constructs = null;
	
	private boolean isAncestor = false;
	private int familyOid = 0;
	private Model family = null;
	
	/**
	 * Class constructor. Requires a <i>name</i> for this {@link Model} and an
	 * <i>oid</i>.
	 * <p>Causes the following object graph to be built:
	 * <pre>
	 * 				   * 
	 *  this-----------> null	</pre>
	 * 
	 * @param oid
	 * 			The <i>oid</i> for the data model instance. 
	 * 			It is coming either from the OIDManager or from the DB.
	 * @param name
	 * 			The name bestowed on this data model.
	 */
	public Model(int oid, String name) {
		super(oid, name);
		renamedName = null;
		renamedShortName = null;
	}
	
	/**
	 * Sets the new name for this {@link Model}
	 * @param newName
	 * 			the new Name for this Model
	 */
	
	public void setNewNames(String newName, String shortNewName) {
		// Only the first rename records the old names: renaming A to B and then to C still reports
		// A until clearOldNamesOnSave.
		if(!isRenamed()){
			renamedName = name;
			renamedShortName = shortName;
		}
		// Assigned directly, bypassing setName, so a null newName stays null. equals and hashCode
		// use the name, so a renamed model changes its hash.
		name = newName;
		shortName = shortNewName;
	}
	
	
	public void clearOldNamesOnSave(){
		renamedName = null;
		renamedShortName = null;
	}
	
	/**
	 * Gets the old Name
	 * @return
	 * 			The old Name
	 */
	
	public String getOldName(){
		return renamedName;
	}
	
	/**
	 * Gets the old ShortName
	 * @return
	 * 			The old shortName
	 */
	
	public String getOldShortName(){
		return renamedShortName;
	}
	
	
	
	/**
	 * Checks if a {@link Model} has been renamed
	 * @return
	 * 			<b>true</b> if it has been renamed, <b>false</b> otherwise.
	 */
	
	public boolean isRenamed(){
		if(renamedName != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Class constructor. Requires a <i>name</i> for this {@link Model} and an
	 * <i>oid</i>.<p> Causes the following object graph to be built:
	 * <pre>
	 * 				   * 
	 *  null <-------------this   </pre>
	 * 
	 * @param oid
	 * 			The <i>oid</i> for the data model instance. 
	 * 			It is coming either from the OIDManager or from the DB.
	 * @param name
	 * 			The name bestowed on this data model.
	 * @param metastructure
	 * 			The metastructure to which this model is linked
	 * 
	 */
	public Model(int oid, String name, Model metastructure ) {
		super(oid, name, metastructure );
	}
	
	/**
	 * Builds the signature for this {@link Model}
	 * @return the signature of the model, with one formula per construct
	 */
	public ModelSignature getModelSignature(){
		// getAbstractConstructs below may trigger a load from persistence.
		ModelSignature signature=new ModelSignature(name);
		// inserisce una formula pr ogni costrutto in signature 
		for (Construct costrutto:getAbstractConstructs()){
			// Every construct needs meta info; the formula is named after the meta construct, not
			// after the construct itself.
			Construct c = costrutto.getMetaInfo();
			ConstructSignature sigConstr = new ConstructSignature(c.getName());
			sigConstr.setFormula(costrutto.getSignature());
			signature.insert(sigConstr);
		}
		return signature;
				
	}
	
	/**
	 * Performs a control over the name of the new Model instance.
	 * @param modelName - The name of the model we want to check
	 * @return
	 * 			<b>true</b> if the name is valid, <b>false</b> otherwise.
	 */
	public static boolean isValidName(String modelName) {
		if(!Validator.isValidString(modelName))
			return false;
		
		String[] reservedChars = {"_","-"};
		if(!Validator.isValidString(modelName, reservedChars))
			return false;
		
		// Rejects names containing both words anywhere, in any case: "ModelSuper" fails this test,
		// "Supermarket" does not.
		if((modelName.toLowerCase().indexOf("super") != -1) && (modelName.toLowerCase().indexOf("model") != -1))
			return false;
				
		return true;
	}
	
	/**
	 * Performs a control over the shortName of the Model instance.
	 * @param modelShortName - The shortname of the model we want to check
	 * @return
	 * 			<b>true</b> if the shortname is valid, <b>false</b> otherwise.
	 */
	
	public static boolean isValidShortName(String modelShortName) {
		if(!Validator.isValidString(modelShortName))
			return false;
		
		String[] reservedChars = {"_","-"};
		if(!Validator.isValidString(modelShortName, reservedChars))
			return false;
		
		// "SM" is refused in any letter case.
		if(modelShortName.equalsIgnoreCase("SM"))
			return false;

		return true;
	}
	
	/**
	 * Adds a new {@link Construct} to the list of constructs inside
	 * this {@link Model}.
	 * 
	 * @param c
	 * 			The new construct to add
	 * 	 */
	public void addConstruct(Construct c) {
		// Creating the list here also marks the model fully loaded, so constructs stored in
		// persistence are not loaded afterwards.
		if(constructs == null)
			constructs = new LinkedList<Construct>();
		constructs.add(c);
	}
	
	/**
	 * Same effect on loading as addConstruct, without adding anything.
	 */
	public void initConstruct(){
		if(constructs == null)
			constructs = new LinkedList<Construct>();
	}
	
	/**
	 * Gets a {@link Construct} by its name.
	 * 
	 * @param constructName
	 * 			The name of the construct to get
	 * @return
	 * 			The construct named <i>constructName</i>. If there is not such a construct,
	 * 			<b>null</b>  
	 */
	public Construct getConstruct(String constructName) {
		return getConstruct( -1, constructName);
	}
	
	/**
	 * Gets a {@link Construct} by its OID.
	 * 
	 * @param constructOID
	 * 			The OID of the construct to get
	 * @return
	 * 			The construct identified by the OID <i>constructOID</i>. 
	 * 			If there is not such a construct, <b>null</b>.  
	 */
	public Construct getConstruct(int constructOID) {
		return getConstruct(constructOID,null);
	}
	
	/**
	 * OID -1 marks a name lookup and a null name never matches. The first construct in list order
	 * wins.
	 */
	private Construct getConstruct(int constructOID, String constructName) {
		if(constructs == null) return null;
		for(Construct c:constructs)
			if((c.getOID() == constructOID) || (c.getName().equalsIgnoreCase(constructName)))
				return c;
		return null;
	}
	
	/**
	 * Sorts the schema, i.e. the list of constructs, according to the schema 
	 * of the supermodel the model refers to. This sorting is necessary because we
	 * need the correspondent constructs of the supermodel which are mapped to the
	 * model we're generating.
	 * @param	superModel
	 * 			the supermodel the model refers to.
	 */
	
	public void sort(Model superModel) {
		// getAbstractConstructs may load first. Each construct must have at least one supermodel
		// construct; only the first one is used.
		LinkedList<Construct> unsortedConstructs =
			new LinkedList<Construct>(getAbstractConstructs());
		LinkedList<Construct> sortedConstructs =
			new LinkedList<Construct>();

		// Each pass moves every construct whose dependencies already appear in the sorted list.
		// Dependencies must be present and acyclic, otherwise no pass moves anything and the loop
		// never ends. Example: [B, A] with B depending on A becomes [A, B] after two passes.
		while (unsortedConstructs.size()>0){
			for(int i=0;i<unsortedConstructs.size();i++) {
				// Partire dall'unsorted, ricavare il suo riferimento a superModel
				Construct unsortedConstruct = unsortedConstructs.get(i);
				Construct unsortedSMConstruct = 
					unsortedConstruct.getSuperModelConstructs().iterator().next();

				// Verificare che tutti i costrutti del superModel dai quali dipende unsortedConstruct [1]
				// siano in sorteddConstructs [2]
				boolean fulfilled = true;
				for(Construct dependency: 
					unsortedSMConstruct.getDependencies()) {
					// Dependencies are matched by supermodel construct name, case-sensitively.
					boolean found = false;
					for(Construct sortedConstruct: sortedConstructs) {
						// [2]
						Construct sortedSMConstruct = 
							sortedConstruct.getSuperModelConstructs().iterator().next();
						// [1]
						if(sortedSMConstruct.getName().equals(dependency.getName())) {
							found = true;
							break;
						}
					}
					// se non trovo un costrutto del supermodello da cui tunsorted dipende, 
					// esco dal ciclo e rimetto alla prossima passata
					if(found == false) {
						fulfilled = false;
						break;
					}
				}
				if(fulfilled) {
					sortedConstructs.addLast(unsortedConstruct);
					// The post-decrement keeps i on the element that shifted into the removed
					// slot.
					unsortedConstructs.remove(i--);
				}
			}
		}
		// Replaces the list, so a list returned earlier by getAbstractConstructs no longer
		// reflects this model.
		constructs = sortedConstructs;
		
	}
	
	/**
	 * Gets all the constructs available in a new model which is being designed.
	 * That means, gets all the constructs available in the supermodel which might
	 * be combined with the new ones of the model under construction.
	 * Whether a construct is available depends on the fact that all the constructs
	 * it's composed of have already been added to the model. 
	 * @param	superModel
	 * 			the mother supermodel of the model under construction
	 * @return	the collection of constructs which are available in the model
	 */
	public Collection<Construct> 
		getAvailableConstructs(Model superModel) {
		LinkedList<Construct> availableConstructs = 
			new LinkedList<Construct>();
		// Offers a supermodel construct only if nothing here maps to it yet and every one of its
		// dependencies is already mapped. Matching is by OID.
		for(Construct smc: superModel.getAbstractConstructs()) {
			if (this.getConstructMappedTo(smc) == null) {
				boolean allAreFulfilled = true;
				for (Construct dependency : smc.getDependencies()) {
					if (this.getConstructMappedTo(dependency) == null) {
						allAreFulfilled = false;
						break;
					}
				}
				if (allAreFulfilled)
					availableConstructs.addLast(smc);
			}
		}
		return availableConstructs;
	}

	/**
	 * Gets all the properties available in a construct which is being designed.
	 * That means, gets all the properties available in the supermodel's construct
	 * that is mapped to the new construct which is being designed. Obviously 
	 * properties that are already mapped to some of the construct's properties
	 * are not taken into account.
	 * @param	construct
	 * 			the construct which is being designed
	 * @return	the list of available properties for the construct under design
	 */
	public Collection<Property> getAvailableProperties(Construct construct) {
		LinkedList<Property> availableProperties = new LinkedList<Property>();
		for(Construct smConstruct: construct.getSuperModelConstructs())
			for(Property smProperty: smConstruct.getProperties()) {
				boolean bAlreadyMapped = false;
				// Every existing property must have meta info; whether a property is already
				// mapped is decided by OID.
				for(Property mExistingProperty: construct.getProperties())
					if(mExistingProperty.getMetaInfo().getOID() == smProperty.getOID()) {
						bAlreadyMapped = true;
						break;
					}
				if(bAlreadyMapped == false)
					availableProperties.addLast(smProperty);
			}
		return availableProperties;
	}
	
	/**
	 * Checks whether a suepermodel's construct has already been mapped to
	 * a construct of the model under construction.
	 * @param	smConstruct
	 * 			the input supermodel's construct we want to see if has been mapped
	 * 			or not.
	 * @return	the new construct to which <i>smConstruct</i> has been mapped. Otherwise,
	 * 			if no correspondence has been found, returns <b>null</b>.
	 */
	public Construct getConstructMappedTo(Construct smConstruct) {
		if(constructs == null)
			return null;
		// Matches on OID only; the first construct in list order wins.
		for(Construct c: constructs) 
			for(Construct smc: c.getSuperModelConstructs())
				if(smc.getOID() == smConstruct.getOID())
					return c;
		return null;
	}
	
	/**
	 * Gets all the references available in a construct which is being designed.
	 * That means, gets all the references available in the supermodel's construct
	 * that is mapped to the new construct which is being designed. Obviously 
	 * references that are already mapped to some of the construct's references
	 * are not taken into account.
	 * @param	construct
	 * 			the construct which is being designed
	 * @return	the list of available references for the construct under design
	 */
	public Collection<Reference> getAvailableReferences(Construct construct) {
		LinkedList<Reference> availableReferences = new LinkedList<Reference>();
		for(Construct smConstruct: construct.getSuperModelConstructs())
			for(Reference smReference: smConstruct.getReferences()) {
				boolean bAlreadyMapped = false;
				// Every existing reference must have meta info; whether a reference is already
				// mapped is decided by OID.
				for(Reference mExistingReference: construct.getReferences())
					if(mExistingReference.getMetaInfo().getOID() == smReference.getOID()) {
						bAlreadyMapped = true;
						break;
					}
				if(bAlreadyMapped == false)
					availableReferences.addLast(smReference);
			}
		return availableReferences;
	}
	
	/**
	 * Removes a construct, given its name, from constructs list 
	 * in this new Model.
	 * 
	 * @param constructName
	 * 			The name of the construct to remove
	 */
	public void removeConstruct(String constructName) {
		// An unknown name passes null, which removes only a null entry if one is present.
		removeConstruct(getConstruct(constructName));
	}
	
	/**
	 * Removes a construct from constructs list in this new Model.
	 * 
	 * @param construct
	 * 			The construct to remove
	 */
	public void removeConstruct(Construct construct) {
		// Requires the list to exist. Removal uses equals, so it compares oid path and name.
		constructs.remove(construct);
	}
	
	@Override
	protected void doLoadAbstractConstructs() throws
			ClassNotFoundException, Exception { 
		PersistenceHandler ph = PersistenceHandlerFactory.getPersistenceHandler();
		
		// Loads a separate model instance against the supermodel and takes over its list.
		Model modelLoaded = ph.loadModelInternally(this.getOID(), ph.getSuperModel());
		
		// An empty list marks the model loaded even when nothing was found, so the load is not
		// retried.
		if(modelLoaded != null)
			constructs = modelLoaded.getAbstractConstructs(); 
		else
			constructs = new LinkedList<Construct>();
	}
	
	@Override
	protected LinkedList<Construct> doGetAbstractConstructs() {
		return constructs;
	}
	
	/**
	 * Gets the short name of this model.
	 * @return		the short name of the model
	 */
	
	public String getShortName() {
		return shortName;
	}
	
	/**
	 * Sets the short name of this model.
	 * @param shortName	
	 * 				The new short name the model will bear.   
	 */
	
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * Gets the oid of the family this {@link Model} belongs to.
	 * @return		the oid of the family
	 */
	
	public int getFamilyOid() {
		return familyOid;
	}

	/**
	 * Sets the family oid of this model.
	 * 
	 * @param familyOid	
	 * 				The family which this {@link Model} belongs to.   
	 */
	
	public void setFamilyOid(int familyOid) {
		this.familyOid = familyOid;
	}

	/**
	 * Checks if this {@link Model} is an Ancestor of its own family.
	 * @return		<b>true</b> if this model is an Ancestor, <b>false</b> otherwise.
	 */
	
	public boolean isAncestor() {
		return isAncestor;
	}

	/**
	 * Defines whether this {@link Model} is an Ancestor or not.
	 * @param isAncestor	
	 * 				<b>true</b> if it will be an Ancestor, <b>false</b> otherwise.   
	 */
	
	public void setAncestor(boolean isAncestor) {
		this.isAncestor = isAncestor;
	}

	/**
	 * Gets the family this {@link Model} belongs to.
	 * @return		this model's family, or this model itself if it is an Ancestor.
	 */
	
	public Model getFamily() {
		// An ancestor is its own family, whatever setFamily stored.
		if(this.isAncestor())
			return this;
		else
			return family;
	}

	/**
	 * Sets the family for this {@link Model}.
	 * 
	 * @param family	
	 * 				The family this model belongs to.   
	 */
	
	public void setFamily(Model family) {
		this.family = family;
	}
	

}
