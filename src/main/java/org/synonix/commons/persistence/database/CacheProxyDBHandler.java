package org.synonix.commons.persistence.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.synonix.commons.beans.instance.Instance;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.regole.SkolemFunction;

/**
 * Adapter for any kind of DBHandler that allows cache of models and schemes.
 */
public class CacheProxyDBHandler implements DBHandler {

	/**
	 * DBHandler that will be accessed to read from DB
	 */
	private RealDBHandler trueDBHandler;
	
	/**
	 * the SMModel
	 */
	private Model superModel = null;
	
	/**
	 * List of models that have been loaded until now.
	 */
	private SortedMap<Integer, Model> modelsLoaded;
	
	/**
	 * List of schemes that have been loaded until now.
	 */
	private SortedMap<Integer, Scheme> schemesLoaded;
	
	/**
	 * List of super model schemes that have been loaded until now.
	 */
	private SortedMap<Integer, Scheme> superModelSchemesLoaded;
	
	/**
	 * List of super model instances that have been loaded until now.
	 */
	private SortedMap<Integer, Instance> instancesLoaded;
	
	{
		// Caches are keyed by OID. TreeMap makes values() iterate in ascending OID order.
		modelsLoaded = new TreeMap<Integer, Model>();
		schemesLoaded = new TreeMap<Integer, Scheme>();
		superModelSchemesLoaded = new TreeMap<Integer, Scheme>();
		instancesLoaded = new TreeMap<Integer, Instance>();
	}
	
	/**
	 * Constructor with parameter.
	 * 
	 * @param trueDBHandler the handler that accesses the database
	 */
	public CacheProxyDBHandler(RealDBHandler trueDBHandler) {
		// Also makes the real handler hold a back-reference to this cache.
		this.setTrueDBHandler(trueDBHandler);
	}
	
	/**
	 * Deletes a model.
	 */
	public void deleteModel(int modelOID) throws PersistenceException {
		// The cache entry is removed only after the database delete succeeds. If it throws, the
		// entry stays.
		trueDBHandler.deleteModel(modelOID);
		modelsLoaded.remove(modelOID);
	}

	/**
	 * Deletes a scheme.
	 */
	public void deleteScheme(int schemeOID) throws PersistenceException {
		trueDBHandler.deleteScheme(schemeOID);
		// Only schemesLoaded is updated; a scheme with this OID in superModelSchemesLoaded stays
		// cached.
		schemesLoaded.remove(schemeOID);
	}

	/**
	 * Deletes a skolem function.
	 */
	public void deleteSkolemFunction(Model model, Construct ownerConstruct,
			String functionName) throws PersistenceException {
		// Skolem functions are never cached, so this and the other skolem methods pass straight
		// through.
		trueDBHandler.deleteSkolemFunction(model, ownerConstruct, functionName);
	}

	/**
	 * Returns wether a model already exists.
	 */
	public boolean doesModelExist(String modelName) throws PersistenceException {
		return trueDBHandler.doesModelExist(modelName);
	}
	
	@Override
	public boolean doesModelExistWithShortname(String shortName) throws PersistenceException {
		return trueDBHandler.doesModelExistWithShortname(shortName);
	}

	/**
	 * Returns wether a scheme already exists.
	 */
	public boolean doesSchemeExist(String schemeName) throws PersistenceException {
		return trueDBHandler.doesSchemeExist(schemeName);
	}

	/**
	 * Returns connection.
	 */
	public Connection getConnection() {
		return trueDBHandler.getConnection();
	}

	/**
	 * Returns the list of skolem functions.
	 */
	public Map<String, SkolemFunction> getMappaFuntoriSkolem()
			throws PersistenceException {
		return trueDBHandler.getMappaFuntoriSkolem();
	}

	/**
	 * Returns a model.
	 */
	public Model getModel(int modelOID) throws PersistenceException {
		Model model;
		// containsKey is used rather than a null check, so a null the real handler returned once
		// is cached and returned again without a new query.
		if (modelsLoaded.containsKey(modelOID)) {
			model = modelsLoaded.get(modelOID);
		} else {
			model = trueDBHandler.getModel(modelOID);
			modelsLoaded.put(modelOID, model);
		}
		return model;
	}

	/**
	 * Returns a model's OID.
	 */
	public int getModelOID(Model model) throws PersistenceException {
		return trueDBHandler.getModelOID(model);
	}

	/**
	 * Returns a collection of loaded models.
	 */
	public Collection<Model> getModels() throws PersistenceException {
		// A model already cached keeps its cached object, and the freshly read copy with the same
		// OID is discarded. The result is a live view of the map, and clean() swaps the map, so a
		// view taken earlier stops seeing new loads.
		Collection<Model> models = trueDBHandler.getModels();
		for(Model m : models) {
			int modelOID = m.getOID();
			if (!modelsLoaded.containsKey(modelOID)) {
				modelsLoaded.put(modelOID, m);
			}
		}
		return modelsLoaded.values();
	}

	/**
	 * Returns a new OID for the given table.
	 */
	public int getNewOID(String table, String field) throws PersistenceException {
		return trueDBHandler.getNewOID(table, field);
	}

	/**
	 * Returns the model ancestor.
	 */
	public Model getFamilyAncestor(int familyOID) throws PersistenceException {
		return trueDBHandler.getFamilyAncestor(familyOID);
	}
	
	/**
	 * Returns the model ancestors.
	 */
	public List<Model> getAncestors() throws PersistenceException {
		return trueDBHandler.getAncestors();
	}

	/**
	 * Returns a collection of all loaded schemes.
	 */
	public Collection<Scheme> getSchemes() throws PersistenceException {
		Collection<Scheme> schemes = trueDBHandler.getSchemes();
		for(Scheme s : schemes) {
			int schemeOID = s.getOID();
			if (!schemesLoaded.containsKey(schemeOID)) {
				schemesLoaded.put(schemeOID, s);
			}
		}
		return schemesLoaded.values();
	}

	/**
	 * Returns a skolem function.
	 */
	public org.synonix.commons.beans.skolem.SkolemFunction getSkolemFunction(
			Model model, Construct ownerConstruct, String functionName)
			throws PersistenceException {
		return trueDBHandler.getSkolemFunction(model, ownerConstruct, functionName);
	}

	/**
	 * Returns a collection of all skolem functions.
	 */
	public Collection<org.synonix.commons.beans.skolem.SkolemFunction> getSkolemFunctions() throws PersistenceException {
		return trueDBHandler.getSkolemFunctions();
	}

	/**
	 * Returns the loaded superModel or a new loaded one if it was null.
	 */
	public Model getSuperModel() throws PersistenceException {
		// Loaded once; a null result is retried on the next call.
		if (superModel == null)
			superModel = trueDBHandler.getSuperModel();
		
		return superModel;
	}

	/**
	 * Returns a collection of super model instances.
	 */
	public Collection<Instance> getSuperModelInstances() throws PersistenceException {
		Collection<Instance> instances = trueDBHandler.getSuperModelInstances();
		for(Instance s : instances) {
			int modelInstanceOID = s.getOID();
			if (!instancesLoaded.containsKey(modelInstanceOID)) {
				instancesLoaded.put(modelInstanceOID, s);
			}
		}
		// Instances have no clean() entry, so once cached they stay for the life of this proxy.
		return instancesLoaded.values();
	}

	/**
	 * Returns a collection of super model schemes.
	 */
	public Collection<Scheme> getSuperModelSchemes() throws PersistenceException {
		Collection<Scheme> schemes = trueDBHandler.getSuperModelSchemes();
		for(Scheme s : schemes) {
			int modelSchemeOID = s.getOID();
			if (!superModelSchemesLoaded.containsKey(modelSchemeOID)) {
				superModelSchemesLoaded.put(modelSchemeOID, s);
			}
		}
		return superModelSchemesLoaded.values();
	}

	/**
	 * Returns a collection of all user defined skolem functions.
	 */
	public Collection<org.synonix.commons.beans.skolem.SkolemFunction> getUserDefinedSkolemFunctions()
			throws PersistenceException {
		return trueDBHandler.getUserDefinedSkolemFunctions();
	}

	/**
	 * Returns whether the initialization went all right.
	 */
	public boolean isInitialized() {
		return trueDBHandler.isInitialized();
	}

	/**
	 * Renames a model.
	 */
	public void renameModel(int modelOID, String name, String shortName) throws PersistenceException {
		// The cached Model is not touched here.
		trueDBHandler.renameModel(modelOID, name, shortName);
	}

	/**
	 * Renames a scheme.
	 */
	public void renameScheme(int schemeOID, String name) throws PersistenceException {
		trueDBHandler.renameScheme(schemeOID, name);

	}

	/**
	 * Stores a model.
	 */
	public void storeModel(Model model) throws PersistenceException {
		trueDBHandler.storeModel(model);
		// The key is read after the real store returns, so an OID set during storing is the one
		// used.
		modelsLoaded.put(model.getOID(), model);
	}

	/**
	 * Stores a model scheme into super model.
	 */
	public void storeModelSchemeIntoSuperModel(Scheme scheme) throws PersistenceException {
		Map<SchemeObject, Integer> oids = oidsOf(scheme);
		try {
			trueDBHandler.storeModelSchemeIntoSuperModel(scheme);
		} finally {
			restoreOIDs(scheme, oids);
		}
	}

	/**
	 * Stores a scheme.
	 */
	public void storeScheme(Scheme scheme) throws PersistenceException {
		trueDBHandler.storeScheme(scheme);
		schemesLoaded.put(scheme.getOID(), scheme);
	}

	/**
	 * Stores a skolem function.
	 */
	public void storeSkolemFunction(Model model,
			org.synonix.commons.beans.skolem.SkolemFunction skolemFunction) throws PersistenceException {
		trueDBHandler.storeSkolemFunction(model, skolemFunction);
	}

	/**
	 * Stores a list of skolem functions.
	 */
	public void storeSkolemFunctions(Map<String, SkolemFunction> ListaFunctions)
			throws PersistenceException {
		trueDBHandler.storeSkolemFunctions(ListaFunctions);
	}

	/**
	 * Stores a scheme of super model and puts in into a loaded model.
	 */
	public void storeSuperModelSchemeIntoModel(Scheme superModelScheme) throws PersistenceException {
		Map<SchemeObject, Integer> oids = oidsOf(superModelScheme);
		try {
			trueDBHandler.storeSuperModelSchemeIntoModel(superModelScheme);
		} finally {
			restoreOIDs(superModelScheme, oids);
		}
	}

	/**
	 * The two copies above give the copied scheme the OIDs of the copy while they store it: the
	 * source keeps its own OIDs, and the copy is read from the database when it is asked for.
	 */
	private static Map<SchemeObject, Integer> oidsOf(Scheme scheme) {
		Map<SchemeObject, Integer> oids = new IdentityHashMap<SchemeObject, Integer>();
		for (SchemeObject object : scheme.getAbstractConstructs())
			oids.put(object, object.getOID());
		oids.put(null, scheme.getOID());
		return oids;
	}

	private static void restoreOIDs(Scheme scheme, Map<SchemeObject, Integer> oids) {
		for (Map.Entry<SchemeObject, Integer> e : oids.entrySet()) {
			if (e.getKey() == null)
				scheme.setOID(e.getValue());
			else
				e.getKey().setOID(e.getValue());
		}
	}

	/**
	 * Create a modelScheme's model. Ugly, for SMModel.
	 */
	public void createSuperModelSchemeUgly(int schemeOID, int modelOID,
			String type) throws SQLException {
		trueDBHandler.createSuperModelSchemeUgly(schemeOID, modelOID, type);
	}

	/**
	 * Create a modelInstance's model. Ugly, for SMModel.
	 */
	public void createSuperModelInstanceUgly(int instanceOID, int schemeOID,
			String type) throws SQLException {
		trueDBHandler.createSuperModelInstanceUgly(instanceOID, schemeOID, type);
	}
	
	//===== Getter and Setter =====
	/**
	 * Sets the trueDBHandler and registers this cache on it.
	 * 
	 * @param trueDBHandler the DBHandler to set
	 */
	public void setTrueDBHandler(RealDBHandler trueDBHandler) {
		this.trueDBHandler = trueDBHandler;
		// The previous real handler, if any, keeps its reference to this cache.
		this.trueDBHandler.setCache(this);
	}

	public Instance getSuperModelInstance(int instanceOID) throws PersistenceException {
		// Every lookup reads the full instance list from the database before the map lookup. An
		// unknown OID returns null.
		this.getSuperModelInstances();
		return instancesLoaded.get(instanceOID);
	}

	public Scheme getScheme(int schemeOID) throws PersistenceException {
		// Same pattern: a full scheme query, then a lookup that yields null for an unknown OID.
		this.getSchemes();
		return schemesLoaded.get(schemeOID);
	}

	public Scheme getSuperModelScheme(int schemeOID) throws PersistenceException {
		this.getSuperModelSchemes();
		return superModelSchemesLoaded.get(schemeOID);
	}
	
	public Model loadModelInternally(int modelOID, Model superModel) throws PersistenceException {
		return trueDBHandler.loadModelInternally(modelOID, superModel);
	}
	
	public Scheme loadSchemeInternally(int schemeOID) throws PersistenceException {
		return trueDBHandler.loadSchemeInternally(schemeOID);
	}
	
	public Instance loadSuperModelInstanceInternally(int instanceOID) throws PersistenceException {
		return trueDBHandler.loadSuperModelInstanceInternally(instanceOID);
	}
	
	public Scheme loadSuperModelSchemeInternally(int schemeOID) throws PersistenceException {
		return trueDBHandler.loadSuperModelSchemeInternally(schemeOID);
	}

	//cache pourpose
	static final String MODELS = "models";
	/**
	 * PersistenceHandlerFactory.resetCache passes the literal strings "models" and "schemes",
	 * which must match these values.
	 */
	static final String SCHEMES = "schemes";
	
	/**
	 * Any other string does nothing, so super model schemes and instances cannot be purged here. A
	 * new map is assigned rather than clear(), so collections returned earlier keep their old
	 * contents.
	 */
	public void clean(String cleaningTable) {
		if (cleaningTable.equals(SCHEMES)){
			schemesLoaded = new TreeMap<Integer, Scheme>();
		} else if (cleaningTable.equals(MODELS)){
			modelsLoaded = new TreeMap<Integer, Model>();
		}
	}
}
