package org.synonix.commons.persistence;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.synonix.commons.beans.instance.Instance;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.regole.SkolemFunction;

/**
 * Interface for all layers that access a database.
 */
public interface PersistenceHandler {
	
	/**
	 * Returns true if a model already exists.
	 * 
	 * @param modelName model to search for
	 * @return the existence of model
	 * @throws PersistenceException unable to check model existence
	 */
	boolean doesModelExist(String modelName) throws PersistenceException;
	
	/**
	 * Controlla se il ShortName esiste
	 * @param shortName the short name to search for
	 * @return whether a model with the short name exists
	 * @throws PersistenceException
	 */
	boolean doesModelExistWithShortname(String shortName) throws PersistenceException;
	
	/**
	 * Returns all existing models, maximum level models.
	 * 
	 * @return collection of models
	 * @throws PersistenceException
	 */
	Collection<Model> getModels() throws PersistenceException;
	
	/**
	 * Returns all existing schemes, maximum level schemes.
	 * 
	 * @return collection of schemes
	 * @throws PersistenceException
	 */
	Collection<Scheme> getSchemes() throws PersistenceException;
	
	/**
	 * Returns the superModel.
	 * 
	 * @return the supermodel
	 * @throws PersistenceException
	 */
	Model getSuperModel() throws PersistenceException;
	
	/**
	 * Returns the model identified by given OID. May be more or less complete
	 * depending on implementation.
	 * 
	 * @param modelOID id of the model to get
	 * @return the desired model
	 * @throws PersistenceException
	 */
	Model getModel(int modelOID) throws PersistenceException;
	
	/**
	 * Returns the scheme identified by given OID. May be more or less complete
	 * depending on implementation.
	 * 
	 * @param schemeOID id of the scheme to get
	 * @return the desired scheme
	 * @throws PersistenceException
	 */
	Scheme getScheme(int schemeOID) throws PersistenceException;
	
	/**
	 * Returns the super model scheme identified by the OID.
	 * NOT fully loaded.
	 * 
	 * @param schemeOID id of the super model scheme to get
	 * @return the desired scheme
	 * @throws PersistenceException
	 */
	Scheme getSuperModelScheme(int schemeOID) throws PersistenceException;
	
	/**
	 * Returns the super model instance identified by the OID.
	 * NOT fully loaded.
	 * 
	 * @param instanceOID id of the super model instance to get
	 * @return the desired instance
	 * @throws PersistenceException
	 */
	Instance getSuperModelInstance(int instanceOID) throws PersistenceException;
	
	/**
	 * Returns the model identified by the OID.
	 * NOT Loaded.
	 * @param modelOID id of the model to load
	 * @param superModel the super model
	 * @return the model
	 * @throws PersistenceException
	 */
	Model loadModelInternally(int modelOID, Model superModel) throws PersistenceException;
	
	/**
	 * Returns the scheme identified by the OID.
	 * NOT Loaded.
	 * @param schemeOID id of the scheme to load
	 * @return the scheme
	 * @throws PersistenceException
	 */
	Scheme loadSchemeInternally(int schemeOID) throws PersistenceException;
	
	/**
	 * Returns the family ancestor of the family with OID familyOID.
	 * 
	 * @param familyOID OID of the whole family I want the ancestor
	 * @return ancestor of the family tree
	 * @throws PersistenceException
	 */
	Model getFamilyAncestor(int familyOID) throws PersistenceException;
	
	/**
	 * Returns the list of all ancestor models of all family trees.
	 * 
	 * @return list of ancestors
	 * @throws PersistenceException
	 */	
	List<Model> getAncestors() throws PersistenceException;
	
	/**
	 * Stores sent Model.
	 * 
	 * @param model to be stored
	 * @throws PersistenceException could not store model
 	 */
	void storeModel(Model model) throws PersistenceException;
	
	/**
	 * Stores a scheme of a model into the super model.
	 * 
	 * @param scheme the scheme to store
	 * @throws PersistenceException
	 */
	void storeModelSchemeIntoSuperModel(Scheme scheme) throws PersistenceException;
	
	/**
	 * Stores a scheme of super model into a model.
	 * 
	 * @param superModelScheme the scheme to store
	 * @throws PersistenceException
	 */
	void storeSuperModelSchemeIntoModel(Scheme superModelScheme) throws PersistenceException;
	
	/**
	 * Stores sent scheme.
	 * 
	 * @param scheme to be stored
	 * @throws PersistenceException could not store scheme
 	 */
	void storeScheme(Scheme scheme) throws PersistenceException;
	
	/**
	 * Deletes sent Model.
	 * 
	 * @param modelOID the model to delete 
	 * @throws PersistenceException
	 */
	void deleteModel(int modelOID) throws PersistenceException;
	
	/**
	 * Deletes sent scheme and stored data.
	 * 
	 * @param schemeOID the scheme to delete
	 * @throws PersistenceException
	 */
	void deleteScheme(int schemeOID) throws PersistenceException;
	
	/**
	 * Renames sent model.
	 * 
	 * @param modelOID the model I wanto to rename
	 * @param modelName model's new name
	 * @param shortName different model's new shortname
	 * @throws PersistenceException
	 */
	void renameModel(int modelOID, String modelName, String shortName) throws PersistenceException;
	
	/**
	 * Renames sent scheme.
	 * 
	 * @param schemeOID the scheme I wanto to rename
	 * @param schemeName the new scheme name
	 * @throws PersistenceException
	 */
	void renameScheme(int schemeOID, String schemeName) throws PersistenceException;
	
	/**
	 * Returns true if a scheme already exists.
	 * 
	 * @param schemeName the name of the scheme that should be searched
	 * @return boolean value for the existence
	 */
	boolean doesSchemeExist(String schemeName) throws PersistenceException;
	
	/**
	 * Returns the map of skolem functions.
	 * @return mappa di skolem functions
	 */
	Map<String, SkolemFunction> getMappaFuntoriSkolem() throws PersistenceException;
	
	/**
	 * Returns all existing skolem functions.
	 * @return the skolem functions
	 * @throws PersistenceException
	 */
	Collection<org.synonix.commons.beans.skolem.SkolemFunction> getSkolemFunctions() throws PersistenceException;
	
	/**
	 * Returns all existing user defined skolem functions.
	 * @return the user defined skolem functions
	 * @throws PersistenceException
	 */
	Collection<org.synonix.commons.beans.skolem.SkolemFunction> getUserDefinedSkolemFunctions() throws PersistenceException;
	
	/**
	 * Stores the given map of skolem functions.
	 * @param ListaFunctions the functions to store
	 * @throws PersistenceException
	 */
	void storeSkolemFunctions(Map<String, SkolemFunction> ListaFunctions) throws PersistenceException;
	
	/**
	 * Returns the skolem function of the given construct, for the given name.
	 * @param model the model
	 * @param construct the owner construct
	 * @param skfName the function name
	 * @return the skolem function
	 * @throws PersistenceException
	 */
	org.synonix.commons.beans.skolem.SkolemFunction getSkolemFunction(Model model, Construct construct, String skfName) throws PersistenceException;
	
	/**
	 * Stores a skolem function
	 * @param model the model
	 * @param skolemFunction the function to store
	 * @throws PersistenceException
	 */
	void storeSkolemFunction(Model model, org.synonix.commons.beans.skolem.SkolemFunction skolemFunction) throws PersistenceException;
	
	/**
	 * Returns a collection of all super model schemes.
	 * @return the super model schemes
	 * @throws PersistenceException
	 */
	Collection<Scheme> getSuperModelSchemes() throws PersistenceException;
	
	/**
	 * Returns a new unused oid for a row in the given table
	 * @param table the table
	 * @param field the OID field
	 * @return the new OID
	 * @throws PersistenceException
	 */
	int getNewOID(String table, String field) throws PersistenceException;
	
	/**
	 * Returns the super model scheme identified by the OID.
	 * @param schemeOID id of the super model scheme
	 * @return the scheme
	 * @throws PersistenceException
	 */
	Scheme loadSuperModelSchemeInternally(int schemeOID) throws PersistenceException;
	
	/**
	 * Deletes a skolem function
	 * @param model the model
	 * @param ownerConstruct the owner construct
	 * @param functionName the function name
	 * @throws PersistenceException
	 */
	void deleteSkolemFunction(Model model, Construct ownerConstruct, String functionName) throws PersistenceException;

	/**
	 * Returns a model's database OID
	 * @param model the model
	 * @return the model's OID
	 * @throws PersistenceException
	 */
	int getModelOID(Model model) throws PersistenceException;
	
	/**
	 * Returns true if the DBConnecter is initialized correctly
	 */
	boolean isInitialized();
	
	/**
	 * Returns the Connection to DB.
	 * @return the connection
	 */
	Connection getConnection();

	/**
	 * Returns tutte le instances di qualsiasi schema presente nel supermodello
	 * @return the super model instances
	 * @throws PersistenceException
	 */
	Collection<Instance> getSuperModelInstances() throws PersistenceException;

	/**
	 * Ritorna la SMInstance di Instance Id.
	 * @param instanceId id of the instance
	 * @return the instance
	 * @throws PersistenceException
	 */
	Instance loadSuperModelInstanceInternally(int instanceId) throws PersistenceException;
	
	/**
	 * Crea a mano un schema contenuto in un modello senza passare attraverso addConstruct.
	 * In questo modo le letture fatte durante la creazione sono ammissibili.
	 * La modalita' in cui creiamo lo schema puo' essere classificata in due modi: brutta e pulita.
	 * Questo metodo crea lo schema in modo brutto. 
	 * @param schemeOID
	 * @param modelOID
	 * @param name
	 * @throws SQLException
	 */
	void createSuperModelSchemeUgly(int schemeOID, int modelOID, String name) throws SQLException;
	
	/**
	 * Crea a mano un'istanza contenuta in un modello senza passare attraverso addInstance.
	 * In questo modo le letture fatte durante la creazione sono ammissibili.
	 * La modalita' in cui creiamo l'istanza puo' essere classificata in due modi: brutta e pulita.
	 * Questo metodo crea l'istanza in modo brutto. 
	 * @param instanceOID
	 * @param schemeOID
	 * @param type
	 */
	void createSuperModelInstanceUgly(int instanceOID, int schemeOID, String type) throws SQLException;
}
