/*
 * Reads a relational schema through JDBC metadata and then its rows. importSchema checks that the
 * schema exists, loads base tables, columns and primary keys, and in normal mode foreign keys,
 * then checks that each foreign key refers to exactly the target table's primary key.
 * importInstance selects the loaded columns of each table and stores every row as a Tuple of
 * TupleComponents. Each element's OID comes from a per-kind counter seeded in the constructor and
 * incremented per element.
 */
package org.synonix.importexport.Import;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.synonix.importexport.persistence.ConnectionFactory;
import org.synonix.importexport.persistence.DbConnection;
import org.synonix.importexport.persistence.ImportExportPersistence;
import org.synonix.importexport.relational.model.Column;
import org.synonix.importexport.relational.model.ComponentOfForeignKey;
import org.synonix.importexport.relational.model.ForeignKey;
import org.synonix.importexport.relational.model.RelationalSchema;
import org.synonix.importexport.relational.model.Table;
import org.synonix.importexport.relational.model.Tuple;
import org.synonix.importexport.relational.model.TupleComponent;
import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.importexport.utilities.datatype.DB2RelationalDataType;

public class JDBCRelational implements Importer<RelationalSchema, DbConnection>{
	/**
	 * OID is used once for the schema; the other counters grow by one for each element of their
	 * kind.
	 */
	private int OID;
	private int tableOID;
	private int columnOID;
	private int fkOID;
	private int ComponentFkOID;
	private int tupleOID;
	private int tupleCOID;
	/**
	 * In normal mode all columns and foreign keys are imported; otherwise REF and STRUCT columns
	 * are left out and no foreign keys are read.
	 */
	private boolean normal;
	
	public JDBCRelational() throws PersistenceException{
		ImportExportPersistence ie=ImportExportPersistence.getInstance();
		this.OID=ie.getNewOID("Schema");
		this.tableOID=ie.getNewOID("Table");
		this.columnOID=ie.getNewOID("Column");
		this.fkOID=ie.getNewOID("ForeignKey");
		this.ComponentFkOID=ie.getNewOID("ComponentOfForeignKey");
		this.tupleOID=ie.getNewOID("Tuple");
		this.tupleCOID=ie.getNewOID("TupleComponent");
		this.normal=true;
	}
	
	
	JDBCRelational(boolean normal) throws PersistenceException{
		ImportExportPersistence ie=ImportExportPersistence.getInstance();
		this.OID=ie.getNewOID("Schema");
		this.tableOID=ie.getNewOID("Table");
		this.columnOID=ie.getNewOID("Column");
		this.fkOID=ie.getNewOID("ForeignKey");
		this.ComponentFkOID=ie.getNewOID("ComponentOfForeignKey");
		this.tupleOID=ie.getNewOID("Tuple");
		this.tupleCOID=ie.getNewOID("TupleComponent");
		this.normal=normal;
	}
	

	@Override
	public boolean checkSource(Source<DbConnection> source)
			throws PersistenceException, ImportExportException {
		return true;
	}

	@Override
	public RelationalSchema importSchema(Source<DbConnection> source)
			throws PersistenceException, ImportExportException {
		// Upper-cased before use as a metadata pattern; the same name becomes the RelationalSchema
		// name.
		String schema=source.getSource().getSchema().toUpperCase();
		Connection con=source.getSource().getConnection();
		
		try{
			DatabaseMetaData metaDati=con.getMetaData();
			ResultSet rs=metaDati.getSchemas();
			boolean found=false;
			while(rs.next())
				if(rs.getString("TABLE_SCHEM").equalsIgnoreCase(schema))
					found=true;
			rs.close();
			
			if(!found)
				throw new PersistenceException("Lo schema indicato non esiste");
			
			RelationalSchema result=new RelationalSchema(OID,schema);
			// Only rows of type TABLE become tables, so views and other types get no Table.
			rs=metaDati.getTables(null,schema, null, null);
			
			while(rs.next())
			{
				if(rs.getString("TABLE_TYPE").equalsIgnoreCase("TABLE"))
				{

					Table table=new Table(tableOID,rs.getString("TABLE_NAME"));
					tableOID++;
					result.addTable(table);
				}
			}
			rs.close();
			
			rs=metaDati.getColumns(null, schema, null, null);
			while(rs.next()){
				boolean isNullable=rs.getString("IS_NULLABLE").equalsIgnoreCase("YES");
				//TODO Decidere cosa fare per le colonne non Normali!!!!!
				if(normal||(!normal&&!(rs.getInt("DATA_TYPE")==java.sql.Types.REF||rs.getInt("DATA_TYPE")==java.sql.Types.STRUCT))){
					String type=DB2RelationalDataType.getModelGenDataType(rs.getInt("DATA_TYPE"), rs.getString("TYPE_NAME"),rs.getInt("COLUMN_SIZE"));
					Column column=new Column(columnOID,rs.getString("COLUMN_NAME"), type, isNullable,false);
					Table table=result.getTableByName(rs.getString("TABLE_NAME"));
					// Columns of tables skipped above find no Table and are dropped; columnOID
					// advances only for columns actually added.
					if(table!=null)
					{
						table.addColumn(column);
						columnOID++;
					}
				}
				
			}
			rs.close();
			

			// Sets the key flag on each primary key column that was loaded.
			for(Table table:result.getTables())
			{
				rs=metaDati.getPrimaryKeys(null, schema, table.getName());
				while(rs.next())
				{
					Column column=table.getColumnByName(rs.getString("COLUMN_NAME"));
					if(column!=null)
						column.setKey(true);
				}
				rs.close();
			}
			
			if(normal)
			{
				for(Table table:result.getTables())
				{
					rs=metaDati.getImportedKeys(null, schema, table.getName());
					try{

					ForeignKey fk=null;
					while(rs.next())
					{

						Table to=result.getTableByName(rs.getString("PKTABLE_NAME"));
						

						// A foreign key to a table not loaded as a Table aborts the import.
						if(to!=null)
						{	
							// KEY_SEQ 1 starts a new ForeignKey and later rows add their column
							// pair to the latest one; e.g. a two-column key from ORDERS to
							// CUSTOMER gives rows with KEY_SEQ 1 and 2, one key named
							// ORDERS-CUSTOMER with two components.
							if(rs.getShort("KEY_SEQ")<=1)
							{
								fk=new ForeignKey(fkOID,table.getName()+"-"+to.getName(),table,to);
								fkOID++;
								result.addForeignKey(fk);
							}

							Column columnFrom=table.getColumnByName(rs.getString("FKCOLUMN_NAME"));
							Column columnTo=to.getColumnByName(rs.getString("PKCOLUMN_NAME"));
							
							// Both ends must be loaded columns, or the import fails.
							if(columnFrom!=null&&columnTo!=null)
							{

								ComponentOfForeignKey cFK=new ComponentOfForeignKey(ComponentFkOID,columnFrom.getName()+"-"+columnTo.getName(),
										columnFrom,columnTo);
								ComponentFkOID++;
								if(fk!=null)
									fk.add(cFK);
									
								
							}
							else
								throw new PersistenceException("Non trovate le colonne che appartengono alla FK");
							
						}
						else
						{
							throw new PersistenceException("Non trovata la tabella che appartiene alla FK");
						}
						
					}
					}finally{
					rs.close();
					}
				}
				
			}
			
			//Verifica che le colonne riferite da ogni FK coincidano con la chiave primaria della tabella destinazione
			for(ForeignKey fk:result.getForeignKeys()){
				Table to=result.getTableByOID(fk.getToOID());
				if(to!=null){
					Vector<Column> columnsTo=new Vector<Column>();
					for(ComponentOfForeignKey cKey:fk.getComponents()){
						// Target columns are found by OID across the whole schema; any not found
						// are left out of the comparison.
						Column temp=result.getColumnByOID(cKey.getToOID());
						if(temp!=null)
							columnsTo.add(temp);
					}
					// Each target column must be in the key if and only if it is a primary key
					// column; e.g. target key ID with a key referring to CODE fails at whichever
					// of CODE or ID comes first.
					for(Column column:to.getColumns()){
						if(columnsTo.contains(column)){
							if(!column.isKey())
								throw new ImportExportException("La colonna "+column.getName()+" non \ufffd definita come chiave primaria\n"+
										" e appartiene " +
										"alla FK "+fk.getName());
						}
						else
							if(column.isKey())
								throw new ImportExportException("La colonna "+column.getName()+" \ufffd definita come chiave primaria\n e NON appartiene " +
										"alla FK "+ fk.getName());
					}
				}
			}
			return result;
		}catch(SQLException e){
			e.printStackTrace();
			throw new PersistenceException("Errore nell'import del relazionale");
		}
	}

	@Override
	public RelationalSchema importInstance(RelationalSchema schema,
			Source<DbConnection> source) throws PersistenceException,
			ImportExportException {
		// The table prefix comes from the source, not from the schema object passed in.
		String schema_name=source.getSource().getSchema().toUpperCase();
		Connection con=source.getSource().getConnection();
		try{
			for(Table t:schema.getTables())
			{
				StringBuilder sb=new StringBuilder("SELECT ");
				for(Column c:t.getColumns()){
					sb.append(c.getName());
					sb.append(",");
				}
				// Drops the trailing comma after the last column name.
				sb.delete(sb.length()-1, sb.length());
				sb.append(" FROM ");
				sb.append(schema_name);
				sb.append(".");
				sb.append(t.getName());
				
				String queryTupleC=sb.toString();
				// One Statement per table, closed in finally, which also closes its result set.
				Statement sTC=con.createStatement();
				try{
				ResultSet rs=sTC.executeQuery(queryTupleC);
				
				while(rs.next()){
					Tuple tuple=new Tuple(this.tupleOID,t);
					this.tupleOID++;
					t.addTuple(tuple);
					for(Column c:t.getColumns()){
						// Each value is read by column name and converted according to the
						// column's model type.
						String value=DB2RelationalDataType.getModelGenValue(c.getType(), rs.getString(c.getName()));
						TupleComponent tc=new TupleComponent(this.tupleCOID,value,c);
						tuple.addTupleComponent(tc);
						this.tupleCOID++;
					}
				}
				}finally{
					sTC.close();
				}
			}
			
			return schema;
		
		}catch(SQLException e){
			e.printStackTrace();
			throw new PersistenceException("Errore SQL nell'import delle istanze");
		}
	}
	/**
	 * Imports schema and rows from a local DB2 database and prints them, with a new importer for
	 * each step.
	 */
	public static void main(String[] args)
	{
		try{
			DbConnection con=ConnectionFactory.getConnection(1, "Rel", "localhost", 50000, "db2admin", "<password>", "Relazionale");
			Source<DbConnection> source=new Source<DbConnection>(con);
			RelationalSchema schema=new JDBCRelational().importSchema(source);
			schema=new JDBCRelational().importInstance(schema, source);
			System.out.println(schema.toString());
		}catch(PersistenceException e)
		{
			e.printStackTrace();
		}catch(ImportExportException e)
		{
			e.printStackTrace();
		}
	}

}
