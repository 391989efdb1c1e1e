package org.synonix.commons.persistence.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.synonix.commons.beans.instance.Instance;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;
import org.synonix.commons.beans.skolem.SkolemFunctionArgument;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.utils.TypeTranslator;
import org.synonix.makecopyrules.CopyRulesMaker;
import org.synonix.regole.SkolemFunction;

/**
 * The database handler.
 * This class is responsible for persisting the Model-Scheme-Instance hierarchy.
 */
public class RealDBHandler implements DBHandler
{
    protected  DBConnecter dbc;

    protected  Connection con;

    private Logger log = Logger.getLogger(RealDBHandler.class);
    
    //set by CacheProxy
    private CacheProxyDBHandler cache;
     
    /**
     * Default constructor.
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    public RealDBHandler() throws ClassNotFoundException, SQLException
    {
        //create the connection
        dbc = new DBConnecter();
        con = dbc.getConnection();
    }

    protected void setCache(CacheProxyDBHandler cache)
    {
        this.cache = cache;
    }
    
    /**
     * Returns an OID (integer) not already used in the given table and field.
     * @param table the table in which the OID should have to stay.
     * @param field the field of the table: the OID must be unique for the field.
     * @return an unused valid OID.
     * @throws PersistenceException
     */
    @Override
    public int getNewOID(String table, String field) throws PersistenceException
    {
        int newOID = 0;
        try
        {
            //retrieve the maximum OID used in table.field
            String query = new StringBuilder("SELECT max(").append(field).append(") FROM ").append(table).append(" ;").toString();
            Statement st = con.createStatement();
            ResultSet result = st.executeQuery(query);
            while(result.next())
            {
                newOID = result.getInt(1) + 1;
            }
            return newOID;
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    //Methods for model handling...================================================================

    /**
     * Checks if a model with the given name already exists.
     * @param modelName the model name to search.
     * @return true if a model with the given name exists, false otherwise.
     * @throws PersistenceException
     */
    @Override
    public boolean doesModelExist(String modelName) throws PersistenceException
    {
        try
        {
            String sqlQuery = "SELECT * FROM Model WHERE name = ?;";
            PreparedStatement pst = con.prepareStatement(sqlQuery);
            pst.setString(1, modelName);
            boolean bFound = false;
            ResultSet result = pst.executeQuery();
            while (result.next())
            {
                bFound = true;
            }

            return bFound;
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }
    
    @Override
    public boolean doesModelExistWithShortname(String shortName) throws PersistenceException
    {
        try
        {
            String sqlQuery = "SELECT * FROM Model WHERE shortname = ?;";
            PreparedStatement pst = con.prepareStatement(sqlQuery);
            pst.setString(1, shortName);
            boolean bFound = false;
            ResultSet result = pst.executeQuery();
            while (result.next())
            {
                bFound = true;
            }

            return bFound;
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }
    
    /**
     * Returns the (unparsed) models-collection.
     * This method basically performs a query for all models and returns
     * a collection of (initialized) models. These models are NOT parsed.
     * @return a collection of models.
     * @throws PersistenceException
     */
    @Override
    public Collection<Model> getModels() throws PersistenceException 
    {     
        try
        {
            String sqlQuery = "SELECT * FROM Model;";
            Statement st = con.createStatement();
            ResultSet result = st.executeQuery(sqlQuery);

            //populate the model collection
            LinkedList<Model> collection = new LinkedList<Model>();
            Model model = null;
            while (result.next())
            {
                model = setupModel(result);
                collection.addLast(model);
            }

            return collection;
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Returns the SuperModel.
     * @return the SuperModel.
     * @throws PersistenceException
     */
    @Override
    public Model getSuperModel() throws PersistenceException
    {
    	try
           {
            //define the supermodel name and short name
            Model superModel = new Model(0, "SuperModel");
            superModel.setShortName("SM");

            //strings for the supermodel (OID are for internal purposes only)
            String queryConstructs = "SELECT C.OID, C.name, C.isLexical FROM MSM_Construct C ;";
            String queryProperties = "SELECT P.OID, P.name, P.type, P.default FROM MSM_Property P WHERE P.constructOID = ?;";
            String queryReferences = "SELECT R.OID, R.name, R.type, C.name FROM MSM_Reference R, MSM_Construct C WHERE R.targetConstructOID = C.OID AND R.ownerConstructOID = ?;";
            String queryDependencies = "SELECT D.parent FROM MSM_Dependency D WHERE D.child = ?;";

            //statements
            Statement st = con.createStatement();
            PreparedStatement pstProperties = con.prepareStatement(queryProperties);
            PreparedStatement pstReferences = con.prepareStatement(queryReferences);
            PreparedStatement pstDependencies = con.prepareStatement(queryDependencies);

            //results and model objects
            ResultSet rsConstructs = null;
            ResultSet rsProperties = null;
            ResultSet rsReferences = null;
            Property p = null;
            Reference r = null;

            rsConstructs= st.executeQuery(queryConstructs);
            while (rsConstructs.next())
            {
                int oid = rsConstructs.getInt(1);
                String name = rsConstructs.getString(2);
                Construct c = new Construct(oid, name);
                c.setLexical(rsConstructs.getBoolean(3));

                pstProperties.setInt(1, c.getOID());
                rsProperties = pstProperties.executeQuery();
                while (rsProperties.next())
                {
                    int oidProp = rsProperties.getInt(1);
                    String nameProp = rsProperties.getString(2);
                    p = new Property(oidProp, nameProp);
                    p.setType(rsProperties.getString(3));
                    p.setOwnerConstruct(c);
                    p.setDefaultValue(rsProperties.getString(4));
                    c.addProperty(p);
                }
                superModel.addConstruct(c);
            }

            //references and dependencies between constructs
            for (Construct c: superModel.getAbstractConstructs())
            {
                pstReferences.setInt(1, c.getOID());
                rsReferences = pstReferences.executeQuery();
                while (rsReferences.next())
                {
                    int oid = rsReferences.getInt(1);
                    String name = rsReferences.getString(2);
                    r = new Reference(oid, name);
                    r.setType(rsReferences.getString(3));
                    r.setOwnerConstruct(c);
                    r.setTargetConstruct(superModel.getConstruct(rsReferences.getString(4)));
                    c.addReference(r);
                }

                //dependencies
                pstDependencies.setInt(1, c.getOID());
                ResultSet rsDependencies = pstDependencies.executeQuery();
                while (rsDependencies.next())
                {
                    int dependedConstructOID = rsDependencies.getInt(1);
                    c.addDependency(superModel.getConstruct(dependedConstructOID));
                }
            }

            return superModel;
       }
       catch(SQLException sqle)
       {
           throw new PersistenceException(sqle);
       }
    }
    /**
     * Returns the model object given the model OID.
     * @param modelOID the model OID to retrive from the database.
     * @return the model given the model OID.
     * @throws PersistenceException
     */
    @Override
    public Model getModel(int modelOID) throws PersistenceException
    {
        try
        {
            //create the query
            Statement st = con.createStatement();
            ResultSet result = st.executeQuery(new StringBuilder("SELECT * FROM Model WHERE oid = ").append(modelOID).append(";").toString());
            result.next();

            //populate the model and returns it
            return setupModel(result);
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Utility method: populates the model object with the query result.
     * @param result the result set.
     * @return the Model object with correct parameter setup.
     * @throws SQLException
     */
    private Model setupModel(ResultSet result) throws SQLException, PersistenceException
    {
        int oid = result.getInt("OID");
        String name = result.getString("name");
        boolean isAncestor = result.getBoolean("isAncestor");
        int familyOid = result.getInt("familyOID");

        Model model = new Model(oid, name);
        model.setShortName(result.getString("shortname"));
        model.setAncestor(isAncestor);
        model.setFamilyOid(familyOid);
        if (familyOid != 0 && !isAncestor) {
        	model.setFamily(getFamilyAncestor(familyOid));
        }
        
        return model;
    }

    /**
     * Returns the list of ancestor of abstract families (whose oid is > 0).
     * @return the list of ancestor of abstract families (whose oid is > 0).
     * @throws PersistenceException
     */
    @Override
    public List<Model> getAncestors() throws PersistenceException
    {
        List<Model> families = new LinkedList<Model>();
   	 	try
   	 	{
   	 		Statement st = con.createStatement();
   	 		ResultSet result = st.executeQuery("SELECT modelOID FROM Family WHERE OID>0");
   	 		while (result.next())
   	 		{
   	 			int oid = result.getInt("modelOID");
   	 			families.add(getModel(oid));
   	 		}
   	 		return families;
   	 	} 
   	 	catch (SQLException sqle) 
   	 	{
   	 		throw new PersistenceException(sqle);
   	 	}
    	
    }
    
    /**
     * Returns the model that is the ancestor of the family
     * @return abstract model of the family
     * @throws PersistenceException
     */
    @Override
    public Model getFamilyAncestor(int familyOID) throws PersistenceException 
    {
        try
        {
        	int modelOid = getFamilyAncestorOid(familyOID);
        	if (modelOid == -1) return null;
        	return getModel(modelOid);
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }
    
    private int getFamilyAncestorOid(int familyOID) throws SQLException
    {
    	if (familyOID == 0) return -1;
        Statement st = con.createStatement();
        ResultSet result = st.executeQuery(new StringBuilder("SELECT modelOID FROM Family WHERE oid = ").append(familyOID).append(";").toString());
        result.next();
        return result.getInt("modelOID");
    }
    
    /**
     * Loads a model given its OID.
     * This method fully parses a model, creating an internal sub-dataset (into JVM memory).
     * @param modelOID the model to load into memory.
     * @throws PersistenceException
     */
    @Override
    public Model loadModelInternally(int modelOID, Model superModel) throws PersistenceException
    {
        log.debug("Loading model "+modelOID);
        try
        {
            //check if supermodel is given, otherwise use the cached one
            if (superModel == null)
            {
                superModel = cache.getSuperModel();
            }

            //get the model from OID
            Model model;
            try
            {
                model = getModel(modelOID);
            }
            catch(PersistenceException dbhe)
            {
                //the model doesn't exist!
                return null;
            }

            //get constructs for the model.
            String queryConstructs = new StringBuilder("SELECT C.OID, C.name, C.signature, C.bonds, C.isLexical FROM MM_Construct C WHERE C.modelOID = ")
                    .append(modelOID).append(" ORDER BY C.OID;").toString();
            String queryProperties = "SELECT P.OID, P.name, P.type FROM MM_Property P WHERE P.constructOID = ? ORDER BY P.OID;";
            String queryReferences = "SELECT R.OID, R.name, R.type, R.targetConstructOID FROM MM_Reference R WHERE R.ownerConstructOID = ? ORDER BY R.OID;";
            String queryCMappings = "SELECT Con.name FROM Mapping_MC_SMC Map, MSM_Construct Con WHERE Map.constructOID_SM = Con.OID AND Map.constructOID_M = ?;";
            String queryPMappings = "SELECT propertyOID_SM FROM Mapping_MP_SMP WHERE propertyOID_M = ?;";
            String queryRMappings = "SELECT referenceOID_SM FROM Mapping_MR_SMR WHERE referenceOID_M = ?;";

            //model objects
            Property property = null;
            Reference reference = null;

            //statements
            PreparedStatement pstProperties = con.prepareStatement(queryProperties);
            PreparedStatement pstReferences = con.prepareStatement(queryReferences);
            PreparedStatement pstCMappings = con.prepareStatement(queryCMappings);
            PreparedStatement pstPMappings = con.prepareStatement(queryPMappings);
            PreparedStatement pstRMappings = con.prepareStatement(queryRMappings);

            //results and model objects
            ResultSet rsProperties = null;
            ResultSet rsReferences = null;
            ResultSet rsCMappings = null;
            ResultSet rsPMappings = null;
            ResultSet rsRMappings = null;

            //execute the query and run through the results
            Statement st = con.createStatement();
            ResultSet rsConstructs = st.executeQuery(queryConstructs);

            model.initConstruct();
            while (rsConstructs.next())
            {
                //add this construct to the model
                int oid = rsConstructs.getInt(1);
                String name = rsConstructs.getString(2);
                Construct construct = new Construct(oid, name);
                construct.setLexical(rsConstructs.getBoolean(5));
                construct.setSignature(rsConstructs.getString(3));
                construct.setUserBonds(rsConstructs.getString(4));

                //retrieve mapping to the metaModel construct
                pstCMappings.setInt(1, construct.getOID());
                rsCMappings = pstCMappings.executeQuery();
                LinkedList<Construct> smConstructs = new LinkedList<Construct>();
                while (rsCMappings.next())
                {
                    String smConstructName = rsCMappings.getString(1);
                    smConstructs.add(superModel.getConstruct(smConstructName));
                    construct.setSuperModelConstructs(smConstructs);
                }

                pstProperties.setInt(1, construct.getOID());
                rsProperties = pstProperties.executeQuery();
                while (rsProperties.next())
                {
                    int oidProp = rsProperties.getInt(1);
                    String nameProp = rsProperties.getString(2);
                    property = new Property(oidProp, nameProp);
                    property.setType(rsProperties.getString(3));
                    property.setOwnerConstruct(construct);

                    //retrieve mapping to the metaModel property
                    pstPMappings.setInt(1, property.getOID());
                    rsPMappings = pstPMappings.executeQuery();
                    rsPMappings.next();
                    int smPropertyOID = rsPMappings.getInt(1);
                    for (Construct c: construct.getSuperModelConstructs())
                    {
                        Property p = c.getProperty(smPropertyOID);
                        if (p != null)
                        {
                            property.setMetaInfo(p);
                            break;
                        }
                    }

                    construct.addProperty(property);
                }
            
                model.addConstruct(construct);
            }

            for (Construct construct: model.getAbstractConstructs())
            {
                pstReferences.setInt(1, construct.getOID());
                rsReferences = pstReferences.executeQuery();
                while (rsReferences.next())
                {
                    int oid = rsReferences.getInt(1);
                    String name = rsReferences.getString(2);
                    reference = new Reference(oid, name);
                    reference.setType(rsReferences.getString(3));
                    reference.setOwnerConstruct(construct);
                    reference.setTargetConstruct(model.getConstruct(rsReferences.getInt(4)));

                    //retrieve mapping to the metaModel reference
                    pstRMappings.setInt(1, reference.getOID());
                    rsRMappings = pstRMappings.executeQuery();
                    if (rsRMappings.next())
                    {
                        int smReferenceOID = rsRMappings.getInt(1);
                        for (Construct c: construct.getSuperModelConstructs())
                        {
                            Reference r = c.getReference(smReferenceOID);
                            if (r != null)
                            {
                                reference.setMetaInfo(r);
                                break;
                            }
                        }
                    }

                    construct.addReference(reference);
                }
            }

            return model;
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Stores a model into database.
     * This method performs three operations:
     * 1. store the model (name) into the Model table;
     * 2. stores Constructs into the MM_Construct table;
     * 3. stores Properties and References for Constructs into respectively
     *    MM_Property and MM_Reference tables.
     * All this operations are performed implicitly: the model attribute
     * is updated within this method calls. Before the method return, the
     * given model attribute is updated with OID-authentication.
     * @param model the model to store.
     * @throws PersistenceException
     */
    @Override
    public void storeModel(Model model) throws PersistenceException
    {
        //a taken name or short name is refused before anything is written, so the
        //cleanup below never removes a model that was already stored.
        if (doesModelExist(model.getName()) || doesModelExistWithShortname(model.getShortName()))
            throw new PersistenceException("A model with the same name or shortname already exists: " + model.getName() + " (" + model.getShortName() + ")");
        try
        {
            //connection.
            con.setAutoCommit(false);
            int modelOID = 0;

            try
            {
                //generic query strings.
                String addModel = "INSERT INTO Model(name, shortname, familyOID, isAncestor) VALUES(?, ?, ?, ?);";
                String addConstruct = "INSERT INTO MM_Construct(name, modelOID, modelName, signature, bonds) VALUES(?, ?, ?, ?, ?);";
                String addProperty = "INSERT INTO MM_Property(constructOID, name, type) VALUES(?, ?, ?);";
                String addReference = "INSERT INTO MM_Reference(ownerConstructOID, name, type, targetConstructOID) VALUES(?, ?, ?, ?);";

                //mapping query strings (model)
                String addMappingMC_SMC = "INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(?, ?);";
                String addMappingMP_SMP = "INSERT INTO Mapping_MP_SMP(propertyOID_M, propertyOID_SM) VALUES(?, ?);";
                String addMappingMR_SMR = "INSERT INTO Mapping_MR_SMR(referenceOID_M, referenceOID_SM) VALUES(?, ?);";

                String getModelOID = "SELECT OID FROM Model WHERE name = ?;";
                String getConstructOID = "SELECT OID FROM MM_Construct WHERE name = ? AND modelOID = ?;";
                String getPropertyOID = "SELECT OID FROM MM_Property WHERE name = ? AND constructOID = ?;";
                String getReferenceOID = "SELECT OID FROM MM_Reference WHERE name = ? AND ownerConstructOID = ?;";

                int constructOID = 0;
                int propertyOID = 0; 
                int referenceOID = 0;

                //all statements
                PreparedStatement pstAddModel = con.prepareStatement(addModel);
                PreparedStatement pstAddConstruct = con.prepareStatement(addConstruct);
                PreparedStatement pstAddProperty = con.prepareStatement(addProperty);
                PreparedStatement pstAddReference = con.prepareStatement(addReference);

                PreparedStatement pstAddMappingMC_SMC = con.prepareStatement(addMappingMC_SMC);
                PreparedStatement pstAddMappingMP_SMP = con.prepareStatement(addMappingMP_SMP);
                PreparedStatement pstAddMappingMR_SMR = con.prepareStatement(addMappingMR_SMR);

                PreparedStatement pstGetModelOID = con.prepareStatement(getModelOID);
                PreparedStatement pstGetConstructOID = con.prepareStatement(getConstructOID);
                PreparedStatement pstGetPropertyOID = con.prepareStatement(getPropertyOID);
                PreparedStatement pstGetReferenceOID = con.prepareStatement(getReferenceOID);

                //auxiliary results.
                ResultSet rsQueryGet = null;

                //add model record
                pstAddModel.setString(1, model.getName());
                pstAddModel.setString(2, model.getShortName());
                pstAddModel.setInt(3, model.getFamilyOid());
                pstAddModel.setBoolean(4, model.isAncestor());
                pstAddModel.execute();

                //retrieve model OID and assign it to the model object.
                pstGetModelOID.setString(1, model.getName());
                rsQueryGet = pstGetModelOID.executeQuery();
                if (rsQueryGet.next()) modelOID = rsQueryGet.getInt(1);
                else modelOID = -1;
                model.setOID(modelOID);
                rsQueryGet.close();

                //add each construct of the model
                for (Construct construct: model.getAbstractConstructs())
                {
                    pstAddConstruct.setString(1, construct.getName());
                    pstAddConstruct.setInt(2, model.getOID());
                    pstAddConstruct.setString(3, model.getName());

                    //avoiding null reference insertion
                    String signature = construct.getSignature();
                    if (signature == null || signature.length()==0) signature = "true";

                    String bond = construct.getUserBonds();
                    if (bond == null || bond.length()==0) bond = "true";
                    pstAddConstruct.setString(4, signature);
                    pstAddConstruct.setString(5, bond);

                    pstAddConstruct.execute();

                    //retrieve the new construct OID for mapping to metamodel purposes.
                    pstGetConstructOID.setString(1, construct.getName());
                    pstGetConstructOID.setInt(2, model.getOID());
                    rsQueryGet = pstGetConstructOID.executeQuery();
                    if (rsQueryGet.next()) constructOID = rsQueryGet.getInt(1);
                    else constructOID = -1;
                    construct.setOID(constructOID);
                    rsQueryGet.close();

                    //save into mapping
                    for (Construct smConstruct: construct.getSuperModelConstructs())
                    {
                        pstAddMappingMC_SMC.setInt(1, constructOID);
                        pstAddMappingMC_SMC.setInt(2, smConstruct.getOID());
                        pstAddMappingMC_SMC.execute();
                    }

                    //add each property of the construct
                    for (Property property: construct.getProperties())
                    {
                        pstAddProperty.setInt(1, constructOID);
                        pstAddProperty.setString(2, property.getName());
                        pstAddProperty.setString(3, property.getType());
                        pstAddProperty.execute();

                        //retrieve the new property OID for mapping to metamodel purposes.
                        pstGetPropertyOID.setString(1, property.getName());
                        pstGetPropertyOID.setInt(2, constructOID);
                        rsQueryGet = pstGetPropertyOID.executeQuery();
                        rsQueryGet.next();
                        propertyOID = rsQueryGet.getInt(1);
                        rsQueryGet.close();
                        property.setOID(propertyOID);

                        //save into mapping
                        pstAddMappingMP_SMP.setInt(1, propertyOID);
                        pstAddMappingMP_SMP.setInt(2, property.getMetaInfo().getOID());
                        pstAddMappingMP_SMP.execute();
                    }
                }

                //add each construct of the model (I'm using this loop since it needs all
                //constructs, so they have to be first saved into database).
                for (Construct construct: model.getAbstractConstructs())
                {
                    for (Reference reference: construct.getReferences())
                    {
                        //check for target construct: a null target construct makes
                        //foreign key creation fail, so I'm simply ignoring those.
                        if (reference.getTargetConstruct() != null)
                        {
                            pstAddReference.setInt(1, reference.getOwnerConstruct().getOID());
                            pstAddReference.setString(2, reference.getName());
                            pstAddReference.setString(3, reference.getTypeAsString());
                            pstAddReference.setInt(4, reference.getTargetConstruct().getOID());
                            pstAddReference.execute();

                            //retrieve the new reference OID for mapping to metamodel purposes.
                            pstGetReferenceOID.setString(1, reference.getName());
                            pstGetReferenceOID.setInt(2, reference.getOwnerConstruct().getOID());
                            rsQueryGet = pstGetReferenceOID.executeQuery();
                            rsQueryGet.next();
                            referenceOID = rsQueryGet.getInt(1);
                            rsQueryGet.close();
                            reference.setOID(referenceOID);

                            //save into mapping
                            pstAddMappingMR_SMR.setInt(1, referenceOID);
                            pstAddMappingMR_SMR.setInt(2, reference.getMetaInfo().getOID());
                            pstAddMappingMR_SMR.execute();
                        }
                    }
                }

                //create model specific tables
                createModelTables(model);

                //consolidate everything and return
                con.commit();
                con.setAutoCommit(true);
                //generate the copy rules for the stored model
                log.debug("calling CopyRuleMaker on the newly stored model "+model.getName());
                CopyRulesMaker.makeCopyRules(model.getOID());       
            }
            catch(SQLException sqle)
            {
                //something failed: rolling back...
                con.rollback();
                con.setAutoCommit(true);
                //HSQLDB commits at each CREATE TABLE, so the rows and the tables already
                //created outlive the rollback: removing them.
                if (modelOID > 0) removePartlyStoredModel(model, modelOID);
                throw sqle;
            }
            catch(Exception e)
            {
                //something failed: rolling back...
                con.rollback();
                con.setAutoCommit(true);
                throw new PersistenceException(e);
            }
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Removes what a failed storeModel left of a model: its tables, the rows of its
     * constructs, properties and references with their mappings, and its model row.
     * @param model the model partly stored.
     * @param modelOID the OID its model row was given.
     * @throws SQLException
     */
    private void removePartlyStoredModel(Model model, int modelOID) throws SQLException
    {
        deleteModelTables(model);

        String[] deletes = {
            "DELETE FROM Mapping_MC_SMC WHERE constructOID_M IN (SELECT OID FROM MM_Construct WHERE modelOID = ?);",
            "DELETE FROM Mapping_MP_SMP WHERE propertyOID_M IN (SELECT P.OID FROM MM_Property P, MM_Construct C WHERE P.constructOID = C.OID AND C.modelOID = ?);",
            "DELETE FROM Mapping_MR_SMR WHERE referenceOID_M IN (SELECT R.OID FROM MM_Reference R, MM_Construct C WHERE R.ownerConstructOID = C.OID AND C.modelOID = ?);",
            "DELETE FROM MM_Property WHERE constructOID IN (SELECT OID FROM MM_Construct WHERE modelOID = ?);",
            "DELETE FROM MM_Reference WHERE ownerConstructOID IN (SELECT OID FROM MM_Construct WHERE modelOID = ?);",
            "DELETE FROM MM_Construct WHERE modelOID = ?;",
            "DELETE FROM Model WHERE OID = ?;"};
        for (String delete: deletes)
        {
            PreparedStatement pstDelete = con.prepareStatement(delete);
            pstDelete.setInt(1, modelOID);
            pstDelete.execute();
        }
    }

    /**
     * Completely deletes a model. This method will wipe out the given model,
     * together with all schemes which are developed upon it.
     * @param modelOID the model OID to delete.
     * @throws PersistenceException
     */
    @Override
    public void deleteModel(int modelOID) throws PersistenceException
    {
        try
        {
            Statement st = con.createStatement();

            //delete user schemes
            String querySchemes = new StringBuilder("SELECT OID FROM Scheme WHERE modelOID = ").append(modelOID).append(";").toString();
            ResultSet rsSchemes = st.executeQuery(querySchemes);
            while (rsSchemes.next())
            {
                deleteScheme(rsSchemes.getInt(1));
            }
            System.out.println("cancellati gli schemi");
            //closing resultset
            rsSchemes.close();

            //first delete generated tables
            deleteModelTables(getModel(modelOID));

            String queryConstructs = new StringBuilder("SELECT OID FROM MM_Construct WHERE modelOID = ").append(modelOID).append(";").toString();
            ResultSet constructs = st.executeQuery(queryConstructs);
            String deleteCMappings = "DELETE FROM Mapping_MC_SMC WHERE constructOID_M = ?;";
            String deletePMappings = "DELETE FROM Mapping_MP_SMP WHERE propertyOID_M IN (SELECT OID FROM MM_Property WHERE constructOID = ?);";
            String deleteRMappings = "DELETE FROM Mapping_MR_SMR WHERE referenceOID_M IN (SELECT OID FROM MM_Reference WHERE ownerConstructOID = ?);";
            String deleteProperties = "DELETE FROM MM_Property WHERE constructOID = ?;";
            String deleteReferences = "DELETE FROM MM_Reference WHERE ownerConstructOID = ?;";
            String deleteConstructs = new StringBuilder("DELETE FROM MM_Construct WHERE modelOID = ").append(modelOID).append(";").toString();
            String deleteModel = new StringBuilder("DELETE FROM Model WHERE OID = ").append(modelOID).append(";").toString();
            
            PreparedStatement pstDeleteCMappings = con.prepareStatement(deleteCMappings);
            PreparedStatement pstDeletePMappings = con.prepareStatement(deletePMappings);
            PreparedStatement pstDeleteRMappings = con.prepareStatement(deleteRMappings);
            PreparedStatement pstDeleteProperties = con.prepareStatement(deleteProperties);
            PreparedStatement pstDeleteReferences = con.prepareStatement(deleteReferences);
            
            int constructOID = 0;
            while (constructs.next())
            {
                constructOID = constructs.getInt(1);

                //delete mapping to metamodel constructs, properties and references.
                pstDeleteCMappings.setInt(1, constructOID);
                pstDeleteCMappings.execute();
                pstDeletePMappings.setInt(1, constructOID);
                pstDeletePMappings.execute();
                pstDeleteRMappings.setInt(1, constructOID);
                pstDeleteRMappings.execute();

                //delete properties and references.
                pstDeleteProperties.setInt(1, constructOID);
                pstDeleteProperties.execute();
                pstDeleteReferences.setInt(1, constructOID);
                pstDeleteReferences.execute();
            }

            //delete constructs and model objects.
            st.execute(deleteConstructs);
            st.execute(deleteModel);
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Renames the given model by updating its information in database
     * and renaming its construct tables.
     * Schemes will remain attached to their model.
     * @param modelOID the model OID to change.
     * @param modelName the new model name.
     * @param shortName the new model short name.
     * @throws PersistenceException
     */
    @Override
    public void renameModel(int modelOID, String modelName, String shortName) throws PersistenceException
    {
        try
        {
            //start the transaction
            con.setAutoCommit(false);
            //retrieve the model to be modified
            Model model = cache.getModel(modelOID);
            
            //modify all construct table name
            String queryConstructs = new StringBuilder("SELECT name FROM MM_Construct WHERE modelOID = ").append(modelOID).append(" ORDER BY OID;").toString();
            Statement stConstructs = con.createStatement();
            Statement stTables   = con.createStatement();
            ResultSet rsConstructs = stConstructs.executeQuery(queryConstructs);
            String constructName = null;
            String queryRename   = null;
            //run through constructs and renames table using new shortname
            while (rsConstructs.next())
            {
                constructName = rsConstructs.getString(1);
                queryRename = new StringBuilder("ALTER TABLE ").append(model.getShortName()).append("_").append(constructName).append(" RENAME TO ").append(shortName).append("_").append(constructName).append(";").toString();
                //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
                stTables.execute(queryRename);
                
                queryRename = new StringBuilder("ALTER TABLE ").append(model.getShortName()).append("_").append(constructName).append("_SK RENAME TO ").append(shortName).append("_").append(constructName).append("_SK;").toString();
                //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
                stTables.execute(queryRename);
            }
            
            //makes the changes to model object
            String sqlQuery = "UPDATE Model SET name = ?, shortname = ? WHERE OID = ?;";
            PreparedStatement pst = con.prepareStatement(sqlQuery);
            pst.setString(1, modelName);
            pst.setString(2, shortName);
            pst.setInt(3, modelOID);
            pst.executeUpdate();
            //end transaction
            con.commit();
            con.setAutoCommit(true);
            
            //regenerate the copy rules for the renamed model
            log.debug("calling CopyRuleMaker on the renamed  model "+model.getName());
            String[] args = {"--model",Integer.toString(modelOID)}; 
 			CopyRulesMaker.main(args);
        }
        catch(SQLException sqle)
        {
            //something failed: rolling back...
            try
            {
                con.rollback();
                con.setAutoCommit(true);
            }
            catch (SQLException sqle2)
            {
                throw new PersistenceException(sqle2);
            }
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Delete model tables.
     * @param model the model that have table deleted.
     * @throws SQLException.
     */
    private void deleteModelTables(Model model) throws SQLException
    {
        //drop the tables in reverse order of the constructs
        LinkedList<Construct> list = new LinkedList<Construct>();
        for (Construct construct: model.getAbstractConstructs())
        {
            list.addFirst(construct);
        }

        for (Construct construct: list)
        {
            //drop the specific table for the construct.
            deleteTable(new StringBuilder().append(model.getShortName()).append("_").append(construct.getName()).toString());
            deleteTable(new StringBuilder().append(model.getShortName()).append("_").append(construct.getName()).append("_SK").toString());
        }
    }

    /**
     * Delete a table.
     * @param tableName to wipe out.
     * @throws SQLException.
     */
    private void deleteTable(String tableName) throws SQLException
    {
        Statement st = con.createStatement();
        try
        {
            st.execute(new StringBuilder("DROP TABLE ").append(tableName).append(";").toString());
        }
        catch(SQLException sqle)
        {
            //errors while dropping the table are ignored
        }
        
    }

    /**
     * Create model tables.
     * @param model generates tables which refers to this given model.
     * @throws SQLException.
     */
    private void createModelTables(Model model) throws SQLException
    {
        //honestly, you can use this only when creating m-table.
        createModelTables(model, false);
        
    }
    
    /**
     * Create supermodel tables.
     * @param superModel generates tables which refers to this given supermodel.
     * @throws SQLException.
     */
    protected void createSuperModelTables(Model superModel) throws SQLException
    {
        //we have to create sm-tables
        createModelTables(superModel, true);
    }

    /**
     * Create model tables.
     * @param model generates tables which refers to this given model.
     * @throws SQLException.
     */
    private void createModelTables(Model model, boolean modelIsSuperModel) throws SQLException
    {
        String sqlQuery = null;
        Statement st = con.createStatement();
        for (Construct construct: model.getAbstractConstructs())
        {
            //create the table
            sqlQuery = new StringBuilder("CREATE TABLE ").append(model.getShortName()).append("_").append(construct.getName()).append(" (\n").toString();
            sqlQuery = sqlQuery + new StringBuilder().append("\tOID int primary key,\n").toString();
            sqlQuery = sqlQuery + new StringBuilder().append("\tschemeOID int not null,\n").toString();
            sqlQuery = sqlQuery + new StringBuilder().append("\tname varchar not null,\n").toString();

            //add properties
            for (Property property: construct.getProperties())
            {
                if (!modelIsSuperModel)
                    sqlQuery = sqlQuery + new StringBuilder().append("\t").append(property.getName()).append(" ").append(property.getMetaInfo().getType()).append(",\n").toString();
                else
                    sqlQuery = sqlQuery + new StringBuilder().append("\t").append(property.getName()).append(" ").append(property.getType()).append(",\n").toString();
            }

            //add references
            String declarations = "";
            String referencedFields = "";
            for (Reference reference: construct.getReferences())
            {
                //check for target construct: a null target construct makes
                //foreign key creation fail, so I'm simply ignoring those.
                if (reference.getTargetConstruct() != null)
                {
                    declarations = declarations + new StringBuilder().append("\t").append(reference.getName()).append(" int,\n").toString();
                    referencedFields = referencedFields + new StringBuilder().append("\tforeign key (").append(reference.getName()).append(") references ").append(model.getShortName()).append("_").append(reference.getTargetConstruct().getName()).append("(OID),\n").toString();
                }
            }

            //add all to general query
            sqlQuery = sqlQuery + declarations;
            sqlQuery = sqlQuery + referencedFields;

            //add scheme id references
            if (!modelIsSuperModel)
                sqlQuery = sqlQuery + new StringBuilder().append("\tforeign key (schemeOID) references Scheme(OID)\n").toString();
            else
                sqlQuery = sqlQuery + new StringBuilder().append("\tforeign key (schemeOID) references SchemeSM(OID)\n").toString();
                
            sqlQuery = sqlQuery + ");";
            st.execute(sqlQuery);

            //create the skolem-table for the construct
            sqlQuery = new StringBuilder("CREATE TABLE ").append(model.getShortName()).append("_").append(construct.getName()).append("_SK (\n").toString();
            sqlQuery = sqlQuery + new StringBuilder().append("\tOID int identity,\n").toString();
            sqlQuery = sqlQuery + new StringBuilder().append("\tschemeOID int not null,\n").toString();
            sqlQuery = sqlQuery + new StringBuilder().append("\tOID_Copy int\n").toString();
            sqlQuery = sqlQuery + ");";
            st.execute(sqlQuery);
        }
    }

    //Methods for scheme handling...================================================================

    /**
     * This method checks if a scheme exists into database.
     * @param schemeName the scheme name to search into db.
     * @return true if a scheme with the given name exists, false otherwise.
     * @throws PersistenceException
     */
    @Override
    public boolean doesSchemeExist(String schemeName) throws PersistenceException
    {
        try
        {
            String sqlQuery = "SELECT oid FROM Scheme WHERE name = ?;";
            PreparedStatement pst = con.prepareStatement(sqlQuery);
            pst.setString(1, schemeName);
            ResultSet result = pst.executeQuery();

            return result.next();
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Returns the (unparsed) schemes collection.
     * This method basically performs a query for all schemes and returns
     * a collection of (initialized) schemes. These schemes are NOT parsed.
     * @return a collection of schemes.
     * @throws PersistenceException
     */
    @Override
    public Collection<Scheme> getSchemes() throws PersistenceException
    {
        //make a list of 'al fresco' schemes.
        LinkedList<Scheme> schemes = new LinkedList<Scheme>();
        try
        {
            //set up scheme query string
            String sqlQuery = "SELECT S.OID AS schemeOID, S.name AS schemeName, M.OID AS modelOID, M.name AS modelName, M.shortname AS modelShortName FROM Scheme S, Model M WHERE S.modelOID = M.OID;";
            Statement st = con.createStatement();
            ResultSet result = st.executeQuery(sqlQuery);

            //populate the Scheme collection
            while (result.next())
            {
                //get the reference model.
                Model model = cache.getModel(result.getInt("modelOID"));
                int oid = result.getInt("schemeOID");
                String name = result.getString("schemeName");

                //create the scheme and add it to the list.
                Scheme scheme = new Scheme(oid, name, model, false);
                schemes.add(scheme);
            }

            return schemes;
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Returns the (unparsed) supermodel schemes collection.
     * This method basically performs a query for all schemes and returns
     * a collection of (initialized) schemes. These schemes are NOT parsed.
     * @return a collection of supermodel schemes.
     * @throws PersistenceException
     */
    @Override
    public Collection<Scheme> getSuperModelSchemes() throws PersistenceException
    {
        //make a list of 'al fresco' schemes.
        LinkedList<Scheme> schemes = new LinkedList<Scheme>();
        try
        {
            //set up scheme query string
            String sqlQuery = "SELECT S.OID AS schemeOID, S.name AS schemeName, M.OID AS modelOID, M.name AS modelName, M.shortname AS modelShortName FROM SchemeSM S, Model M WHERE S.modelOID = M.OID;";
            Statement st = con.createStatement();
            ResultSet result = st.executeQuery(sqlQuery);

            //populate the Scheme collection
            while (result.next())
            {
                //get the reference model.
                Model model = cache.getModel(result.getInt("modelOID"));
                int oid = result.getInt("schemeOID");
                String name = result.getString("schemeName");

                //create the scheme and add it to the list.
                Scheme scheme = new Scheme(oid, name, model, true);
                schemes.add(scheme);
            }

            return schemes;
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Deletes a scheme by wiping out all internal tables records
     * (representing scheme objects) removing scheme record from table Scheme.
     * @param schemeOID the scheme OID to delete.
     * @throws PersistenceException
     */
    @Override
    public void deleteScheme(int schemeOID) throws PersistenceException
    {
    	cache.clean("schemes");
    	cache.clean("models");
        Scheme scheme = cache.getScheme(schemeOID);

        try
        {
            //delete all scheme objects in the scheme tables-objects.
            con.setAutoCommit(false);

            //this string will contain the table name
            String tableName = null;
            String queryDelete = null;
            Statement st = con.createStatement();
            if (scheme != null)
            {
                //get the right deleting order. This order is used to avoid
                //foreign key constraint violation.
                LinkedList<String> queue = new LinkedList<String>();
                for (Construct c: scheme.getMetaInfo().getAbstractConstructs())
                {
                    tableName = new StringBuilder(String.valueOf(scheme.getMetaInfo().getShortName())).append("_").append(c.getName()).toString();
                    //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
                    queue.addFirst(tableName);
                }

                //delete scheme objects, one table at time...
                for (int i=0; i<queue.size(); i++)
                {
                    tableName = queue.get(i);
                    //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
                    queryDelete = new StringBuilder().append("DELETE FROM ").append(tableName).append(" WHERE schemeOID = ").append(schemeOID).append(";").toString();
                    st.execute(queryDelete);
                }
            }

            //delete scheme from the table Scheme
            queryDelete = new StringBuilder().append("DELETE FROM Scheme WHERE OID = ").append(schemeOID).append(";").toString();
            st.execute(queryDelete);

            //consolidate the transaction
            con.commit();
            con.setAutoCommit(true);
        }
        catch(SQLException sqle)
        {
            //something failed: rolling back...
            try
            {
                con.rollback();
                con.setAutoCommit(true);
            }
            catch (SQLException sqle2)
            {
                throw new PersistenceException(sqle2);
            }
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Renames the given scheme into repository.
     * @param schemeOID the scheme OID to rename.
     * @param schemeName the new scheme name.
     * @throws PersistenceException
     */
    @Override
    public void renameScheme(int schemeOID, String schemeName) throws PersistenceException
    {
        try
        {
            String queryRename = "UPDATE Scheme SET name = ? WHERE OID = ?;";
            PreparedStatement pstRename = con.prepareStatement(queryRename);
            pstRename.setString(1, schemeName);
            pstRename.setInt(2, schemeOID);
            pstRename.execute();
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Loads a scheme's content into memory.
     * This method fully parses a supermodel scheme, creating an internal sub-dataset (into JVM memory).
     * @param schemeOID the scheme OID to load.
     * @throws PersistenceException
     */
    @Override
    public Scheme loadSuperModelSchemeInternally(int schemeOID) throws PersistenceException
    {
        log.debug("Loading supermodel's scheme "+schemeOID);
        try
        {
            //Scheme registration
            String sqlQuery = new StringBuilder().append("SELECT * FROM SchemeSM WHERE OID = ").append(schemeOID).append(";").toString();
            Statement st = con.createStatement();
            ResultSet result = st.executeQuery(sqlQuery);
            result.next();
            int oid = result.getInt("OID");
            String name = result.getString("name");

            //retrieve the superModel.
            Model superModel = cache.getSuperModel();

            Scheme scheme = new Scheme(oid, name, superModel, true);
            Model referenceModel = cache.getModel(result.getInt("modelOID"));
            result.close();

            //this string will contain the table name
            String tableName = null;
            scheme.initSchemeObjects();
            for (Construct c: scheme.getMetaInfo().getAbstractConstructs())
            {
                tableName = new StringBuilder(String.valueOf(scheme.getMetaInfo().getShortName())).append("_").append(c.getName()).toString();
                //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
                sqlQuery = new StringBuilder().append("SELECT * FROM ").append(tableName).append(" WHERE schemeOID = ").append(scheme.getOID()).append(";").toString();
                result = st.executeQuery(sqlQuery);
                while (result.next())
                {
                    int oidObj = result.getInt("OID");
                    String nameObj = result.getString("name");
                    SchemeObject object = new SchemeObject(oidObj, nameObj, c);
                    for (Property p: c.getProperties())
                    {
                    	if (TypeTranslator.getJavaType(p.getType()).equals(Boolean.class))
                    		object.setProperty(p.getName(), result.getBoolean(p.getName()));
                    	else
                    		object.setProperty(p.getName(), result.getString(p.getName()));
                    }
                    scheme.addObject(object);
                }
            }

            //populate references
            for (SchemeObject object: scheme.getAbstractConstructs())
            {
                for (SchemeObjectReference sor: object.getReferences())
                {
                    //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
                    tableName = new StringBuilder(String.valueOf(scheme.getMetaInfo().getShortName())).append("_").append(object.getMetaInfo().getName()).toString();
                    sqlQuery = new StringBuilder().append("SELECT ").append(sor.getMetaInfo().getName()).append(" FROM ").append(tableName).append(" WHERE OID = ").append(object.getOID()).append(";").toString();
                    result = st.executeQuery(sqlQuery);
                    result.next();
                    int referenceOID;
                    if (result.getObject(1) == null) referenceOID = -1;
                    else referenceOID = result.getInt(1);
                    SchemeObject target = scheme.getObject(referenceOID, sor.getMetaInfo().getTargetConstruct().getName());
                    object.setReference(sor.getMetaInfo().getName(), target);
                }
            }

            //the loaded scheme refers to its source model
            scheme.setMetaInfo(referenceModel);

            return scheme;
        }
        catch(SQLException sqle)
        {
            sqle.printStackTrace(System.out);
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Loads a scheme's content into memory.
     * This method fully parses a scheme, creating an internal sub-dataset (into JVM memory).
     * @param schemeOID the scheme OID to load.
     * @throws PersistenceException
     */
    @Override
    public Scheme loadSchemeInternally(int schemeOID) throws PersistenceException
    {   	
        log.debug("Loading scheme "+schemeOID);
        try
        {
            //Scheme registration
            String sqlQuery = new StringBuilder().append("SELECT * FROM Scheme WHERE OID = ").append(schemeOID).append(";").toString();
            Statement st = con.createStatement();
            ResultSet result = st.executeQuery(sqlQuery); 
            boolean hasRow = result.next(); 
            if (!hasRow) return null;
           
            int oid = result.getInt("OID");
            String name = result.getString("name"); 
            Model model = cache.getModel(result.getInt("modelOID"));
            
            Scheme scheme = new Scheme(oid, name, model, false);
            result.close();
         
            //this string will contain the table name
            String tableName = null;
            scheme.initSchemeObjects();
            for (Construct c: scheme.getMetaInfo().getAbstractConstructs())
            {
                tableName = new StringBuilder(String.valueOf(scheme.getMetaInfo().getShortName())).append("_").append(c.getName()).toString();
                //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
                sqlQuery = new StringBuilder().append("SELECT * FROM ").append(tableName).append(" WHERE schemeOID = ").append(scheme.getOID()).append(";").toString();
                result = st.executeQuery(sqlQuery);
                while (result.next())
                {
                    int oidObj = result.getInt("OID");
                    String nameObj = result.getString("name");
                    SchemeObject object = new SchemeObject(oidObj, nameObj, c);
                    for (Property p: c.getProperties()){
                    	// If property type is Boolean is necessary to retrieve it as Boolean and not as String
                        if (TypeTranslator.getJavaType(p.getMetaInfo().getType()).equals(Boolean.class))
                    		object.setProperty(p.getName(), result.getBoolean(p.getName()));
                    	else	
                    		object.setProperty(p.getName(), result.getString(p.getName()));
                    }
                    scheme.addObject(object);
                }
            }

            //populate references
            for (SchemeObject object: scheme.getAbstractConstructs())
            {
                for (SchemeObjectReference sor: object.getReferences())
                {
                    //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
                    tableName = new StringBuilder(String.valueOf(scheme.getMetaInfo().getShortName())).append("_").append(object.getMetaInfo().getName()).toString();
                    sqlQuery = new StringBuilder().append("SELECT ").append(sor.getMetaInfo().getName()).append(" FROM ").append(tableName).append(" WHERE OID = ").append(object.getOID()).append(";").toString();
                    result = st.executeQuery(sqlQuery);
                    result.next();
                     
                    int referenceOID;
                    // the referenceOID could be null in the database
                    if (result.getObject(1) == null) referenceOID = -1;
                    else referenceOID = result.getInt(1);
                    SchemeObject target = scheme.getObject(referenceOID, sor.getMetaInfo().getTargetConstruct().getName());
                    object.setReference(sor.getMetaInfo().getName(), target);
                }
            }
          
            return scheme;
        }
        catch(SQLException sqle)
        {
            sqle.printStackTrace(System.out);
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Stores a model scheme into database as a supermodel scheme.
     * @param scheme the model scheme to store.
     * @throws PersistenceException
     */
    @Override
    public void storeModelSchemeIntoSuperModel(Scheme scheme) throws PersistenceException
    {
        int schemeOID = 0;

        try
        {
            //start the transaction
            con.setAutoCommit(false);

            //Scheme registration query
            String insertScheme = "INSERT INTO SchemeSM(name, modelOID, OID, description, sourceSchemeOID) VALUES (?, ?, ?,  ?, ?);";
            String tableName = null;
            String insertQuery = null;
            String updateField = null;
            PreparedStatement pstInsertScheme = con.prepareStatement(insertScheme);
            PreparedStatement pstInsertQuery = null;
            PreparedStatement pstUpdateField = null;

            pstInsertScheme.setString(1, scheme.getName());
            pstInsertScheme.setInt(2, scheme.getMetaInfo().getOID());

            //get Scheme OID
            schemeOID = getNewOID("SchemeSM", "OID");
            //give OID to the scheme. (this is necessary for constructing properly the data tables).
            scheme.setOID(schemeOID);
            pstInsertScheme.setInt(3, schemeOID);
            pstInsertScheme.setString(4, null);//at the moment, no description

            //the source scheme OID refers to the scheme itself: this allows us to identify
            //the super model scheme in the super model scheme set.
            pstInsertScheme.setInt(5, scheme.getOID());

            //run query: scheme registration.
            pstInsertScheme.execute();

            //populate the objects (first thing to do...)
            for (SchemeObject object: scheme.getAbstractConstructs())
            {
                Construct supermodelConstruct = object.getMetaInfo().getSuperModelConstructs().iterator().next();

                //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
                tableName = new StringBuilder("SM_").append(supermodelConstruct.getName()).toString();

                //make the skolem table insertion.
                String skolemInsert = new StringBuilder().append("INSERT INTO ").append(tableName).append("_SK(schemeOID) VALUES(").append(scheme.getOID()).append(");").toString();
                con.createStatement().execute(skolemInsert);

                //get the skolem OID.
                String skolemQuery = new StringBuilder().append("SELECT max(OID) FROM ").append(tableName).append("_SK;").toString();
                ResultSet rsSkolem = con.createStatement().executeQuery(skolemQuery);
                rsSkolem.next();
                object.setOID(rsSkolem.getInt(1));
                insertQuery = new StringBuilder().append("INSERT INTO ").append(tableName).append("(name, schemeOID, OID) VALUES(?, ?, ?);").toString();
                pstInsertQuery = con.prepareStatement(insertQuery);
                pstInsertQuery.setString(1, object.getName());
                pstInsertQuery.setInt(2, scheme.getOID());
                pstInsertQuery.setInt(3, object.getOID());
                pstInsertQuery.execute();

                //populate properties
                for (SchemeObjectProperty sop: object.getProperties())
                {
                    updateField = new StringBuilder().append("UPDATE ").append(tableName).append(" SET ").append(sop.getMetaInfo().getMetaInfo().getName()).append(" = ? WHERE OID = ?;").toString();
                    pstUpdateField = con.prepareStatement(updateField);
                    if (TypeTranslator.getJavaType(sop.getMetaInfo().getMetaInfo().getType()).equals(Boolean.class))
                    {
                    	if (sop.getValue().equals("true"))
                    		pstUpdateField.setBoolean(1, true);
                    	else
                    		pstUpdateField.setBoolean(1, false);
                    }
                    else
                    	pstUpdateField.setString(1, sop.getValue());
                    pstUpdateField.setInt(2, object.getOID());
                    pstUpdateField.execute();
                }

               //populate references
                for (SchemeObjectReference sor: object.getReferences())
                {
                    updateField = new StringBuilder().append("UPDATE ").append(tableName).append(" SET ").append(sor.getMetaInfo().getMetaInfo().getName()).append(" = ? WHERE OID = ?;").toString();
                    pstUpdateField = con.prepareStatement(updateField);
                    if (sor.getValue() == null) pstUpdateField.setObject(1, null);
                    else pstUpdateField.setInt(1, sor.getValue().getOID());
                    pstUpdateField.setInt(2, object.getOID());
                    pstUpdateField.execute();
                }
            }

            //consolidate transation.
            con.commit();
            con.setAutoCommit(true);
        }
        catch (SQLException sqle)
        {
            //something failed: rolling back...
            try
            {
                con.rollback();
                con.setAutoCommit(true);
            }
            catch (SQLException sqle2)
            {
                throw new PersistenceException(sqle2);
            }
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Stores a new Scheme into database from a supermodel scheme (typically, an import from SM to M).
     * @param superModelScheme the supermodel scheme to store.
     * @throws PersistenceException
     */
    @Override
    public void storeSuperModelSchemeIntoModel(Scheme superModelScheme) throws PersistenceException
    {
        int schemeOID = 0;

        try
        {
            //start the transaction
            con.setAutoCommit(false);

            //Scheme registration query
            String insertScheme = "INSERT INTO Scheme(name, modelOID, OID) VALUES (?, ?, ?);";
            String tableName = null;
            String insertQuery = null;
            String updateField = null;

            //retrieve the (untyped) target model.
            Model targetModel = superModelScheme.getMetaInfo();

            //lets make statements
            PreparedStatement pstInsertScheme = con.prepareStatement(insertScheme);
            PreparedStatement pstInsertQuery = null;
            PreparedStatement pstUpdateField = null;

            pstInsertScheme.setString(1, superModelScheme.getName());
            pstInsertScheme.setInt(2, targetModel.getOID());

            //get Scheme OID
            schemeOID = getNewOID("Scheme", "OID");

            //give OID to the scheme. (this is necessary for constructing properly the data tables).
            superModelScheme.setOID(schemeOID);
            pstInsertScheme.setInt(3, schemeOID);
            pstInsertScheme.execute();

            //populate the objects (first thing to do...)
            SchemeObjectReference sor = null;
            for (SchemeObject object: superModelScheme.getAbstractConstructs())
            {
                //get the first construct (which referes to the given supermodel scheme)
                //that handles this scheme object.
                Construct modelConstruct = null;
                tableName = null;
                for (Construct c: superModelScheme.getMetaInfo().getAbstractConstructs())
                {
                    if (c.getSuperModelConstructs().iterator().next().getName().equals(object.getMetaInfo().getName()))
                    {
                        modelConstruct = c;
                        //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
                        tableName = new StringBuilder().append(targetModel.getShortName()).append("_").append(modelConstruct.getName()).toString();
                        break;
                    }
                }

                //make the skolem table insertion.
                String skolemInsert = new StringBuilder().append("INSERT INTO ").append(tableName).append("_SK(schemeOID) VALUES(").append(superModelScheme.getOID()).append(");").toString();
                con.createStatement().execute(skolemInsert);

                //get the skolem OID.
                String skolemQuery = new StringBuilder().append("SELECT max(OID) FROM ").append(tableName).append("_SK;").toString();
                ResultSet rsSkolem = con.createStatement().executeQuery(skolemQuery);
                rsSkolem.next();
                object.setOID(rsSkolem.getInt(1));

                insertQuery = new StringBuilder().append("INSERT INTO ").append(tableName).append("(name, schemeOID, OID) VALUES(?, ?, ?);").toString();
                pstInsertQuery = con.prepareStatement(insertQuery);
                pstInsertQuery.setString(1, object.getName());
                pstInsertQuery.setInt(2, superModelScheme.getOID());
                pstInsertQuery.setInt(3, object.getOID());
                pstInsertQuery.execute();

                //populate properties
                if (modelConstruct != null)
                {
                    for (Property property: modelConstruct.getProperties())
                    {
                        Property modelProperty = null;
                        SchemeObjectProperty sop;
                        for (Iterator i=object.getProperties().iterator(); i.hasNext(); )
                        {
                            sop = (SchemeObjectProperty)i.next();
                            if (property.getMetaInfo().getName().equals(sop.getMetaInfo().getName()))
                            {
                                modelProperty = property;

                                updateField = new StringBuilder().append("UPDATE ").append(tableName).append(" SET ").append(modelProperty.getName()).append(" = ? WHERE OID = ?;").toString();
                                pstUpdateField = con.prepareStatement(updateField);
                                if (TypeTranslator.getJavaType(modelProperty.getType()).equals(Boolean.class))
                                {
                                	if (sop.getValue().equals("true"))
                                		pstUpdateField.setBoolean(1, true);
                                	else
                                		pstUpdateField.setBoolean(1, false);
                                }
                                else
                                	pstUpdateField.setString(1, sop.getValue());                              	
                                pstUpdateField.setInt(2, object.getOID());
                                pstUpdateField.execute();
                                break;
                            }
                        }
                    }
                }

                //populate references
                if (modelConstruct != null)
                {
                    Reference modelReference;
                    for (Reference reference: modelConstruct.getReferences())
                    {
                        modelReference = null;
                        for (Iterator<SchemeObjectReference> j=object.getReferences().iterator(); j.hasNext(); )
                        {
                            sor = j.next();
                            if (reference.getMetaInfo().getName().equals(sor.getMetaInfo().getName()))
                            {
                                modelReference = reference;
                                updateField = new StringBuilder().append("UPDATE ").append(tableName).append(" SET ").append(modelReference.getName()).append(" = ? WHERE OID = ?;").toString();
                                pstUpdateField = con.prepareStatement(updateField);
                                if (sor.getValue() == null) pstUpdateField.setObject(1, null);
                                else pstUpdateField.setInt(1, sor.getValue().getOID());
                                pstUpdateField.setInt(2, object.getOID());
                                pstUpdateField.execute();
                                break;
                            }
                        }
                    }
                }
            }

            //consolidate transation.
            con.commit();
            con.setAutoCommit(true);
        }
        catch (SQLException sqle)
        {
            //something failed: rolling back...
            try
            {
                con.rollback();
                con.setAutoCommit(true);
            }
            catch (SQLException sqle2)
            {
                throw new PersistenceException(sqle2);
            }
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Stores a new Scheme into database.
     * This method performs three operations:
     * 1. store the scheme (name) into the Scheme table;
     * 2. generates the scheme objects spanning tables;
     * 3. updates scheme into objects adding references.
     * All this operations are performed implicitly: the scheme attribute
     * is updated within method calls. Before the method return, the
     * given scheme attribute is updated with OID-authentication.
     * @param scheme the scheme to store.
     * @throws PersistenceException
     */
    @Override
    public void storeScheme(Scheme scheme) throws PersistenceException
    {
        int schemeOID = 0;

        try
        {
            //start the transaction
            con.setAutoCommit(false);

            //Scheme registration query
            String insertScheme = "INSERT INTO Scheme(name, modelOID, OID) VALUES (?, ?, ?);";
            String tableName = null;
            String insertQuery = null;
            String updateField = null;

            PreparedStatement pstInsertScheme = con.prepareStatement(insertScheme);
            PreparedStatement pstInsertQuery = null;

            PreparedStatement pstUpdateField = null;
            pstInsertScheme.setString(1, scheme.getName());

            pstInsertScheme.setInt(2, scheme.getMetaInfo().getOID());
            //get Scheme OID
            schemeOID = getNewOID("Scheme", "OID");

            //give OID to the scheme. (this is necessary for constructing properly the data tables).
            scheme.setOID(schemeOID);
            pstInsertScheme.setInt(3, schemeOID);

            //run query: scheme registration.
            pstInsertScheme.execute();

            //populate the objects (first thing to do...)
            for (SchemeObject object: scheme.getAbstractConstructs())
            {
                //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
                tableName = new StringBuilder().append(scheme.getMetaInfo().getShortName()).append("_").append(object.getMetaInfo().getName()).toString();

                //ok, insert data.
                //first, make the skolem table insertion.
                String skolemInsert = new StringBuilder().append("INSERT INTO ").append(tableName).append("_SK(schemeOID) VALUES(").append(scheme.getOID()).append(");").toString();
                con.createStatement().execute(skolemInsert);

                //get the skolem OID.
                String skolemQuery = new StringBuilder().append("SELECT max(OID) FROM ").append(tableName).append("_SK;").toString();
                ResultSet rsSkolem = con.createStatement().executeQuery(skolemQuery);
                rsSkolem.next();
                object.setOID(rsSkolem.getInt(1));

                insertQuery = new StringBuilder().append("INSERT INTO ").append(tableName).append("(name, schemeOID, OID) VALUES(?, ?, ?);").toString();
                pstInsertQuery = con.prepareStatement(insertQuery);
                pstInsertQuery.setString(1, object.getName());
                pstInsertQuery.setInt(2, scheme.getOID());
                pstInsertQuery.setInt(3, object.getOID());
                pstInsertQuery.execute();

                //populate properties
                for (SchemeObjectProperty sop: object.getProperties())
                {
                    updateField = new StringBuilder().append("UPDATE ").append(tableName).append(" SET ").append(sop.getMetaInfo().getName()).append(" = ? WHERE OID = ?;").toString();
                    pstUpdateField = con.prepareStatement(updateField);
                    if (TypeTranslator.getJavaType(sop.getMetaInfo().getMetaInfo().getType()).equals(Boolean.class))
                    {
                    	if (sop.getValue().equals("true"))
                    		pstUpdateField.setBoolean(1, true);
                    	else
                    		pstUpdateField.setBoolean(1, false);
                    }
                    else
                    	pstUpdateField.setString(1, sop.getValue());
                    pstUpdateField.setInt(2, object.getOID());
                    pstUpdateField.execute();
                }

                //populate references
                for (SchemeObjectReference sor: object.getReferences())
                {
                    updateField = new StringBuilder().append("UPDATE ").append(tableName).append(" SET ").append(sor.getMetaInfo().getName()).append(" = ? WHERE OID = ?;").toString();
                    pstUpdateField = con.prepareStatement(updateField);
                    if (sor.getValue() == null) pstUpdateField.setObject(1, null);
                    else pstUpdateField.setInt(1, sor.getValue().getOID());
                    pstUpdateField.setInt(2, object.getOID());
                    pstUpdateField.execute();
                }
            }

            //consolidate transation.
            con.commit();
            con.setAutoCommit(true);
        }
        catch (SQLException sqle)
        {
            //something failed: rolling back...
            try
            {
                con.rollback();
                con.setAutoCommit(true);
            }
            catch (SQLException sqle2)
            {
                throw new PersistenceException(sqle2);
            }
            throw new PersistenceException(sqle);
        }
    }

    //Methods for SKOLEM FUNCTION handling... =========================================

    /**
     * Loads skolem functions from database.
     * @return a map containing (function_name, skolem_function) mapping, or null if there are none.
     * @throws PersistenceException
     */
    @Override
    public Map<String, SkolemFunction> getMappaFuntoriSkolem() throws PersistenceException
    {
        //skolem functions will be stored into this map.
        HashMap<String, SkolemFunction> map = new HashMap<String, SkolemFunction>();

        //queries
        String queryFunctions = "SELECT F.OID, F.name AS functionName, C.name AS constructName FROM MSM_SkolemFunction AS F JOIN MSM_Construct AS C ON F.constructOID = C.OID;";
        String queryArguments = "SElECT * FROM MSM_SkolemFunctionArgument WHERE functionOID = ?;";

        //overalled database-data-mapping
        ResultSet rsFunctions = null;
        ResultSet rsArguments = null;

        try
        {
            Statement st = con.createStatement();
            PreparedStatement pstArguments = con.prepareStatement(queryArguments);

            rsFunctions = st.executeQuery(queryFunctions);
            while (rsFunctions.next())
            {
                String targetTable = new StringBuilder().append("SM_").append(rsFunctions.getString("constructName")).toString();
                String functionName = rsFunctions.getString("functionName"); //must be without spaces.
                int functionOID = rsFunctions.getInt("OID");

                //create the skolem function object.
                SkolemFunction skf = new SkolemFunction(targetTable, "OID", functionName);

                //add its arguments.
                pstArguments.setInt(1, functionOID);
                rsArguments = pstArguments.executeQuery();
                while (rsArguments.next())
                {
                    skf.addArgumentName(rsArguments.getString("name"));
                }

                //finally add the skolem function to the map.
                map.put(functionName, skf);
            }

            //returns the map
            if (map.isEmpty()) return null;
            return map;
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    /**
     * Stores a given skolem functions collection into repository.
     * @param map a map container for skolem functions.
     * @throws PersistenceException
     */
    @Override
    public void storeSkolemFunctions(Map<String, SkolemFunction> map) throws PersistenceException
    {
        //retrieve the supermodel.
        Model superModel = cache.getSuperModel();

        //prepare query strings.
        String insertFunction = "INSERT INTO MSM_SkolemFunction(name, constructOID) VALUES(?,?);";
        String queryGetOID = "SELECT OID FROM MSM_SkolemFunction WHERE name = ? AND constructOID = ?;";
        String insertArgument = "INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type) VALUES(?, ?, ?);";

        try
        {
            //create statements
            PreparedStatement pstInsertFunction = con.prepareStatement(insertFunction);
            PreparedStatement pstGetOID = con.prepareStatement(queryGetOID);
            PreparedStatement pstInsertArgument = con.prepareStatement(insertArgument);

            //create auxiliary result container for database handling
            ResultSet rsOID = null;

            //auxiliary in-loop container for skolem function OID (used to store SkolemFunctionArgument)
            int functionOID = -1;
            int constructOID;

            //store each skolem function.
            for(Iterator iter = map.values().iterator();iter.hasNext();)
            {
                SkolemFunction skf = (SkolemFunction)iter.next();

                //store skolem function.
                pstInsertFunction.setString(1, skf.getSkolemFunctionName());

                //get the construct (from supermodel) related to this function.
                String constructName = skf.getTagetTable().substring(3, skf.getTagetTable().length()-3);
                log.debug("The construct for the skolem function " + skf.getSkolemFunctionName() + " is: " + constructName);
                constructOID = superModel.getConstruct(constructName).getOID();

                pstInsertFunction.setInt(2, constructOID);
                pstInsertFunction.execute();

                //retrieve the new OID for the arguments.
                pstGetOID.setString(1, skf.getSkolemFunctionName());
                pstGetOID.setInt(2, constructOID);
                rsOID = pstGetOID.executeQuery();
                rsOID.next();
                functionOID = rsOID.getInt("OID");

                //add arguments.
                String argumentName;
                String argumentType;
                for(Iterator iterator = skf.getArgomenti().iterator();iterator.hasNext();)
                {
                    argumentName = (String)iterator.next();
                    argumentType = "integer";

                    pstInsertArgument.setString(1, argumentName);
                    pstInsertArgument.setInt(2, functionOID);
                    pstInsertArgument.setString(3, argumentType);

                    pstInsertArgument.execute();
                }
            }
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    @Override
    public org.synonix.commons.beans.skolem.SkolemFunction getSkolemFunction(Model model, Construct construct, String skfName) throws PersistenceException
    {
        String sqlQuery = null;

        //sql queries.
        if (model.getShortName().equals("SM"))
        {
            sqlQuery = "SELECT * FROM MSM_SkolemFunction WHERE constructOID = ? AND name = ?;";
            try
            {
                //retrieve the skolem function.
                PreparedStatement pstFunction = con.prepareStatement(sqlQuery);
                pstFunction.setInt(1, construct.getOID());
                pstFunction.setString(2, skfName);

                //fill skolem function object.
                ResultSet result = pstFunction.executeQuery();
                org.synonix.commons.beans.skolem.SkolemFunction skf = null;
                if (result.next())
                {
                    skf = new org.synonix.commons.beans.skolem.SkolemFunction();
                    skf.setOID(result.getInt("OID"));
                    skf.setName(result.getString("name"));
                    skf.setOwnerConstruct(construct);
                }

                if (skf != null)
                {
                    //retrieve arguments.
                    sqlQuery = "SELECT * FROM MSM_SkolemFunctionArgument WHERE functionOID = ?;";
                    PreparedStatement pstArguments = con.prepareStatement(sqlQuery);
                    pstArguments.setInt(1, skf.getOID());
                    result = pstArguments.executeQuery();

                    //fill the skolem function object with arguments.
                    SkolemFunctionArgument skfa;
                    while (result.next())
                    {
                        skfa = new SkolemFunctionArgument();
                        skfa.setOID(result.getInt("oid"));
                        skfa.setName(result.getString("name"));
                        skfa.setType(result.getString("type"));
                        skfa.setSourceConstruct(getSuperModel().getConstruct(result.getInt("sourceConstructOID")));
                        skf.addArgument(skfa);
                    }

                    //return the filled skolem function.
                    return skf;
                }

                //returning nothing...
                return skf;
            }
            catch(SQLException sqle)
            {
                throw new PersistenceException(sqle);
            }
        }

        //model skolem functions aren't handled
        else throw new PersistenceException("Model skolem functions aren't supported yet.");
    }

    @Override
    public void storeSkolemFunction(Model model, org.synonix.commons.beans.skolem.SkolemFunction skolemFunction) throws PersistenceException
    {
        String tablePrefix = null;

        //sql queries.
        if (model.getShortName().equals("SM")) tablePrefix = "MSM_";
        else tablePrefix ="MM_";
        String sqlQuery = new StringBuilder().append("INSERT INTO ").append(tablePrefix).append("SkolemFunction(name, constructOID) VALUES(?, ?);").toString();

        try
        {
            //store the function record.
            PreparedStatement pstFunction = con.prepareStatement(sqlQuery);
            pstFunction.setString(1, skolemFunction.getName());
            pstFunction.setInt(2, skolemFunction.getOwnerConstruct().getOID());
            pstFunction.executeUpdate();

            //find the function OID.
            sqlQuery = new StringBuilder().append("SELECT OID FROM ").append(tablePrefix).append("SkolemFunction WHERE constructOID = ? AND name = ?;").toString();
            PreparedStatement pstgetOID = con.prepareStatement(sqlQuery);
            pstgetOID.setInt(1, skolemFunction.getOwnerConstruct().getOID());
            pstgetOID.setString(2, skolemFunction.getName());
            ResultSet result = pstgetOID.executeQuery();
            result.next();
            skolemFunction.setOID(result.getInt(1));

            //store the arguments.
            sqlQuery = new StringBuilder().append("INSERT INTO ").append(tablePrefix).append("SkolemFunctionArgument(name, type, functionOID, sourceConstructOID) VALUES(?, ?, ?, ?);").toString();
            PreparedStatement pstArgument = con.prepareStatement(sqlQuery);
            for (SkolemFunctionArgument argument: skolemFunction.getArguments())
            {
                pstArgument.setString(1, argument.getName());
                pstArgument.setString(2, argument.getType());
                pstArgument.setInt(3, skolemFunction.getOID());
                pstArgument.setInt(4, argument.getSourceConstruct().getOID());
                pstArgument.executeUpdate();
            }

            //create columns in skolem-table.
            Statement st = con.createStatement();
            String firstPart = new StringBuilder().append("ALTER TABLE ").append(model.getShortName()).append("_").append(skolemFunction.getOwnerConstruct().getName()).append("_SK ").append(" ADD COLUMN ").toString();
            // first part of the instance table 
            String firstPartForInstance = new StringBuilder().append("ALTER TABLE i_").append(model.getShortName()).append("_").append(skolemFunction.getOwnerConstruct().getName().toUpperCase())
                   .append("_SK").append(" ADD COLUMN ").toString();

            for (SkolemFunctionArgument argument: skolemFunction.getArguments())
            {
                sqlQuery = new StringBuilder().append(firstPart).append(argument.getName().toUpperCase()).append(" ").append(argument.getType()).append(";").toString();
                st.execute(sqlQuery);
                sqlQuery = new StringBuilder().append(firstPartForInstance).append(argument.getName()).append(" ").append(argument.getType()).toString();
                st.execute(sqlQuery);
            }
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    //Methods for MM and MSM handling... =========================================

    /**
     * This method allows users to perform insertion of a new Scheme into SM
     * bypassing rules prepared for imports. This method is necessary for
     * testing purpose (expecially if the rules are NOT defined yet and
     * SM-Schemes can't be created in a correct way).
     * @param schemeOID
     * @param modelOID
     * @param newName
     * @throws SQLException
     */
    @Override
    public void createSuperModelSchemeUgly(int schemeOID, int modelOID, String newName) throws SQLException
    {
        //scheme creation.
        String sqlQuery = "INSERT INTO SchemeSM(OID, modelOID, name) VALUES(?, ?, ?);";
        PreparedStatement pst = con.prepareStatement(sqlQuery);
        pst.setInt(1, schemeOID);
        pst.setInt(2, modelOID);
        pst.setString(3, newName);
        pst.executeUpdate();
    }

    /**
     * This method allows users to perform insertion of a new Instance into SM
     * bypassing rules prepared for imports. This method is necessary for
     * testing purpose (expecially if the rules are NOT defined yet and
     * SM-Instances can't be created in a correct way).
     * @param instanceOID
     * @param schemaOID
     * @param newName
     * @throws SQLException
     */
    @Override
    public void createSuperModelInstanceUgly(int instanceOID, int schemaOID, String newName) throws SQLException
    {
        //instance creation.
        String sqlQuery = "INSERT INTO InstanceSM(OID, schemeOID, name) VALUES(?, ?, ?);";
        PreparedStatement pst = con.prepareStatement(sqlQuery);
        pst.setInt(1, instanceOID);
        pst.setInt(2, schemaOID);
        pst.setString(3, newName);
        pst.executeUpdate();
    }
 
    
    /**
     * Retrieves only user defined skolem functions (those whose name doesn't end with "_0").
     * @returns a list of SkolemFunction objects.
     */
    @Override
    public Collection<org.synonix.commons.beans.skolem.SkolemFunction> getUserDefinedSkolemFunctions() throws PersistenceException
    {
		Collection<org.synonix.commons.beans.skolem.SkolemFunction> userDefinedFunctions = new LinkedList<org.synonix.commons.beans.skolem.SkolemFunction>();
		//first load them.
		Collection<org.synonix.commons.beans.skolem.SkolemFunction> functions = getSkolemFunctions();
		if (functions == null) return userDefinedFunctions;
		for (org.synonix.commons.beans.skolem.SkolemFunction element: functions)
		{
		    //now filter them.
			if (!element.getName().endsWith("_0")) userDefinedFunctions.add(element);
		}
		return userDefinedFunctions;
    }
    
    /**
     * Retrieves the supermodel-level skolem functions. <b>NOTE</b>: this works
     * only over SM skolem functions, therefore It won't return model-skolem
     * functions.
     * @return a collection containing skolem functions, or null if there are none.
     * @throws PersistenceException
     */
    @Override
    public Collection<org.synonix.commons.beans.skolem.SkolemFunction> getSkolemFunctions() throws PersistenceException
    {
        //skolem functions will be stored into this collection.
        LinkedList<org.synonix.commons.beans.skolem.SkolemFunction> functions = new LinkedList<org.synonix.commons.beans.skolem.SkolemFunction>();

        //queries
        String queryFunctions = "SELECT F.OID, F.name AS functionName, C.name AS constructName FROM MSM_SkolemFunction AS F JOIN MSM_Construct AS C ON F.constructOID = C.OID;";
        String queryArguments = "SElECT * FROM MSM_SkolemFunctionArgument WHERE functionOID = ?;";

        //overalled results
        ResultSet rsFunctions = null;
        ResultSet rsArguments = null;
        Model superModel;

        try
        {
            //get the supermodel (for construct link purposes).
            superModel = cache.getSuperModel();

            Statement st = con.createStatement();
            PreparedStatement pstArguments = con.prepareStatement(queryArguments);

            rsFunctions = st.executeQuery(queryFunctions);
            while (rsFunctions.next())
            {
                //create the function and set attributes.
                org.synonix.commons.beans.skolem.SkolemFunction function = new org.synonix.commons.beans.skolem.SkolemFunction();
                function.setOID(rsFunctions.getInt("OID"));
                function.setName(rsFunctions.getString("functionName")); //must be without spaces.
                function.setOwnerConstruct(superModel.getConstruct(rsFunctions.getString("constructName")));

                //add its arguments.
                pstArguments.setInt(1, function.getOID());
                rsArguments = pstArguments.executeQuery();
                while (rsArguments.next())
                {
                    SkolemFunctionArgument skfa = new SkolemFunctionArgument();
                    skfa.setName(rsArguments.getString("name"));
                    skfa.setType(rsArguments.getString("type"));
                    skfa.setSourceConstruct(superModel.getConstruct(rsArguments.getInt("sourceConstructOID")));
                    function.addArgument(skfa);
                }

                //finally add the skolem function to the result collection.
                functions.add(function);
            }

            //returns the collection
            if (functions.isEmpty()) return null;
            return functions;
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    /**
     * This method deletes a skolem function into repository.
     * @param model the model handler.
     * @param construct the owner construct.
     * @param functionName the skolem function to delete.
     * @throws PersistenceException
     * @see getSkolemFunctions().
     */
    @Override
    public void deleteSkolemFunction(Model model, Construct construct, String functionName) throws PersistenceException
    {
        //retrieve the skolem function.
        org.synonix.commons.beans.skolem.SkolemFunction skf = getSkolemFunction(model, construct, functionName);

        //first, delete columns from skolem-table.
        String schemeTableName = new StringBuilder().append(model.getShortName()).append("_").append(construct.getName()).append("_SK").toString();
        //BEWARE! this works properly if and only if the model-table naming process is dbms-non-specific.
        for (SkolemFunctionArgument argument: skf.getArguments())
        {
            String queryDropColumn = new StringBuilder().append("ALTER TABLE ").append(schemeTableName).append(" DROP COLUMN ").append(argument.getName()).append(";").toString();
            try
            {
                con.createStatement().execute(queryDropColumn);
                // the instance skolem-table got the same column (storeSkolemFunction)
                con.createStatement().execute("ALTER TABLE i_" + schemeTableName + " DROP COLUMN " + argument.getName());
            }
            catch(SQLException sqle)
            {
                throw new PersistenceException(sqle);
            }
        }

        //then delete other metadata information.
        try
        {
            String queryMetadata = new StringBuilder().append("DELETE FROM MSM_SkolemFunctionArgument WHERE functionOID = ").append(skf.getOID()).append(";").toString();
            con.createStatement().execute(queryMetadata);
            queryMetadata = new StringBuilder().append("DELETE FROM MSM_SkolemFunction WHERE OID = ").append(skf.getOID()).append(";").toString();
            con.createStatement().execute(queryMetadata);
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }
    
    /**
     * Get a model OID from the database storage.
     * @param model
     * @return the model OID if present, -1 otherwise.
     * @throws PersistenceException
     */
    @Override
    public int getModelOID(Model model) throws PersistenceException
    {
        try
        {
            String getModelOID = "SELECT OID FROM Model WHERE name = ?;";
            PreparedStatement pstGetModelOID = con.prepareStatement(getModelOID);
            ResultSet rsQueryGet = null;
            pstGetModelOID.setString(1, model.getName());
            rsQueryGet = pstGetModelOID.executeQuery();
            int modelOID;
            if (rsQueryGet.next()) modelOID = rsQueryGet.getInt(1);
            else modelOID = -1;
            rsQueryGet.close();

            return modelOID;
        }
        catch(SQLException sqle)
        {
            throw new PersistenceException(sqle);
        }
    }

    @Override
    public boolean isInitialized()
    {
        boolean isInitialized = true;
        try
        {
            //check if the supermodel-tables exist.
            String exist = "SELECT * FROM MSM_Construct;";
            PreparedStatement pstExist = con.prepareStatement(exist);
            pstExist.executeQuery();
        }
        catch (SQLException sqle)
        {
            isInitialized = false;
        }

        return isInitialized;
    }

    @Override
    public Connection getConnection()
    {
        return con;
    }

	@Override
	public List<Instance> getSuperModelInstances() throws PersistenceException {
		List<Instance> result = 
			new LinkedList<Instance>();
		String sqlQuery = "SELECT I.OID AS iOID, I.Name AS iName, " +
		               "S.OID AS sOID, S.Name AS sName " +
		               "FROM INSTANCESM I JOIN SCHEMESM S ON I.SchemeOID = S.OID;";
		try                             
		{
		              // Retrieve all the instance and schema of supermodel
		    PreparedStatement pst = con.prepareStatement(sqlQuery);
		    ResultSet resultQuery = pst.executeQuery();
		        
		    while (resultQuery.next())
		    {
		       // create an istance object and add it to result
		       Instance istanza = new Instance();
		       
		       istanza.setOID(resultQuery.getInt("iOID"));
		       istanza.setName(resultQuery.getString("iName"));
		       istanza.setSOID(resultQuery.getInt("sOID"));
		       istanza.setSName(resultQuery.getString("sName"));
		       result.add(istanza);
		    }
		    return result;
		    
		}catch(SQLException sqle)
		{
			sqle.printStackTrace(System.out);
		    throw new PersistenceException(sqle);
		}
		          
	}
    /**
     * Loads a supermodel instance (OID, name and scheme) from the database.
     * @param instanceOID the instance OID to load.
     * @return the supermodel instance.
     * @throws PersistenceException
     */
	@Override
	public Instance loadSuperModelInstanceInternally(
			int instanceOID) throws PersistenceException {
		log.debug("Loading instance "+instanceOID);
		String sqlQuery = "SELECT I.OID AS iOID, I.Name AS iName, " +
		    		      "S.OID AS sOID, S.Name AS sName " +
		    		      "FROM INSTANCESM I JOIN SCHEMESM S ON I.SchemeOID = S.OID " +
		    		      "WHERE I.OID = ?;";
		Instance istanza =
			new Instance();
		try                             
		{
		              // Retrieve the instance and its supermodel scheme
		    PreparedStatement pst = con.prepareStatement(sqlQuery);
		    pst.setInt(1, instanceOID);
		    ResultSet resultQuery = pst.executeQuery();
		        
		    while (resultQuery.next())
		    {
		       istanza.setOID(resultQuery.getInt("iOID"));
		       istanza.setName(resultQuery.getString("iName"));
		       istanza.setSOID(resultQuery.getInt("sOID"));
		       istanza.setSName(resultQuery.getString("sName"));
		    }
		    return istanza;
		    
		}catch(SQLException sqle)
		{
			sqle.printStackTrace(System.out);
		    throw new PersistenceException(sqle);
		}
	}
    @Override
    public Instance getSuperModelInstance(int instanceOID)
            throws PersistenceException {
        return cache.getSuperModelInstance(instanceOID);
    }
    @Override
    public Scheme getScheme(int schemeOID) throws PersistenceException {
        return cache.getScheme(schemeOID);
    }
    @Override
    public Scheme getSuperModelScheme(int schemeOID) throws PersistenceException {
        return cache.getSuperModelScheme(schemeOID);
    }
    
}
