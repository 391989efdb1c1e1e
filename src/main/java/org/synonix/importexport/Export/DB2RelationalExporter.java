/*
 * Writes a relational schema and its tuples to DB2 over JDBC. exportSchema emits CREATE SCHEMA and
 * one CREATE TABLE per table, with NOT NULL columns and a primary key built from the key columns.
 * When no table holds tuples, foreign keys are added right away with ALTER TABLE. Otherwise
 * exportInstance adds them after all its INSERTs, so rows never have to satisfy constraints while
 * tables load in arbitrary order. Both methods build their full statement list first, run it in
 * order on one Statement, and turn a SQLException into an ImportExportException.
 */
package org.synonix.importexport.Export;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.synonix.importexport.relational.model.Column;
import org.synonix.importexport.relational.model.ComponentOfForeignKey;
import org.synonix.importexport.relational.model.ForeignKey;
import org.synonix.importexport.relational.model.RelationalSchema;
import org.synonix.importexport.relational.model.Table;
import org.synonix.importexport.relational.model.Tuple;
import org.synonix.importexport.relational.model.TupleComponent;
import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.datatype.DB2RelationalDataType;

public class DB2RelationalExporter implements Exporter<RelationalSchema, Destination<Connection>>{

	@Override
	public boolean checkModel(int model) throws ImportExportException {
		boolean exportable = true;
		return exportable;
	}

	@Override
	public void exportSchema(RelationalSchema schema, Destination<Connection> destination) throws ImportExportException {
		// Variabili di controllo 
		boolean andare = false;
		Connection con=destination.getDestination();
		//comando per la generazione dello schema
		String create_schema=new String("CREATE SCHEMA "+schema.getName());
		Vector<String> comandi = new Vector<String>();
		
		comandi.add(create_schema);
		for(Table table: schema.getTables()) { //genero i comandi necessari per la creazione delle table
			StringBuilder sql=new StringBuilder();
			String newline = System.getProperty("line.separator"); 
			sql.append("CREATE TABLE ");
			sql.append(schema.getName());
			sql.append(".");
			sql.append(table.getName());
			sql.append(" (");
			sql.append(newline);
			Vector<Column> primaryKey=new Vector<Column>();
			for(Column column: table.getColumns()){
				sql.append(column.getName());
				sql.append(" ");
				String type = DB2RelationalDataType.getRelationalType(column.getType());
				sql.append(type);
				if(!column.isNull()){
					sql.append(" NOT NULL");
				}
				sql.append(", ");
				if(column.isKey()){
					primaryKey.add(column);
				}
			}
			// Example: table T with key column id and nullable column name gives "CREATE TABLE S.T
			// (" then "id <type> NOT NULL, name <type>, primary key (id))" on the next line.
			if(primaryKey.size()>=1){
				sql.append("primary key (");
				for(Column column:primaryKey){
					sql.append(column.getName());
					sql.append(", ");
				}
				sql.replace(sql.length()-2, sql.length(), "))");
			}
			else{
				// With no key columns, the trailing ", " is replaced by the closing parenthesis.
				sql.replace(sql.length()-2, sql.length(), ")");
			}
			comandi.add(sql.toString());
		}
		
		for(Table t : schema.getTables()){
			if(t.getTuples().size()>0) {
				andare=true;
				break;
			}
		}
		
		//senza istanze le foreign key vengono create insieme allo schema
		if(!andare)
			comandi.addAll(foreignKey(schema));

		try {
			Statement st=con.createStatement();
			try {
			for(String s:comandi){
				System.out.println(s);
				System.out.println();
				st.executeUpdate(s);
			}
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ImportExportException("Errore nell'Export dell schema");
		}
	}

	@Override
	public void exportInstance(RelationalSchema schema, Destination<Connection> destination) throws ImportExportException {
		Connection con=destination.getDestination();
		Vector<String> comandi = new Vector<String>();
		
		for(Table table:schema.getTables()){
			for(Tuple tuple:table.getTuples()){
				StringBuilder sb=new StringBuilder();
				sb.append("INSERT INTO ");
				sb.append(schema.getName());
				sb.append(".");
				sb.append(table.getName());
				sb.append(" (");
				// The column list and the VALUES list walk the same components in the same order,
				// so names and values line up by position.
				for(TupleComponent tupleComponent:tuple.getTupleComponents()){
					sb.append(tupleComponent.getColumn().getName());
					sb.append(", ");
				}
				sb.replace(sb.length()-2, sb.length(), ")");
				sb.append(" VALUES( ");
				for(TupleComponent tupleComponent:tuple.getTupleComponents()){
					String value;
					// A null value is written as the SQL literal null; any other value is
					// formatted by DB2RelationalDataType according to the column type.
					if(tupleComponent.getValue()==null){
						value = "null";
						sb.append(value);
					}
					else{
						value=DB2RelationalDataType.getRelationalValue(tupleComponent.getColumn().getType(), tupleComponent.getValue());
						sb.append(value);
					}
					sb.append( ", ");
				}
				sb.replace(sb.length()-2, sb.length(), ")\n");
				comandi.add(sb.toString());
			}
		}
		// Foreign keys are added only after every row is inserted, so the order in which tables
		// are filled does not matter.
		comandi.addAll(foreignKey(schema));
		
		try {
			Statement st=con.createStatement();
			try {
			for(String s:comandi){
				System.out.println(s);
				System.out.println();
				st.executeUpdate(s);
			}
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			//TODO inserire giusto messaggio
			throw new ImportExportException("Errore nell'Export delle istanze");
		}
	}
	
	/**
	 * Builds one ALTER TABLE per foreign key, resolving tables and columns by OID and throwing if
	 * any is missing. Each component pairs a from-column with a to-column, so both lists keep the
	 * same order. Example: "ALTER TABLE S.Order ADD FOREIGN KEY ( customer ) REFERENCES S.Customer
	 * ( id )".
	 */
	private Vector<String> foreignKey(RelationalSchema schema) throws ImportExportException{
		
		Vector<String> comandi= new Vector<String>();
		
		for(ForeignKey fk : schema.getForeignKeys()){
			StringBuilder sql=new StringBuilder();
			// Only table-to-table keys can be written; any other kind stops the whole export.
			if(fk.getType() != ForeignKey.TableToTable) { //vincolo preliminare: solo FK tra tabelle
				throw new ImportExportException("Impossibile esportare uno schema relazione che ha un Fk non tra tabelle");
			}
			
			sql.append("ALTER TABLE ");
			sql.append(schema.getName());
			sql.append(".");
			Table from = schema.getTableByOID(fk.getFromOID());
			if(from == null)
				throw new ImportExportException("Errore nell'export delle FK\nNono trovata la tabella From");
			sql.append(from.getName());
			sql.append(" ADD FOREIGN KEY ( ");
			for(ComponentOfForeignKey component : fk.getComponents()) {
				Column column = from.getColumnByOID(component.getFromOID());
				if(column == null)
					throw new ImportExportException("Errore nell'export delle FK\nNono trovata una colonna che appartiene alla FK");
				sql.append(column.getName());
				sql.append(", ");
			}
			sql.replace(sql.length()-2, sql.length(), " ) ");
			
			sql.append("REFERENCES ");
			Table to = schema.getTableByOID(fk.getToOID());
			if(to == null)
				throw new ImportExportException("Errore nell'export delle FK\nNono trovata la tabella To");
			sql.append(schema.getName());
			sql.append(".");
			sql.append(to.getName());
			sql.append(" ( ");
			for(ComponentOfForeignKey component : fk.getComponents()) {
				Column column = to.getColumnByOID(component.getToOID());
				if(column == null)
					throw new ImportExportException("Errore nell'export delle FK\nNono trovata una colonna che appartiene alla FK");
				sql.append(column.getName());
				sql.append(", ");
			}
			sql.replace(sql.length()-2, sql.length(), " )");
			comandi.add(sql.toString());
		}
		return comandi;
	}

}
