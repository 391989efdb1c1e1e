package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.imp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.util.Pair;

/**
 * This factory creates the adapters (constructs, properties and references of models and schemes) linking them
 * to the beans they wrap.
 * 
 * It works as a flyweight: every adapter is kept in a map keyed by the OIDs of its structure and element,
 * so an already created adapter is returned instead of a new one.
 */
public class AbstractConstructFlyweightFactory{
	
	/**
	 * Insertion-ordered maps, so debugConstructs lists adapters in the order they were first
	 * created.
	 */
	private Map<ConstructKey, ConstructAdapter>		constructKeyMap 				= new LinkedHashMap<ConstructKey, ConstructAdapter>();
	private Map<ConstructKey, ConstructReference> 			referenceMap 					= new LinkedHashMap<ConstructKey, ConstructReference>();
	private Map<ConstructKey, ConstructProperty> 				propertyMap 					= new LinkedHashMap<ConstructKey, ConstructProperty>();
	/**
	 * Scheme keys always carry the real structure OID, so scheme and super-scheme adapters are
	 * kept apart by using separate maps rather than a special key value.
	 */
	private Map<SchemeKey, SchemeObjectAdapter>		schemeObjectKeyMap 				= new LinkedHashMap <SchemeKey, SchemeObjectAdapter>();
	private Map<SchemeKey, SchemeObjectAdapter>		smSchemeObjectKeyMap 			= new LinkedHashMap <SchemeKey, SchemeObjectAdapter>();
	private Map<SchemeKey, SchemeReference>   		schemeObjectReferenceMap 		= new LinkedHashMap <SchemeKey, SchemeReference>();
	private Map<SchemeKey, SchemeProperty>				schemeObjectPropertyMap			= new LinkedHashMap <SchemeKey, SchemeProperty>();
	private Map<SchemeKey, SchemeReference>   		smSchemeObjectReferenceMap 		= new LinkedHashMap <SchemeKey, SchemeReference>();
	private Map<SchemeKey, SchemeProperty>				smSchemeObjectPropertyMap			= new LinkedHashMap <SchemeKey, SchemeProperty>();
	private Map<Construct, ConstructAdapter> 		constructMap  					= new LinkedHashMap<Construct, ConstructAdapter>();
	
	/**
	 * The key used to identify unequivocally any given (super.)model-construct on the Maps we will use.
	 * 
	 * @param OIDStructure -> The OID for the Structure where this referenced Construct is met.
	 * @param OIDConstruct -> The OID belonging to the Construct on itself.
	 * 
	 * {IMPORTANT}: We use OIDs as the construct always keep those values when shifting the Meta-Level
	 */
	private class ConstructKey extends Pair<Integer, Integer>{
		/**
		 * Map lookups rely on Pair's equals and hashCode, so two keys built from the same OIDs
		 * find the same adapter.
		 */
		private static final long serialVersionUID = 1L;

		public ConstructKey(int structureOID, int constructOID){
			  super(new Integer(structureOID), new Integer(constructOID));
			 }  
	}
 
	/**
	 * The key used to identify unequivocally any given (super.)model-scheme on the Maps we will use.
	 * 
	 * @param OIDStructure -> The OID belonging to the Structure where this referenced Scheme-Element is met.
	 * @param OIDConstruct -> The OID belonging to the Scheme-Element Object.
	 * @param OIDConcrete  -> The OID belonging to the parent ModelConstruct of the Scheme-Element (The original concrete Construct).
	 * 
	 * {IMPORTANT}: We use OIDs as the construct always keep those values when shifting the Meta-Level
	 */
	private class SchemeKey extends Pair<Integer, Pair<Integer,Integer> >{
		private static final long serialVersionUID = 1L;

		/**
		 * Example: structure 3, scheme element 7, concrete construct 12 gives the key (3, (7,
		 * 12)).
		 */
		public SchemeKey(int structureOID, int schemeOID, int constructOID){
			  super(new Integer(structureOID), new Pair<Integer,Integer>(new Integer(schemeOID), new Integer(constructOID)));
			 }  
		}
 
	/**
	 * The structure OID used in the keys of the elements belonging to a SuperModel, so that they are shared
	 * regardless of the concrete structure they are reached from.
	 */
	public static int SUPERMODELVALUE = -1;

	/*
	 * (non-Javadoc)
	 * @param construct -> The Model-Construct that we are dealing upon.
	 * 
	 * Creates either a new Construct on either StructureModel or its SuperModel effectively linking its adapter to its version on the Structure.
	 */
	public synchronized ConstructAdapter getConstructAdapter(Construct construct, MultiDirectionAbstractStructure proxy){
		
		// Reference the structure to be able to obtain the parent structure information
		StructureModelAdapter proxyStructure = (StructureModelAdapter) proxy;		
		
		//Create the ConstructKey and activate the SUPERMODELVALUE flag if needed.
		ConstructKey k;
		// Model constructs are keyed per structure, but super-model constructs use
		// SUPERMODELVALUE. Example: construct 5 reached from structure 2 gives (2, 5), while from
		// the super model it gives (-1, 5) whatever structure was used.
		if(!proxyStructure.isSuperModel()) //Model
		 	k = new ConstructKey(proxyStructure.getOID(),construct.getOID());
		else //SuperModel
			k = new ConstructKey(SUPERMODELVALUE,construct.getOID());
		
		//Create the new Construct if not already present in any of the working maps retrieving it.
		if(!constructKeyMap.containsKey(k)){
			
			// Stays null for super-model constructs, which are the top of the parent chain.
			ConstructAdapter aParent = null;
			
			//Check if we have a parent from which create a Parent-AbstractConstruct
			Construct parent = null;
			// The parent adapter is resolved first, recursively, so it is registered before its
			// child. The recursion ends at the super-model level. A model construct must have at
			// least one super-model construct, or next() throws NoSuchElementException. Only the
			// first one is used.
			if (!proxyStructure.isSuperModel())
				{
					//Retrieve the SuperModel construct and its adapter on the parent structure
					parent=construct.getSuperModelConstructs().iterator().next();
					// The parent structure is cast to StructureModelAdapter in the recursive call,
					// so it must be one.
					aParent = getConstructAdapter(parent, proxyStructure.getParent());
				}
			
			// Create the abstract construct
			ConstructAdapter aConstruct = new ConstructAdapter(proxyStructure, aParent, construct);
			
			// Link the old and new elements(map double-param keys -> old and new)
			constructKeyMap.put(k, aConstruct);
			// Also indexed by the bean itself, so the same construct can be found without its
			// OIDs.
			constructMap.put(construct, aConstruct);
			
			}
		
		//Retrieve the ConstructAdapter registered for the key
		return  constructKeyMap.get(k);
		}
	
	/**
	 * @param p -> The Model-Property that we are dealing upon.
	 * @param construct -> The ConstructAdapter to which the property belongs to.
	 * 
	 * Creates either a new Property on either StructureModel or SuperStructureModel effectively linking its adapter to its version in the Structure
	 */
	public synchronized ConstructProperty getConstructProperty(Property p, ConstructAdapter construct){
		
		// Create the ConstructKey
		ConstructKey k;
		// Here the first key element is the owning construct's OID, not a structure OID. A
		// property is therefore unique per owning construct, and shared by every super-model
		// construct.
		if(!construct.isSuperModelConstruct())	//Model
		 	k = new ConstructKey(construct.getOID(),p.getOID());
		else //SuperModel
			k = new ConstructKey(SUPERMODELVALUE,p.getOID());
		
		//Create the new Property if not already present in any of the working maps retrieving it.
		if(!propertyMap.containsKey(k)){
			
			//Check if we have a parent from which create a Parent-ConstructProperty
			ConstructProperty aParent = null;
			if (!construct.isSuperModelConstruct())
				{
					// The meta info of a model property must be a Property, and the owner's parent
					// must be a ConstructAdapter. The recursion stops at the super-model level.
					Property parent = p.getMetaInfo();
					aParent = getConstructProperty(parent, (ConstructAdapter) construct.getParent());
				}
			 propertyMap.put(k, new ConstructProperty(construct, aParent, p));
		}
		
		//Retrieve the ConstructProperty registered for the key
		return  propertyMap.get(k);
	}
	
	/**
	 * Creates a referenced element for a given structureModel of the given currently created node, which represents an aggregation
	 * relationships breaking the hierarchical structure though using references.
	 * 
	 * @param r -> The Model-Reference to which we are creating the duality.
	 * @param owner -> The ConstructAdapter which owns this reference.
	 * @param target -> The ConstructAdapter which the reference points to.
	 */ 
	public synchronized ConstructReference getConstructReference(Reference r, ConstructAdapter owner, ConstructAdapter target){
		
		//Create the ConstructKey
		ConstructKey k;
		// Only the owner decides the key; the target is not part of it. A later call with the same
		// owner and reference returns the first adapter, whatever target is passed.
		if(!owner.isSuperModelConstruct()) //Model
		 	k = new ConstructKey(owner.getOID(),r.getOID());
		else //SuperModel
			k = new ConstructKey(SUPERMODELVALUE,r.getOID());
 
		//Create the new Reference if not already present in any of the working maps retrieving it
		if(!referenceMap.containsKey(k)){
			
			//Check if we have a parent from which create a Parent-ConstructReference
			ConstructReference aParent = null;
			if (!owner.isSuperModelConstruct())
				{
					Reference parent =  r.getMetaInfo();
					// For a model-level reference, both owner and target must have
					// ConstructAdapter parents.
					aParent = getConstructReference(parent, (ConstructAdapter) owner.getParent(), (ConstructAdapter) target.getParent());
				}
			 referenceMap.put(k, new ConstructReference( aParent, r, owner, target));
		}
		
		//Retrieve the ConstructReference registered for the key
		return  referenceMap.get(k);
	}
	
	/**
	 * Method that Obtains a single SchemeObject AbstractConstruct if already present on the registered working maps, or creates
	 * a new one and extends the maps if not
	 * 
	 * This method distinguishes between SuperStructure and Structure, granting the correct model is used.
	 * 
	 * @param schemeObject -> The Scheme-Element from which obtain the property.
	 * @param proxy -> The Structure from which obtain the Scheme-Element.
	 */ 
	public synchronized SchemeObjectAdapter getSchemeObject(SchemeObject schemeObject, MultiDirectionAbstractStructure proxy){
		
		//Cast the structure as we know its owner
		StructureSchemeAdapter proxyStructure = (StructureSchemeAdapter) proxy;
		
		//Create the Proxys needed OIDs
		int concreteConstructOID=schemeObject.getMetaInfo().getOID();
		
		//Switch the concrete/super elements depending upon the creation on Structure/SuperStructure
		SchemeKey k = new SchemeKey(proxyStructure.getOID(),schemeObject.getOID(),concreteConstructOID);
		
		//Retrieve the map that needs to be used if we are on a SuperScheme or Scheme
		Map<SchemeKey, SchemeObjectAdapter> workingMap;
		// No SUPERMODELVALUE here: the same key in a scheme and in a super scheme maps to two
		// distinct adapters, held in different maps.
		if(proxyStructure.isSuperScheme()) //SuperScheme
			workingMap = smSchemeObjectKeyMap;
		else //Scheme
			workingMap = schemeObjectKeyMap;

		if(!workingMap.containsKey(k)){
			
			//Obtain the SchemeObjectAdapter parent
			Construct parent = schemeObject.getMetaInfo();
			// A scheme's parent structure must be a StructureModelAdapter. The model-level adapter
			// is created or reused before the scheme element is wrapped.
			StructureModelAdapter proxyParent = (StructureModelAdapter) proxyStructure.getParent();
			
			//Create/Obtain the parent AbstractConstruct
			ConstructAdapter aParent = getConstructAdapter(parent, proxyParent);
			
			//Id needed to retrieve it, create the SchemeObjectAdpater on the Scheme or SuperScheme
			workingMap.put(k, new SchemeObjectAdapter(proxyStructure, aParent, schemeObject));
		}
		return workingMap.get(k);
	}
	
	/**
	 * Method that Obtains a single SchemeObject AbstractProperty if already present on the registered working maps, or creates
	 * a new one and extends the maps if not
	 * 
	 * This method distinguishes between SuperStructure and Structure, granting the correct model is used.
	 * 
	 * @param p -> The Scheme-Property from which obtain the property.
	 * @param schemeObject -> The Scheme-Element from which obtain the property.
	 */ 
	public synchronized SchemeProperty getSchemeProperty(SchemeObjectProperty p, SchemeObjectAdapter schemeObject){
		
		//Create the Proxys needed OIDs
		int concretePropertyOID = p.getMetaInfo().getOID();
		
		//Switch the concrete/super elements depending upon the creation on Structure/SuperStructure
		SchemeKey k = new SchemeKey(schemeObject.getStructure().getOID(),schemeObject.getOID(),concretePropertyOID);
		
		//Retrieve the map that needs to be used if we are on a SuperScheme or Scheme
		Map<SchemeKey, SchemeProperty> workingMap;
		if(schemeObject.isSuperScheme()) //SuperScheme
			workingMap = smSchemeObjectPropertyMap;
		else //Scheme
			workingMap = schemeObjectPropertyMap;

		if(!workingMap.containsKey(k)){
			
			//Obtain the parent Model-Property
			Property parent = p.getMetaInfo();
			
			//Obtain the parent Model-ConstructProperty from duality proxy
			ConstructProperty aParent = getConstructProperty(parent,(ConstructAdapter) schemeObject.getParent());
			
			//Id needed to retrieve it, create the SchemeProperty on the Scheme or SuperScheme
			workingMap.put(k, new SchemeProperty(schemeObject, aParent, p));
		}
		
		return workingMap.get(k);
	}
	
	/**
	 * Method which obtains a given SchemeElement Reference Adapter or creates it if not already present on the registered
	 * Working maps.
	 * 
	 * This method distinguishes between SuperStructure and Structure, granting the correct model is used.
	 * 
	 * @param schemeReference -> SchemeObjectReference from which we will extract the real value.
	 * @param owner -> The SchemeObjectAdapter that contains the reference.
	 * @param value -> The SchemeObjectAdapter referenced by it (NULL if undef).
	 */
	public synchronized SchemeReference getSchemeReference(SchemeObjectReference schemeReference, SchemeObjectAdapter owner, SchemeObjectAdapter value){
		
		//Create the Proxys needed OIDs
		int concreteReferenceOID = schemeReference.getMetaInfo().getOID();
		
		//Switch the concrete/super elements depending upon the creation on Structure/SuperStructure
		SchemeKey k = new SchemeKey(owner.getStructure().getOID(),owner.getOID(), concreteReferenceOID);
		
		//Retrieve the map that needs to be used if we are on a SuperScheme or Scheme
		Map<SchemeKey, SchemeReference> workingMap;
		if(owner.isSuperScheme()) //SuperScheme
			workingMap = smSchemeObjectReferenceMap;
		else //Scheme
			workingMap = schemeObjectReferenceMap;

		if(!workingMap.containsKey(k)){
			//Obtain the parent Model-Reference
			Reference parent = schemeReference.getMetaInfo();
	
			//Obtain the parent ConstructReference from proxy if not referencing a null-referenced object
			ConstructReference aParent = null;
			// With a null value there is no model-level reference to link, so the adapter is
			// created with a null parent.
			if(value != null)
				aParent = getConstructReference(parent, (ConstructAdapter) owner.getParent(), (ConstructAdapter) value.getParent());
			
			//Create it on the correct map type depending upon the easy Scheme or Super Scheme
			workingMap.put(k, new SchemeReference(aParent, schemeReference, owner, value));
		}
		return workingMap.get(k);
		}

	//Prints the registered constructs and scheme objects with their children.
	public void debugConstructs() throws Exception {
		System.out.println("------------------");
	    System.out.println("(Super) Model Constructs: ");
	    for (ConstructKey k: constructKeyMap.keySet()){
	    	System.out.println("\t"+k+" = "+constructKeyMap.get(k).getName()); 
	    	for (AbstractConstruct c : constructKeyMap.get(k).getChildrens())
	    		System.out.println("\t\t -> "+c.getName()); 
	    }
	    System.out.println("Super Model Scheme Objects: ");
	    for (SchemeKey k: smSchemeObjectKeyMap.keySet()){
	    	System.out.println("\t"+k+" = "+smSchemeObjectKeyMap.get(k).getName()); 
	    	for (AbstractConstruct c : smSchemeObjectKeyMap.get(k).getChildrens())
	    		System.out.println("\t\t -> "+c.getName()); 
	    }
	    System.out.println("Model Scheme Objects: ");
	    for (SchemeKey k: schemeObjectKeyMap.keySet()){
	    	System.out.println("\t"+k+" = "+schemeObjectKeyMap.get(k).getName()); 
	    	for (AbstractConstruct c : schemeObjectKeyMap.get(k).getChildrens())
	    		System.out.println("\t\t -> "+c.getName()); 
		}
	    System.out.println("------------------");
	}

	/**
	 * Adapters call this instance directly while building their children, so every adapter created
	 * through them is cached here.
	 */
	public static AbstractConstructFlyweightFactory sharedInstance = new AbstractConstructFlyweightFactory();
	
	//Replaces the shared instance with a new, empty factory
	public static void createNewWorkingInstance(){
		// Adapters handed out earlier stay in the old factory. Lookups after this call start from
		// empty maps and create fresh instances.
		sharedInstance = new AbstractConstructFlyweightFactory();
	}
	
}
