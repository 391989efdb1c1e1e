/*
 * Turns an object-oriented schema and its objects into DB2 SQL and runs it over a JDBC connection.
 * exportSchema emits CREATE SCHEMA, then a structured type and a typed table for each class in the
 * order generateHierachy returns. Subclasses are declared UNDER their parent's type and table.
 * exportInstance first fills the child-to-parent object map from the schema's object
 * generalizations, then builds one INSERT per object into the tables exportSchema created. It
 * skips any object recorded as a parent, because its values are folded into its child's row by
 * climbing the class chain. Each method builds all its statements before executing any, and the
 * first SQLException stops the run with an ImportExportException.
 */
package org.synonix.importexport.Export;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.synonix.importexport.oo.model.Field;
import org.synonix.importexport.oo.model.OOClass;
import org.synonix.importexport.oo.model.OOObject;
import org.synonix.importexport.oo.model.OOSchema;
import org.synonix.importexport.oo.model.ObjectGeneralization;
import org.synonix.importexport.oo.model.Reference;
import org.synonix.importexport.oo.model.ReferenceComponent;
import org.synonix.importexport.oo.model.ValueComponent;
import org.synonix.importexport.persistence.ConnectionFactory;
import org.synonix.importexport.persistence.DbConnection;
import org.synonix.importexport.persistence.ImportExportPersistence;
import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.importexport.utilities.datatype.DB2ObjectOrientedDataType;

public class DB2OOExporter implements Exporter<OOSchema, Destination<Connection>>{

	/**
	 * Appended to a class name to form its type name: class Person gets type PersonT, while its
	 * table stays Person.
	 */
	final private static String TYPE_SUFFIX="T";
	/**
	 * Used only for root types; the REF USING INTEGER clause matches the integer OIDs passed to
	 * constructor calls such as S.PersonT(7) when rows and references are written.
	 */
	final private static String MODE_DB2SQL_TYPE="NOT FINAL MODE DB2SQL WITH FUNCTION ACCESS REF USING INTEGER";
	/**
	 * Subtypes carry no REF USING clause; only root types declare one.
	 */
	final private static String MODE_DB2="NOT FINAL MODE DB2SQL";
	
	//[figlio, padre]
	private Map<Integer, Integer> objectGeneralization = new TreeMap<Integer, Integer>();
	
	/**
	 * Returns true for any model number.
	 */
	@Override
	public boolean checkModel(int model) throws ImportExportException {
		boolean exportable = true;
		//TODO implementare controllo delle funzionalita possibili
		return exportable;
	}

	@Override
	public void exportSchema(OOSchema schema, Destination<Connection> destination) throws ImportExportException {
		Vector<String> comandi = new Vector<String>();
		StringBuilder sb = new StringBuilder();
		//Inserisco il comando per la creazione dello schema
		sb.append("CREATE SCHEMA ");
		sb.append(schema.getName());
		comandi.add(sb.toString());
		// The UNDER clauses need the supertype and supertable to exist already, so this list must
		// place each parent before its children.
		List<OOClass> ordered=schema.generateHierachy();
		for(OOClass ooClass:ordered){
			// Null for a root class, which selects the root variants of the type and table
			// statements.
			OOClass temp=schema.getParent(ooClass);
			comandi.add(generateSQLOOType(ooClass, temp, schema.getName()));
			comandi.add(generateSQLOOTable(ooClass, temp, schema.getName()));
		}
		// Statements run in list order on one Statement, which is closed in finally even on
		// failure. Earlier statements are not undone here; whether they persist depends on the
		// connection's auto-commit setting.
		Connection con=destination.getDestination();
		try {
			Statement st=con.createStatement();
			try {
				for(String s:comandi){
					// Each statement is printed before it runs, so the last one printed is the one
					// that failed.
					System.out.println(s);
					System.out.println();
					st.executeUpdate(s);
				}
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			//TODO inserire giusto messaggio
			throw new ImportExportException("Errore nell'Export dell schema");
		}
	}
	
	@Override
	public void exportInstance(OOSchema schema, Destination<Connection> destination) throws ImportExportException {
		// Must be filled before any INSERT is built, since both the skip check and the walk up the
		// hierarchy read this map.
		for (ObjectGeneralization objGen : schema.getObjectGeneralization()) {
			int objParent = objGen.getParentObject().getObjectOID();
			int objChild = objGen.getChildObject().getObjectOID();
			objectGeneralization.put(objChild, objParent);
		}
		
		Vector<String> comandi = new Vector<String>();
		List<OOClass> ordered=schema.generateHierachy();
		for(OOClass ooClass:ordered){
			OOClass parent=schema.getParent(ooClass);
			for(OOObject oob:ooClass.getOOObjects()){
				StringBuilder temp=new StringBuilder();
				temp.append("INSERT INTO ");
				temp.append(schema.getName());
				temp.append(".");
				temp.append(ooClass.getName());
				String values;
				// A subclass row needs an explicit column list because it mixes its own, inherited
				// and OID columns. A root row uses positional VALUES: the OID first, then values,
				// then references.
				if(parent!=null){
					values=generateValues(oob, schema, parent);
					temp.append(values);
				}		
				else{
					temp.append(" VALUES ");
					values=generateSQLValues(oob, schema);
					temp.append(values);
				}
				
				//se la lunghezza e' maggiore di zero allora e' stato generato il comando corretto
				if(values.length() > 0)
					comandi.add(temp.toString());
			}
		}
		
		Connection con=destination.getDestination();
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
			//TODO inserire giusto messaggio
			throw new ImportExportException("Errore nell'Export delle istanze");
		}
	}
	
	/**
	 * Example: class Car with field name and reference owner to Person, parent Vehicle, schema S,
	 * gives "CREATE TYPE S.CarT UNDER S.VehicleT", a blank line, "AS (name <type>, owner
	 * REF(S.PersonT)) ", then "NOT FINAL MODE DB2SQL" on a new line.
	 */
	private String generateSQLOOType(OOClass child, OOClass parent, String schema_name) throws ImportExportException{
		String typeName=child.getName()+TYPE_SUFFIX;
		StringBuilder type=new StringBuilder();
		
		String newline = System.getProperty("line.separator"); 
		
		type.append("CREATE TYPE ");
		type.append(schema_name);
		type.append(".");
		type.append(typeName);
		if(parent!=null){
			type.append(" UNDER ");
			type.append(schema_name);
			type.append(".");
			type.append(parent.getName()+TYPE_SUFFIX);
			type.append(newline);
		}
		// A class with neither fields nor references throws, so the code below always has at least
		// one attribute to list.
		if(child.getFields().size()==0 && child.getReferences().size()==0){
			throw new ImportExportException("Non \ufffd possibile gestire tipi senza attributi o reference in DB2("+child.getName()+")");
			
		}
		if(child.getFields().size() > 0 || child.getReferences().size() > 0){
			type.append(newline);
			type.append("AS (");
		}
		for(Field ooField:child.getFields()){
			type.append(ooField.getName());
			type.append( " ");
			// The DB2 type text for each field comes from DB2ObjectOrientedDataType, keyed by the
			// field's type.
			String tipo = DB2ObjectOrientedDataType.getOOType(ooField.getType());
			type.append(tipo);
			type.append( ", ");
		}
		for(Reference ooReference:child.getReferences()){
			type.append(ooReference.getName());
			type.append("  REF(");
			type.append(schema_name);
			type.append(".");
			type.append(ooReference.getClassTo().getName()+TYPE_SUFFIX);
			type.append( ")");
			type.append( ", ");
		}
		if(child.getFields().size() > 0 || child.getReferences().size() > 0){
			// Replaces the trailing ", " left by the last attribute with the closing ") ".
			type.replace(type.length()-2, type.length(), ") ");
		}
		
		if(parent==null){				
			type.append(newline + MODE_DB2SQL_TYPE);
		} else{
			type.append(newline + MODE_DB2);
		}			
		return type.toString();
	}
	
	/**
	 * Builds the typed table for a class, named after the class and typed by its T type. Its
	 * option list holds NOT NULL and scope options, the primary key and, for roots, the REF IS
	 * column.
	 */
	private String generateSQLOOTable(OOClass child, OOClass parent, String schema_name){
		String typeName=child.getName()+TYPE_SUFFIX;
		
		String newline = System.getProperty("line.separator"); 
		
		StringBuilder typedTable=new StringBuilder();
		typedTable.append("CREATE TABLE ");
		typedTable.append(schema_name);
		typedTable.append(".");
		typedTable.append(child.getName());
		typedTable.append(" OF ");
		typedTable.append(schema_name);
		typedTable.append(".");
		typedTable.append(typeName);
		typedTable.append(newline);
		if(parent!=null){
			typedTable.append("UNDER ");
			typedTable.append(schema_name);
			typedTable.append(".");
			typedTable.append(parent.getName());
			typedTable.append(" INHERIT SELECT PRIVILEGES");
			typedTable.append(newline);
		}
		// elements decides whether a parenthesised option list is opened. It becomes true when a
		// field is an identifier or non-nullable, when any reference exists, or for a root class,
		// which always gets a REF IS clause.
		boolean elements=false;
		for(Field ooField:child.getFields()){
			if(ooField.isIdentifier()){
				elements=true;
				break;
			}
			if(!ooField.isNullable()){
				elements=true;
				break;
			}
		}
		if(child.getReferences().size() > 0)
			elements=true;
		if(parent==null)
			elements=true;
		if(elements)
			typedTable.append("(");
		Vector<String> primaryKey=new Vector<String>();
		// Only non-nullable fields get options, so an identifier field joins the primary key only
		// if it is also non-nullable.
		for(Field ooField:child.getFields()){
			if(!ooField.isNullable()){
				typedTable.append(ooField.getName());
				typedTable.append(" WITH OPTIONS NOT NULL, ");
				if(ooField.isIdentifier()){
					primaryKey.add(ooField.getName());
				}
			}
		}
		// Every reference is scoped to the target class's table, which shares the class name.
		for(Reference ooReference:child.getReferences()){
			typedTable.append(ooReference.getName());
			if(!ooReference.isNullable()){
				typedTable.append(" WITH OPTIONS NOT NULL SCOPE ");
			}
			else{
				typedTable.append(" WITH OPTIONS SCOPE ");
			}
			typedTable.append(schema_name);
			typedTable.append(".");
			typedTable.append(ooReference.getClassTo().getName());
			typedTable.append(", ");
		}
		if(primaryKey.size()>0){
			typedTable.append("CONSTRAINT pk PRIMARY KEY (");
			for(String field:primaryKey){
				typedTable.append(field);
				typedTable.append(", ");
			}
			typedTable.replace(typedTable.length()-2, typedTable.length(), "), ");
		}
		if(parent==null){
			// Only the root table declares the object-identifier column OID<ClassName>; subtables
			// inherit it, which is why generateValues names it after the topmost class.
			typedTable.append("REF IS OID"+child.getName()+" USER GENERATED, ");
		}
		// Example: root Person with a non-null identifier id gives "(id WITH OPTIONS NOT NULL,
		// CONSTRAINT pk PRIMARY KEY (id), REF IS OIDPerson USER GENERATED) " once the final ", "
		// is replaced here.
		if(elements){
			typedTable.replace(typedTable.length()-2, typedTable.length(), ") ");
		}
		return typedTable.toString();
	}
	
	/**
	 * Builds a root row: "(S.PersonT(7), <values>, <references>)". The OID constructor always
	 * comes first, so there is always a trailing ", " for the replace to trim.
	 */
	private String generateSQLValues(OOObject object, OOSchema schema){
		if(!checkObjectGeneralization(object.getObjectOID())) {
			StringBuilder row=new StringBuilder("(");
			row.append(schema.getName() + "." + object.getOoClass().getName() + TYPE_SUFFIX + "(");
			row.append(object.getObjectOID()+"), ");
			for(ValueComponent valueComponent:object.getValueComponents()){
				row.append(getSQLValue(valueComponent));
				row.append(", ");
			}
			for(ReferenceComponent referenceComponent:object.getReferenceComponents()){
				row.append(generateSQLDatabase(referenceComponent, schema.getName()));
				row.append(", ");
			}
			row.replace(row.length()-2, row.length(), ")");
			return row.toString();
		}
		return "";
			
	}
	
	/**
	 * Example: Student object 12 under Person, with the map holding 12→5, gives "(school, name,
	 * OIDPerson)  VALUES (<school>, <name>, S.StudentT(12)) ", where name is read from Person
	 * object 5.
	 */
	private String generateValues(OOObject object, OOSchema schema, OOClass parent) throws ImportExportException { //genera colonne e valori del comando INSERT
		if(!checkObjectGeneralization(object.getObjectOID())) {
			StringBuilder col = new StringBuilder("(");
			StringBuilder values = new StringBuilder("(");
			for (ValueComponent valueComponent : object.getValueComponents()) {
				col.append(valueComponent.getOoField().getName());
				col.append(", ");		
				values.append(getSQLValue(valueComponent));
				values.append(", ");
			}

			for(ReferenceComponent ooref:object.getReferenceComponents()){
				col.append(ooref.getOoReference().getName());
				col.append(", ");		
				values.append(generateSQLDatabase(ooref, schema.getName()));
				values.append(", ");
			}
		
			//risale la gerarchia aggiungendo i valori degli oggetti padre
			int objectOID = object.getObjectOID();
			OOClass last = object.getOoClass();
			// At each level, the next ancestor object's OID is looked up from the current one, its
			// values and references are appended, and parent moves up until it reaches the root.
			// The lookup throws if an object has no recorded parent.
			while(parent != null) {
				int objectToOID = getObjectGeneralization(objectOID);
				OOObject o = parent.getOOObjectByOID(objectToOID);
				for (ValueComponent valueComponent : o.getValueComponents()) {
					col.append(valueComponent.getOoField().getName());
					col.append(", ");
					values.append(getSQLValue(valueComponent));
					values.append(", ");
				}
				
				for(ReferenceComponent ooref : o.getReferenceComponents()){
					col.append(ooref.getOoReference().getName());
					col.append(", ");		
					values.append(generateSQLDatabase(ooref, schema.getName()));
					values.append(", ");
				}
				
				last = parent;
				parent = schema.getParent(parent);
				objectOID = objectToOID;
			}
			
			// last ends on the topmost class, whose table declares the REF IS column.
			col.append("OID"+last.getName());
			col.append(") ");
			String leafClass = object.getOoClass().getName();
			// The OID value uses the leaf class's type constructor with the leaf object's own OID,
			// not an ancestor's.
			values.append(schema.getName() + "." + leafClass + TYPE_SUFFIX + "(");
			values.append(object.getObjectOID() + ")) ");
			col.append(" VALUES ");
			col.append(values);
			
			return col.toString();
		}
		return "";
	}
	
	/**
	 * True when the OID is some object's parent. containsValue scans every entry of the map.
	 */
	private boolean checkObjectGeneralization(int objectOID) {
		if(objectGeneralization.containsValue(objectOID)) 
			return true;
		return false;
	}

	private int getObjectGeneralization(int objectOID) throws ImportExportException {
		if(objectGeneralization.containsKey(objectOID)) {
			return objectGeneralization.get(objectOID); 
		}
		throw new ImportExportException("Non \ufffd stato possibile caricare l'oggetto padre di " + objectOID);
	}
	
	/**
	 * A null value becomes the SQL literal NULL; any other value is formatted by
	 * DB2ObjectOrientedDataType according to the field's type.
	 */
	private String getSQLValue(ValueComponent value){
		if(value.getValue()==null){
			return "NULL";
		}
		return DB2ObjectOrientedDataType.getOOValue(value.getOoField().getType(), value.getValue());
	}
	
	/**
	 * Writes a reference as S.TargetT(oid), using the target object's own class, which may be a
	 * subclass of the reference's declared class. A missing target becomes NULL.
	 */
	private String generateSQLDatabase(ReferenceComponent ref, String schema_name){
		if(ref.getOoObjectTo() == null)
			return "NULL";
		
		OOClass ooClass=ref.getOoObjectTo().getOoClass();
		String typeName=ooClass.getName()+TYPE_SUFFIX;
		
		StringBuilder sql=new StringBuilder(schema_name);
		sql.append(".");
		sql.append(typeName+"(");
		sql.append(ref.getOoObjectTo().getObjectOID());
		sql.append(")");
		return sql.toString();
	}

	/**
	 * Loads the schema and instances with id 1, exports both with auto-commit off, and rolls back
	 * the transaction at the end.
	 */
	public static void main(String[] args){
		try {
			//caricamento schema oo
			OOSchema schema=ImportExportPersistence.getInstance().loadOOSchema(1);
			//caricamento istanze oo
			ImportExportPersistence.getInstance().loadOOInstance(schema, 1);
			Exporter<OOSchema, Destination<Connection>> exporter=new DB2OOExporter();
			DbConnection con = ConnectionFactory.getConnection(1, "Temp1", "localhost", 50000, "db2admin", "PASSWORD", "");
			Destination<Connection> destination=new Destination<Connection>(con.getConnection());
			destination.getDestination().setAutoCommit(false);
			
			schema.generateHierachy();
			exporter.exportSchema(schema, destination);
			exporter.exportInstance(schema, destination);
			destination.getDestination().rollback();
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ImportExportException e) {
			e.printStackTrace();
		}
	}
	

}
