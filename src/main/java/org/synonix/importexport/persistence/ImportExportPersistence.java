/*
 * Stores and loads relational, object-relational, object-oriented and XML schemas and their
 * instances through one JDBC connection taken from the general management facade. Each store
 * method first writes a bookkeeping row, SCHEMESM for a schema or INSTANCESM for an instance. It
 * then passes the same connection to a model-specific helper that writes that model's rows. Every
 * store method except storeInstance(OOSchema) does this in one transaction that commits at the end
 * or rolls back in finally. Load methods build a helper and delegate, but loading an
 * object-relational instance reuses the helper kept by the last loadORSchema call.
 */
package org.synonix.importexport.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.synonix.facade.GeneralManagementFacade;
import org.synonix.importexport.oo.model.OOSchema;
import org.synonix.importexport.or.model.ORSchema;
import org.synonix.importexport.relational.model.RelationalSchema;
import org.synonix.importexport.utilities.Configurator;
import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.importexport.xml.model.XmlSchema;

public class ImportExportPersistence
{

	private static ImportExportPersistence instance;

	/**
	 * Replaced on every getInstance call, so helpers built afterwards use the facade's latest
	 * connection; the store methods switch its autocommit mode.
	 */
	private Connection con;

	/**
	 * Set by loadORSchema and read by loadORInstance, so an object-relational instance load needs
	 * a prior schema load on this instance.
	 */
	private ObjectRelational or;
	
	/**
	 * Created on first call; every call takes the facade's current connection, which is null
	 * before Start Server and new after each restart of the server.
	 */
	public static ImportExportPersistence getInstance()
	{
		if (instance == null)
			instance = new ImportExportPersistence();
		instance.con = GeneralManagementFacade.getInstance().getConnection();
		return instance;
	}

	private ImportExportPersistence()
	{
		con = GeneralManagementFacade.getInstance().getConnection();
	}

	// inizio step a)
	public void storeSchema(RelationalSchema schema)
			throws PersistenceException
	{
		// Set only after commit succeeds, so the finally block rolls back on any failure,
		// including a PersistenceException from storeScheme, which the SQLException catch does not
		// handle.
		boolean committed = false;
		try
		{

			// Autocommit is off so the SCHEMESM row and the model-specific rows commit together;
			// commit happens only if every step succeeds, otherwise the rows are rolled back;
			// autocommit is restored in both cases.
			con.setAutoCommit(false);
			// store oid in tabella SCHEMESM
			storeScheme("Relational", schema.getOID(), schema.getName());
			// The helper uses the same connection, so its writes join the open transaction and
			// commit or roll back with the SCHEMESM row.
			Relational temp = new Relational(con, this);
			temp.storeSchema(schema);
			con.commit();
			committed = true;
			con.setAutoCommit(true);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new PersistenceException("Errore nello store dello schema");
		}
		finally
		{
			if (!committed)
				rollbackAndReset();
		}
	}

	/**
	 * Errors here are only printed, so a failed rollback cannot replace the exception already
	 * leaving the try block.
	 */
	private void rollbackAndReset()
	{
		try
		{
			con.rollback();
			con.setAutoCommit(true);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same transaction pattern as the relational store, with the schema recorded under the model
	 * name ObjectRelational.
	 */
	public void storeSchema(ORSchema schema) throws PersistenceException
	{
		boolean committed = false;
		try
		{
			con.setAutoCommit(false);
			// store oid in tabella SCHEMESM
			storeScheme("ObjectRelational", schema.getOID(), schema.getName());
			// This local variable hides the field or, so storing a schema does not prepare
			// loadORInstance.
			ObjectRelational or = new ObjectRelational(con, this);
			or.storeSchema(schema);
			con.commit();
			committed = true;
			con.setAutoCommit(true);

		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new PersistenceException("Errore nello store dello schema di tipo OO");
		}
		finally
		{
			if (!committed)
				rollbackAndReset();
		}

	}
	
	/**
	 * Writes an INSTANCESM row and the object-relational instance rows in one transaction; the
	 * instance row refers to the schema only by the schema's OID, and no SCHEMESM row is written.
	 */
	public void storeInstance(ORSchema schema) throws PersistenceException
	{
		boolean committed = false;
		try
		{
			con.setAutoCommit(false);
			int schemeOID = schema.getOID();
			// The max-plus-one read runs on the same connection, so it sees rows already written
			// in this transaction.
			int instanceOID = getNewOID("Istanze");
			// Positional values: new instance OID, schema name, schema OID.
			String insertInstance = "INSERT INTO INSTANCESM VALUES(?,?,?)";
			PreparedStatement pst = con.prepareStatement(insertInstance);
			pst.setInt(1, instanceOID);
			pst.setString(2, schema.getName());
			pst.setInt(3, schemeOID);
			pst.executeUpdate();
			pst.close();
			
			ObjectRelational temp = new ObjectRelational(con, this);
			temp.storeInstance(schema,instanceOID);
			con.commit();
			committed = true;
			con.setAutoCommit(true);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new PersistenceException("Errore nello store dello schema");
		}
		finally
		{
			if (!committed)
				rollbackAndReset();
		}
	}

	/**
	 * Same flow as the object-relational instance store, with the XML helper writing the instance
	 * rows.
	 */
	public void storeInstance(XmlSchema schema) throws PersistenceException
	{
		boolean committed = false;
		try
		{
			con.setAutoCommit(false);
			// store oid in tabella INSTANCESM
			int instanceOID = getNewOID("Istanze");
			String insertInstance = "INSERT INTO INSTANCESM VALUES(?,?,?)";
			PreparedStatement pst = con.prepareStatement(insertInstance);
			pst.setInt(1, instanceOID);
			pst.setString(2, schema.getName());
			pst.setInt(3, schema.getOID());
			pst.executeUpdate();
			pst.close();

			Xml temp = new Xml(con, this);
			temp.storeInstance(schema, instanceOID);
			con.commit();
			committed = true;
			con.setAutoCommit(true);

		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new PersistenceException("Errore nello store dello schema");
		}
		finally
		{
			if (!committed)
				rollbackAndReset();
		}

	}

	/**
	 * Same flow again, with the relational helper writing the instance rows.
	 */
	public void storeInstance(RelationalSchema schema)
			throws PersistenceException
	{
		boolean committed = false;
		try
		{
			con.setAutoCommit(false);
			// store oid in tabella INSTANCESM
			int instanceOID = getNewOID("Istanze");
			String insertInstance = "INSERT INTO INSTANCESM VALUES(?,?,?)";
			PreparedStatement pst = con.prepareStatement(insertInstance);
			pst.setInt(1, instanceOID);
			pst.setString(2, schema.getName());
			pst.setInt(3, schema.getOID());
			pst.executeUpdate();
			pst.close();

			Relational temp = new Relational(con, this);
			temp.storeInstance(schema, instanceOID);
			con.commit();
			committed = true;
			con.setAutoCommit(true);

		}
		catch (SQLException e)
		{

			e.printStackTrace();
			throw new PersistenceException("Errore nello store dello schema");
		}
		finally
		{
			if (!committed)
				rollbackAndReset();
		}

	}

	// fine step a)

	// step b)

	public RelationalSchema loadSchema(int schemaOID) throws PersistenceException
	{
		// Loads do no transaction handling and use the connection as it is; each call builds a new
		// helper.
		Relational temp = new Relational(con, this);
		return temp.loadSchema(schemaOID);
	}

	public RelationalSchema loadInstance(RelationalSchema schema, int instanceOID)
			throws PersistenceException
	{
		Relational temp = new Relational(con, this);

		return temp.loadInstance(schema,instanceOID);
	}

	// store oo scheme

	public void storeSchema(OOSchema schema) throws PersistenceException
	{
		boolean committed = false;
		try
		{
			con.setAutoCommit(false);
			// store oid in tabella SCHEMESM
			storeScheme("ObjectOriented", schema.getOID(), schema.getName());

			ObjectOriented oo = new ObjectOriented(con, this);
			oo.storeOOSchema(schema);
			con.commit();
			committed = true;
			con.setAutoCommit(true);
		}
		catch (SQLException e)
		{  
			e.printStackTrace();
			throw new PersistenceException("Errore nello store dello schema di tipo OO");
		}
		finally
		{
			if (!committed)
				rollbackAndReset();
		}
	}

	/**
	 * Unlike the other store methods, this leaves autocommit untouched and never commits or rolls
	 * back, so the INSTANCESM row and the OO instance rows follow the connection's current commit
	 * mode.
	 */
	public void storeInstance(OOSchema schema)  throws PersistenceException
	{
		try
		{
			// get schemeOID dalll'oggetto
			int schemeOID = schema.getOID();

			// get instanceOID
			int instanceOID = getNewOID("Istanze");

			// store nella tabella istanze
			String insertInstance = "INSERT INTO INSTANCESM VALUES(?,?,?)";

			PreparedStatement pst = con.prepareStatement(insertInstance);

			pst.setInt(1, instanceOID);

			pst.setString(2, schema.getName());

			pst.setInt(3, schemeOID);

			pst.executeUpdate();

			pst.close();

			ObjectOriented oo = new ObjectOriented(con, this);
			oo.storeOOInstance(schema, instanceOID);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new PersistenceException("Errore nello store delle istanze OO");
		}
	}

	public OOSchema loadOOSchema(int schemaOID)  throws PersistenceException
	{
		ObjectOriented oo = new ObjectOriented(con, this);
		return oo.loadOOSchema(schemaOID);
	}

	public void loadOOInstance(OOSchema ooSchema, int instanceOID) throws PersistenceException
	{
		ObjectOriented oo = new ObjectOriented(con, this);
		oo.loadOOInstance(ooSchema, instanceOID);
	}

	public ORSchema loadORSchema(int schemaOID) throws PersistenceException
	{
		// The helper is kept in the field so that loadORInstance can continue from this schema
		// load.
		or = new ObjectRelational(con, this);
		return or.loadORSchema(schemaOID);
	}

	public ORSchema loadORInstance(ORSchema orSchema, int instanceOID) throws PersistenceException
	{
		// Without a prior loadORSchema there is no helper to continue from.
		if(or == null)
			throw new PersistenceException("Va caricato prima lo schema");
		return or.loadORInstance(orSchema, instanceOID);
	}

	// fine step b)

	// store schema xml
	public void storeSchema(XmlSchema schema) throws PersistenceException
	{
		boolean committed = false;
		try
		{
			// Same transaction pattern, with the schema recorded under the model name XSD.
			con.setAutoCommit(false);
			// store oid in tabella SCHEMESM
			storeScheme("XSD", schema.getOID(), schema.getName());

			Xml temp = new Xml(con, this);
			temp.storeSchema(schema);
			con.commit();
			committed = true;
			con.setAutoCommit(true);

		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new PersistenceException("Errore nello store dello schema");
		}
		finally
		{
			if (!committed)
				rollbackAndReset();
		}

	}

	public XmlSchema loadXMLSchema(int schemaOID) throws PersistenceException
	{
		Xml xml = new Xml(con, this);
		return xml.loadXMLSchema(schemaOID);
	}

	public XmlSchema loadXmlInstance(XmlSchema schema, int instanceOID) throws PersistenceException
	{
		Xml xml = new Xml(con, this);
		return xml.loadXmlInstance(schema, instanceOID);
	}

	// ************

	/**
	 * Controlla se il modello indicato sia stato importato sul database e ne
	 * ricava il OID.
	 */
	public int checkModelOID(String model) throws PersistenceException
	{
		int modelOID;

		// prepare the query
		String query = "SELECT OID FROM MODEL WHERE Name=?";

		try
		{
			// The statement is closed in the finally block even when no model row is found and a
			// PersistenceException is thrown.
			PreparedStatement st = con.prepareStatement(query);
			try
			{
			st.setString(1, model);

			ResultSet rs = st.executeQuery();

			// Only the first matching row is used; if the name appears more than once, which OID
			// comes back depends on the order the database returns rows in.
			if (rs.next())
				modelOID = rs.getInt(1);
			else
				throw new PersistenceException("Nel databse di ModelGen non \ufffd "
						+ "stato trovato il modello indicato\n"
						+ "Accertarsi di averlo importato con lo strumento "
						+ "DefineModel");
			}
			finally
			{
				st.close();
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			throw new PersistenceException("Errore nel trovare il modello");
		}
		return modelOID;
	}

	/**
	 * Restituisce il primo OID valido per un nuovo elemento del gruppo richiesto
	 * 
	 * @param key
	 *            nome del gruppo di elementi
	 * 
	 * @throws PersistenceException
	 *             se key non e' censita nel file di configurazione
	 */

	public int getNewOID(String key) throws PersistenceException
	{
		// Maps the key to a table name through the Configurator and returns the table's largest
		// OID plus one. Example: max 41 gives 42; an empty table gives max NULL, which getInt
		// reads as 0, so the result is 1.
		int newOID;

		try
		{
			// Conversione della chiave
			String table = Configurator.getInstance().getCorrispondenza(key);
			if (table == null)
			{
				throw new PersistenceException(
						"La chiave richiesta non esiste nel file di configurazione: "
								+ key);
			}

			// prepare the query
			String query = "SELECT max(OID) FROM " + table + " ;";

			// The table name comes from configuration and is concatenated into the SQL, so it
			// cannot be a bind parameter.
			Statement st = con.createStatement();
			try
			{
				ResultSet result = st.executeQuery(query);
				// The aggregate query returns a single row, so the loop runs once; the 0 remains
				// only if no row comes back.
				newOID = 0;
				while (result.next())
					newOID = result.getInt(1) + 1;
			}
			finally
			{
				st.close();
			}
		}
		catch (SQLException sqle)
		{
			// The SQL error reaches the caller as its toString text.
			throw new PersistenceException(sqle.toString());
		}
		return newOID;
	}

	/**
	 * Store the schema OID, name and model OID in SCHEMESM table.
	 * 
	 * @param model
	 *            nome del modello dello schema
	 */

	private void storeScheme(String model, int schemaOID, String schemaName)
			throws PersistenceException,SQLException
	{
		// ricorda null ha un significato diverso da 0.
		int modelOID = checkModelOID(model);
		// Columns: schema OID, schema name, model OID, a description, and a fifth column left
		// null.
		String insertScheme = "INSERT INTO SCHEMESM VALUES(?,?,?,?,null)";
		PreparedStatement pst = con.prepareStatement(insertScheme);
		try
		{
		pst.setInt(1, schemaOID);
		pst.setString(2, schemaName);
		pst.setInt(3, modelOID);
		// Example: schema name ORDERS gives the description "Import di ORDERS".
		pst.setString(4, new StringBuilder("Import di ")
				.append(schemaName).toString());
		pst.executeUpdate();
		}
		finally
		{
			pst.close();
		}
	}
	
	
	
	/**
	 * Memorizza i valori di Skolem nel database
	 * @param OID: primo OID libero nella tabella specificata
	 */
	public void storeSkolem(String key, int OID, int schemeOID)
			throws PersistenceException
	{
		// Conversione della chiave
		String table = Configurator.getInstance().getCorrispondenza(key);
		if (table == null)
		{
			throw new PersistenceException(
					"La chiave richiesta non esiste nel file di configurazione: "
							+ key);
		}
		
		// Controllo del massimo OID in tabella
		String quey = new String("SELECT MAX(OID) FROM " + table + "_SK");
		int maxOID = 0;
		// An SQL error in this max query is ignored and maxOID stays 0, so any positive OID goes
		// on to the insert.
		try {
			Statement st = con.createStatement();

			ResultSet rs = st.executeQuery(quey);
			
			if (rs.next()) {
				maxOID = rs.getInt(1);
			}
			rs.close();
			st.close();
		} catch (SQLException e) {}
		
		// Verifica che l'OID passato sia nuovo
		if (OID > maxOID) {
			// Only an OID above the current maximum is inserted. Example: with max 10, OID 11 is
			// inserted, while OID 10 or lower is skipped without error, so repeating a call adds
			// nothing.
			String secondColumnName;
			// Tables whose name starts with I_ link rows by INSTANCEOID and all others by
			// SCHEMEOID; the schemeOID argument fills that column in both cases.
			if (table.startsWith("I_")) {
				secondColumnName = "INSTANCEOID";
			} else {
				secondColumnName = "SCHEMEOID";
			}
			String insert = new String("INSERT INTO " + table + "_SK (OID,"
					+ secondColumnName + ") VALUES (?,?)");
			try {
				PreparedStatement ps = con.prepareStatement(insert);
				ps.setInt(1, OID);
				ps.setInt(2, schemeOID);
				ps.execute();
				ps.close();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new PersistenceException(
						"Errore nell'inserimento nella tabella di Skolem di "
								+ table);
			}
		}
	}
	
	/**
	 * Returns one row per stored schema and instance pair as strings: schema OID, schema name,
	 * model name, instance OID.
	 */
	public String[][] loadExportSchemas()
	{
		Vector<Vector<String>> result=new Vector<Vector<String>>();
		// The LEFT JOIN keeps schemas with no instance, and their fourth value is null; the join
		// with MODEL drops any schema whose model OID has no MODEL row.
		String query = new String("SELECT I1.OID,I1.NAME,M.NAME,I1.INSTANCEOID FROM " +
				           "(SELECT S.OID AS OID,S.NAME AS NAME,I.OID AS INSTANCEOID,S.MODELOID AS MODELOID "+
				           "FROM SCHEMESM S LEFT JOIN INSTANCESM I ON (S.OID=I.SCHEMEOID)) AS I1, "+
				           "MODEL M WHERE I1.MODELOID=M.OID");
		Statement st;
		try {
			st = con.createStatement();
			ResultSet rs = st.executeQuery(query);
			while(rs.next())
			{
				Vector<String> temp=new Vector<String>();
				temp.add(rs.getString(1));
				temp.add(rs.getString(2));
				temp.add(rs.getString(3));
				temp.add(rs.getString(4));
				result.add(temp);
			}
			rs.close();
			st.close();
		} catch (SQLException e) {
			// Any SQL error yields an array with zero rows, which callers cannot tell apart from
			// having no stored schemas.
			return new String[0][4];
		}
		// The rows are copied from the vectors into a fixed rows-by-4 array in query order.
		String risultato[][]=new String[result.size()][4];
		
		for(int i=0;i<result.size();i++)
		{
			for(int j=0;j<4;j++)
			{
				risultato[i][j] = result.get(i).get(j); 
			}
		}
		
		return risultato;
	}

}
