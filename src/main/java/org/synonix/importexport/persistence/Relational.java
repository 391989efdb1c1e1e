/*
 * Moves a relational schema and its instance data between the in-memory model and the dictionary
 * tables, over one JDBC connection. loadSchema builds a RelationalSchema from schema, table,
 * column, foreign-key and component rows, resolving references by OID against objects it has
 * already loaded, so tables come before columns and foreign keys before their components.
 * loadInstance then fills tuples and their values into such a schema. storeSchema and
 * storeInstance write the same structures back, passing the highest OID of each kind to
 * ie.storeSkolem, and storeInstance also derives foreign-key instances by matching stored values.
 * Each SQLException is rethrown as a PersistenceException.
 */
package org.synonix.importexport.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.synonix.importexport.relational.model.Column;
import org.synonix.importexport.relational.model.ComponentOfForeignKey;
import org.synonix.importexport.relational.model.ForeignKey;
import org.synonix.importexport.relational.model.RelationalSchema;
import org.synonix.importexport.relational.model.Table;
import org.synonix.importexport.relational.model.Tuple;
import org.synonix.importexport.relational.model.TupleComponent;
import org.synonix.importexport.utilities.PersistenceException;

/**
 * Every method works directly on con and never commits, rolls back or closes it, so transaction
 * handling stays with whoever supplied the connection.
 */
class Relational {
	
	private Connection con;
	private ImportExportPersistence ie;
	
	public Relational(Connection con, ImportExportPersistence ie){
		this.con = con;
		this.ie = ie;
	}

	/**
	 * Returns a new schema and fails if no SchemeSM row has the OID or a foreign key names a table
	 * that was not loaded. Loading runs in four passes: tables, columns per table, foreign keys,
	 * components per key.
	 */
	public RelationalSchema loadSchema(int schemaOID) throws PersistenceException {
		try{
			// Verifica che schemera OID esiste e ne prende il nome
			String sqlQuery = new StringBuilder("SELECT * FROM SchemeSM WHERE OID = ")
				.append(schemaOID).append(";").toString();
			Statement st = con.createStatement();
			ResultSet result = st.executeQuery(sqlQuery);
			String schemaName;
			if(result.next()) {
				schemaName = result.getString("name");
			} else {
				// Closing the statement also closes its open result set under JDBC, so nothing is
				// left open before the throw.
				st.close();
				throw new PersistenceException("Non esiste lo schema indicato");
			}
			result.close();
			st.close();
			
			RelationalSchema relationalSchema = new RelationalSchema(schemaOID, schemaName);
			
			//Carica le tabelle dello schema
			sqlQuery = "SELECT oid, name FROM SM_Aggregation "
					+ "WHERE schemeOID = ?;";
			PreparedStatement pst = con.prepareStatement(sqlQuery);
			pst.setInt(1, schemaOID);
			result = pst.executeQuery();
			for(;result.next();){
				int tableOID = result.getInt("OID");
				String tableName = result.getString("name");
				Table t = new Table(tableOID, tableName);
				relationalSchema.addTable(t);
			}
			result.close();
			pst.close();

			//carica e aggiunge le colonne alle rispettive tabelle
			for(Table table : relationalSchema.getTables()){
				sqlQuery = "SELECT oid, name, ISIDENTIFIER, isNullable, type FROM SM_LEXICAL "
						+ "WHERE schemeOID = ? AND aggregationOID = ?;";
				pst = con.prepareStatement(sqlQuery);
				pst.setInt(1, schemaOID);
				pst.setInt(2, table.getOID());
				result = pst.executeQuery();
				for(;result.next();){
					int columnOID = result.getInt("oid");
					String columnName = result.getString("name");
					boolean isNull = result.getBoolean("isNullable");
					// getBoolean gives false for SQL NULL, so wasNull turns a missing flag into
					// "nullable": a row with isNullable NULL yields a column that accepts nulls.
					if(result.wasNull()) isNull = true;
					// A NULL ISIDENTIFIER reads as false, so that column is not treated as a key.
					boolean isKey = result.getBoolean("ISIDENTIFIER");
					String columnType = result.getString("type");
					Column column = new Column(columnOID, columnName, columnType, isNull, isKey);
					table.addColumn(column);
				}
				result.close();
				pst.close();
			}
			
			
			//Carica le foreign key
			sqlQuery =   "SELECT fk.oid AS fkOID, fk.name AS fkName," 
					+ " fk.aggregationFromOID AS fkTableFromOID, fk.aggregationToOID AS fkTableToOID"
					+ " FROM SM_ForeignKey fk"
					+ " WHERE"
					+ " fk.schemeOID = ?"
					+ " AND AGGREGATIONFROMOID IS NOT NULL AND AGGREGATIONTOOID IS NOT NULL";
			// The query skips rows that lack either table OID; a remaining OID that matches no
			// loaded table aborts the whole load.
			pst = con.prepareStatement(sqlQuery);
			pst.setInt(1, schemaOID);
			result = pst.executeQuery();
			for(;result.next();){
				int fkOID = result.getInt("fkOID");
				String fkName = result.getString("fkName");
				int tableFromOID = result.getInt("fkTableFromOID");
				int tableToOID = result.getInt("fkTableToOID");
				
				Table tableFrom = relationalSchema.getTableByOID(tableFromOID);
				Table tableTo = relationalSchema.getTableByOID(tableToOID);
				
				if (tableFrom==null || tableTo==null)
					throw new PersistenceException("Unresolved load of a FK: target table seems not to exists!");
				
				ForeignKey fk = new ForeignKey(fkOID, fkName, tableFrom, tableTo);
				relationalSchema.addForeignKey(fk);
			}
			result.close();
			pst.close();
			
			//Carica le componenti delle foreign key
			for (ForeignKey fk : relationalSchema.getForeignKeys()){
				sqlQuery =  
						"SELECT cfk.oid AS cfkOID, cfk.name AS cfkName,"
						+" cfk.LEXICALFROMOID AS cfkColumnFromOID, cfk.LEXICALTOOID AS cfkColumnToOID"
						+" FROM SM_ComponentOfForeignKey cfk"
						+" WHERE"
						+" cfk.schemeOID = ? AND cfk.foreignKeyOID = ?;";
				pst = con.prepareStatement(sqlQuery);
				pst.setInt(1, schemaOID);
				pst.setInt(2, fk.getOID());
				result = pst.executeQuery();
				for(;result.next();){
					int cfkOID = result.getInt("cfkOID");
					String cfkName = result.getString("cfkName");
					int cfkColumnFromOID = result.getInt("cfkColumnFromOID");
					int cfkColumnToOID = result.getInt("cfkColumnToOID");
					
					// Lookups search the whole schema rather than one table, so a component may
					// link columns of the two tables; the result is not checked for null here.
					Column columnFrom = relationalSchema.getColumnByOID(cfkColumnFromOID);
					Column columnTo = relationalSchema.getColumnByOID(cfkColumnToOID);
					ComponentOfForeignKey cfk = new ComponentOfForeignKey(cfkOID, cfkName, columnFrom, columnTo);
					fk.add(cfk);
				}
				pst.close();
				result.close();
			}
			return relationalSchema;
		}catch(SQLException sqle){
			// The trace goes to standard output, and only the exception's toString text travels in
			// the PersistenceException.
			sqle.printStackTrace(System.out);
			throw new PersistenceException( sqle.toString());
		}
	}
	
	/**
	 * Fills the given schema in place and returns that same object. Columns must already be on
	 * each table, because values are matched to columns through the table. All tuples of all
	 * tables are created first, then one query per tuple reads its values.
	 */
	public RelationalSchema loadInstance(RelationalSchema schema, int instanceOID)
		throws PersistenceException {
		try{
			//Prende le tuple di ogni tabella
			for(Table table : schema.getTables()){
				String sqlQuery = "SELECT tuple.OID AS tupleOID FROM i_SM_Aggregation tuple "
					+ "WHERE tuple.instanceOID = ? AND tuple.aggregationOID = ?;";
				PreparedStatement pst = con.prepareStatement(sqlQuery);
				pst.setInt(1, instanceOID);
				pst.setInt(2, table.getOID());
				ResultSet result = pst.executeQuery();
				Tuple tuple = null;
				for(;result.next();){
					int tupleOID = result.getInt("tupleOID");
					tuple = new Tuple(tupleOID, table);
					table.addTuple(tuple);
				}
				result.close();
				pst.close();
			}
			
			//Prendi componenti delle tuple
			for(Table table : schema.getTables()){
				for(Tuple tuple : table.getTuples()){
					String sqlQuery =
							"SELECT cTuple.OID AS cTupleOID,"
							+" cTuple.value AS cTupleValue, cTuple.LEXICALOID AS cTupleColumn"
							+" FROM i_SM_Aggregation tuple"
							+" JOIN I_SM_LEXICAL cTuple ON tuple.OID = cTuple.i_aggregationOID"
							+" WHERE tuple.instanceOID = ? AND cTuple.instanceOID = ? AND cTuple.i_aggregationOID = ?;";
					PreparedStatement pst = con.prepareStatement(sqlQuery);
					pst.setInt(1, instanceOID);
					pst.setInt(2, instanceOID);
					pst.setInt(3, tuple.getTupleOID());
					ResultSet result = pst.executeQuery();
					for(;result.next();){
						int cTupleOID = result.getInt("cTupleOID");
						String cTupleValue = result.getString("cTupleValue");
						// The column is looked up only among this table's columns, by the
						// LEXICALOID stored with the value.
						Column column = table.getColumnByOID(result.getInt("cTupleColumn"));
						// A null value is accepted only on a nullable column. For example, tuple
						// 12 with a null in a non-nullable column aborts the load, and the tuples
						// and values already attached remain on the schema.
						if(!column.isNull() && cTupleValue == null)
							throw new PersistenceException(
								new StringBuilder("Un valore della tupla di OID ")
									.append(tuple.getTupleOID()).append(" ")
									.append("appartenente alla tabella ")
									.append(table.getName()).append(" ha un valore null, ma la")
									.append(" colonna corrispondente NON ammette valori nulli").toString());
						TupleComponent cTuple = new TupleComponent(cTupleOID, cTupleValue, column);
						tuple.addTupleComponent(cTuple);
					}
					result.close();
					pst.close();
				}
			}
			return schema;
		}catch(SQLException sqle){
			sqle.printStackTrace(System.out);
			throw new PersistenceException( sqle.toString());
		}
	}
	/**
	 * Writes tables, columns, foreign keys and components in that order, so every table and column
	 * row exists before any row that points at it. After each kind, the highest OID seen is passed
	 * to ie.storeSkolem with the schema OID; for a kind with no members that value is -1.
	 */
	public void storeSchema(RelationalSchema schema) throws PersistenceException{
		try
		{
			
			int max=-1;
			// Binds table OID, schema OID and name; the last value is fixed to false.
			String insertAggregation = "INSERT INTO SM_AGGREGATION VALUES(?,?,?,false)";
			PreparedStatement  pst = con.prepareStatement(insertAggregation);
			
			for(Table t : schema.getTables())
			{
				
				if(t.getOID()>max)
					max = t.getOID();
				pst.setInt(1, t.getOID());
				pst.setInt(2, schema.getOID());
				pst.setString(3, t.getName());
				pst.executeUpdate();
			}
			pst.close();
			ie.storeSkolem("Table",max,schema.getOID());
			
			max=-1;
			// Binds column OID, schema OID, name, nullable flag, key flag, type and owning table
			// OID; the other positions are literals.
			String insertLexical = "INSERT INTO SM_LEXICAL VALUES(?,?,?,?,null,?,?,false,null,null,?,null,null)";
			pst = con.prepareStatement(insertLexical);
			for(Table t : schema.getTables())
			{
				for(Column c : t.getColumns())
				{
					if(c.getOID()>max)
						max=c.getOID();
					pst.setInt(1, c.getOID());
					pst.setInt(2, schema.getOID());
					pst.setString(3, c.getName());
					pst.setBoolean(4, c.isNull());
					pst.setBoolean(5, c.isKey());
					pst.setString(6, c.getType());
					pst.setInt(7, t.getOID());
					pst.executeUpdate();
				}
			}
			pst.close();
			
			ie.storeSkolem("Column",max,schema.getOID());
			
			max=-1;
			String insertFK = "INSERT INTO SM_FOREIGNKEY VALUES(?,?,?,false,?,?,null,null,null,null)";
			pst = con.prepareStatement(insertFK);
			String insertComponent = "INSERT INTO SM_COMPONENTOFFOREIGNKEY VALUES(?,?,?,false,?,?,?)";
			// Prepared now but used only after every foreign-key row and its skolem value have
			// been written.
			PreparedStatement pst1 = con.prepareStatement(insertComponent);
			for(ForeignKey fk : schema.getForeignKeys())
			{
				if(fk.getOID()>max)
					max = fk.getOID();
				pst.setInt(1, fk.getOID());
				pst.setInt(2, schema.getOID());
				pst.setString(3, fk.getName());
				pst.setInt(4, fk.getFromOID());
				pst.setInt(5, fk.getToOID());
				pst.executeUpdate();
			}
			ie.storeSkolem("ForeignKey",max,schema.getOID());
			max = -1;
			for(ForeignKey fk : schema.getForeignKeys())
			{
				
				for(ComponentOfForeignKey c : fk.getComponents())
				{
					if(c.getOID()>max)
						max = c.getOID();
					pst1.setInt(1, c.getOID());
					pst1.setInt(2, schema.getOID());
					pst1.setString(3, c.getName());
					// The key's OID links each component row to the foreign-key row written in the
					// previous loop.
					pst1.setInt(4, fk.getOID());
					pst1.setInt(5, c.getFromOID());
					pst1.setInt(6, c.getToOID());
					pst1.executeUpdate();
				}
			}
			
			pst.close();
			pst1.close();
			
			ie.storeSkolem("ComponentOfForeignKey",max,schema.getOID());
			
			
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			throw new PersistenceException("Errore nello store dello schema");
		}
	}
	/**
	 * Writes tuples, then their values, then derives foreign-key instances by joining equal values
	 * of each key component within this instance. Counters for tuples and values track the highest
	 * OID seen, as in storeSchema.
	 */
	public void storeInstance(RelationalSchema schema, int instanceOID) throws PersistenceException
	{
		
		
		try
		{
		//TUPLE
			int max = -1;
			//inserisco le Tuple
			
			String insertTuple = "INSERT INTO I_SM_AGGREGATION VALUES(?,?,?)";
			// Binds tuple OID, owning table OID and instance OID.
			PreparedStatement pst = con.prepareStatement(insertTuple);
			for(Table t : schema.getTables())
			{
				
				for(Tuple tuple : t.getTuples())
				{
					if(tuple.getTupleOID()>max)
					{
						max = tuple.getTupleOID();
					}
					pst.setInt(1, tuple.getTupleOID());
					pst.setInt(2, tuple.getTable().getOID());
					pst.setInt(3, instanceOID);
					pst.executeUpdate();
				}
			}
			pst.close();
			
			
			//STORE DI SKOLEM: tupla
			ie.storeSkolem("Tuple",max,instanceOID);
			max = -1;
			//inserisco i TupleComponent
			String insertComponent = "INSERT INTO I_SM_LEXICAL VALUES(?,?,?,?,null,null,?,null,null)";
			pst = con.prepareStatement(insertComponent);
			for(Table t : schema.getTables())
			{
				
				for(Tuple tuple : t.getTuples())
				{
				
					for(TupleComponent tC : tuple.getTupleComponents())
					{
						if(tC.getOid()>max)
							max = tC.getOid();
						pst.setInt(1, tC.getOid());
						pst.setInt(2, tC.getColumn().getOID());
						pst.setInt(3, instanceOID);
						
						// A missing value is bound as a typed VARCHAR null instead of a string.
						if(tC.getValue()!=null)
							pst.setString(4, tC.getValue());
						else
							pst.setNull(4, java.sql.Types.VARCHAR);
						pst.setInt(5, tuple.getTupleOID());
						pst.executeUpdate();
					}
					
				}
			}
		pst.close();
		//store di skolem tuple component
		ie.storeSkolem("TupleComponent", max, instanceOID);
		max = -1;
		
		// Both counters start at the values ie.getNewOID returns and grow by one per inserted row,
		// so counter minus one is the last OID used; if nothing is inserted, the skolem value is
		// one below the start.
		int i_fkOId = ie.getNewOID("ForeignKeyInstance");
		int i_cfkOId = ie.getNewOID("ComponentOFForeignKeyInstance");
		
		
		//Query per individuare i join relativi alle chiavi esterne
		//L'elemento fondamentale è l'inner join sul value che garantisce la stessa istanza
		String query = new String("SELECT I1.I_AGGREGATIONOID AS I_AGGREGATIONFROMOID,I2.I_AGGREGATIONOID AS I_AGGREGATIONFROMOID,I1.OID AS I_COMPONENTFROM,I2.OID AS I_COMPONENTTO FROM "
				+ "(SELECT * FROM I_SM_LEXICAL WHERE INSTANCEOID=? AND LEXICALOID=?) AS I1,"
				+ " (SELECT * FROM I_SM_LEXICAL WHERE INSTANCEOID=? AND LEXICALOID=?) AS I2 "
				+ "WHERE I1.VALUE=I2.VALUE");
		// Pairs each value of the referencing column with every equal value of the referenced
		// column in this instance: column 1 is the referencing tuple, 2 the referenced tuple, 3
		// and 4 the two value rows. For example, "A7" in tuple 5 and "A7" in tuple 9 give (5, 9,
		// value OID, value OID); SQL NULLs never compare equal.
		pst = con.prepareStatement(query);
		pst.setInt(1,instanceOID);
		// i parametri 2 e 4 vengono impostati per ogni componente della chiave esterna
		pst.setInt(3,instanceOID);
		
		
		
		PreparedStatement insertFK = con.prepareStatement("INSERT INTO I_SM_FOREIGNKEY VALUES(?,?,?,?,?,NULL,NULL,NULL,NULL)");
		PreparedStatement insertComponentFK = con.prepareStatement("INSERT INTO I_SM_COMPONENTOFFOREIGNKEY VALUES(?,?,?,?,?,?)");
		
		for(ForeignKey fk : schema.getForeignKeys())
		{
			boolean first = true;
			// The pairs of tuples (referencing-referenced) whose components all match.
			Set<String> coppie = null;
			for(ComponentOfForeignKey cFK: fk.getComponents())
			{
				pst.setInt(2,cFK.getFromOID());
				pst.setInt(4,cFK.getToOID());
				ResultSet rs = pst.executeQuery();
				Set<String> trovate = new HashSet<String>();
				while(rs.next())
					trovate.add(rs.getInt(1)+"-"+rs.getInt(2));
				// Keeps only the pairs found for every component. For example, component 1
				// matching {"5-9","6-9"} and component 2 matching {"5-9"} leave {"5-9"}, so only
				// tuple 5 referencing tuple 9 becomes an instance. A key with no components leaves
				// coppie null, and the next loop then does not run.
				if(coppie==null) coppie = trovate; else coppie.retainAll(trovate);
			}
			// Holds the foreign-key instance OID created for each pair of tuples, so later
			// components link to the instance of their own pair.
			Map<String,Integer> identificatiInseriti = new HashMap<String,Integer>();
			// For the first component every pair of tuples whose components all match creates a
			// new foreign-key instance. For each later component the row of that pair is attached
			// to it.
			for(ComponentOfForeignKey cFK: fk.getComponents())
			{
				pst.setInt(2,cFK.getFromOID());
				pst.setInt(4,cFK.getToOID());
				// The query is rerun per component because the first loop kept only pair strings,
				// not the value OIDs needed for component rows.
				ResultSet rs = pst.executeQuery();
				while(rs.next())
				{
					String coppia = rs.getInt(1)+"-"+rs.getInt(2);
					// Pairs that fail any component are skipped, so partially matching tuples
					// produce no foreign-key instance and no component rows.
					if(!coppie.contains(coppia))
						continue;
					//inserisco la chiave esterna solo al primo passaggio
					if(first)
					{
					insertFK.setInt(1, i_fkOId);
					insertFK.setInt(2, fk.getOID());
					insertFK.setInt(3, instanceOID);
					insertFK.setInt(4, rs.getInt(1));
					insertFK.setInt(5, rs.getInt(2));
					insertFK.executeUpdate();
					// The OID is recorded before the increment, which is why the component row
					// below uses i_fkOId-1.
					identificatiInseriti.put(coppia, i_fkOId);
					i_fkOId++;
					//inserisco la componente della chiave esterna
					insertComponentFK.setInt(1,i_cfkOId);
					insertComponentFK.setInt(2,cFK.getOID());
					insertComponentFK.setInt(3,instanceOID);
					insertComponentFK.setInt(4,i_fkOId-1);
					insertComponentFK.setInt(5, rs.getInt(3));
					insertComponentFK.setInt(6, rs.getInt(4));
					insertComponentFK.executeUpdate();
					i_cfkOId++;
					}
					else
					{
						//inserisco la componente della chiave esterna
						insertComponentFK.setInt(1,i_cfkOId);
						insertComponentFK.setInt(2,cFK.getOID());
						insertComponentFK.setInt(3,instanceOID);
						// Every pair kept in coppie appeared in the first component's rows, so the
						// first pass stored its instance OID here.
						insertComponentFK.setInt(4,identificatiInseriti.get(coppia));
						insertComponentFK.setInt(5, rs.getInt(3));
						insertComponentFK.setInt(6, rs.getInt(4));
						insertComponentFK.executeUpdate();
						i_cfkOId++;
						
					}
					
				}
				// From here on only component rows are inserted for this key.
				first=false;
			}
		}
		insertFK.close();
		insertComponentFK.close();
		
		pst.close();
		
		//faccio il salvataggio delle skolem
		ie.storeSkolem("ForeignKeyInstance",i_fkOId-1,instanceOID);
		ie.storeSkolem("ComponentOFForeignKeyInstance",i_cfkOId-1,instanceOID);
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			throw new PersistenceException("Errore nel salvataggio dell'istanza");
		}
		
		
	}
}
