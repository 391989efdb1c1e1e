/*
 * Turns an object-relational schema model into DB2 SQL and runs it over a JDBC connection.
 * exportSchema builds CREATE SCHEMA, CREATE TYPE and CREATE TABLE statements, and exportInstance
 * builds INSERT statements for tuples and objects, then ALTER TABLE foreign keys. Both walk the
 * insertables returned by generateHierachy, collect the statements in a list, and then execute
 * them in order on one Statement. A structured type is named by appending TYPE_SUFFIX to a class
 * or complex name, while tables keep the plain name. The objectGeneralization map, filled by
 * exportInstance, links child object OIDs to parent object OIDs.
 */
package org.synonix.importexport.Export;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.synonix.importexport.oo.model.Field;
import org.synonix.importexport.oo.model.OOClass;
import org.synonix.importexport.oo.model.OOObject;
import org.synonix.importexport.oo.model.ObjectGeneralization;
import org.synonix.importexport.oo.model.Reference;
import org.synonix.importexport.oo.model.ReferenceComponent;
import org.synonix.importexport.oo.model.ValueComponent;
import org.synonix.importexport.or.model.ComplexType;
import org.synonix.importexport.or.model.ComplexTypeComponent;
import org.synonix.importexport.or.model.Insertable;
import org.synonix.importexport.or.model.Nest;
import org.synonix.importexport.or.model.NestComponent;
import org.synonix.importexport.or.model.ORClass;
import org.synonix.importexport.or.model.ORObject;
import org.synonix.importexport.or.model.ORReference;
import org.synonix.importexport.or.model.ORReferenceComponent;
import org.synonix.importexport.or.model.ORSchema;
import org.synonix.importexport.or.model.ORTable;
import org.synonix.importexport.or.model.ORTuple;
import org.synonix.importexport.persistence.ConnectionFactory;
import org.synonix.importexport.persistence.DbConnection;
import org.synonix.importexport.persistence.ImportExportPersistence;
import org.synonix.importexport.relational.model.Column;
import org.synonix.importexport.relational.model.ComponentOfForeignKey;
import org.synonix.importexport.relational.model.ForeignKey;
import org.synonix.importexport.relational.model.Table;
import org.synonix.importexport.relational.model.TupleComponent;
import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.importexport.utilities.datatype.DB2ObjectOrientedDataType;

/**
 * Emits DB2 DDL and DML for an ORSchema; the per-instance objectGeneralization map makes
 * exportInstance stateful across its helper calls.
 */
public class DB2ORExporter implements Exporter<ORSchema, Destination<Connection>> {

	/**
	 * Appended to every class and complex name to name its structured type, so class Person gives
	 * type S.PersonT and typed table S.Person.
	 */
	private static final String TYPE_SUFFIX = "T";
	
	/**
	 * Used for root class types and for every complex type; declares the reference representation
	 * as INTEGER, matching the integer OIDs later written as S.XT(oid).
	 */
	private static final String MODE_DB2SQL_TYPE = "NOT FINAL MODE DB2SQL WITH FUNCTION ACCESS REF USING INTEGER";
	/**
	 * Used for subtypes, which carry no REF USING clause of their own.
	 */
	private static final String MODE_DB2 = "NOT FINAL MODE DB2SQL";

	/**
	 * Maps a child object OID to its parent object OID; filled at the start of exportInstance and
	 * read by generateValuesORObject and its helpers, so those helpers depend on exportInstance
	 * having filled it first.
	 */
	private Map<Integer, Integer> objectGeneralization = new HashMap();

	@Override
	public boolean checkModel(int model) throws ImportExportException {
		// Accepts every model number.
		return true;
	}

	@Override
	public void exportSchema(ORSchema schema, Destination<Connection> destination) throws ImportExportException {
		
		// The caller owns the connection; this method neither commits nor closes it.
		Connection con = destination.getDestination();
		Vector<String> comandi = new Vector();
		
		// The schema statement is queued first so every later qualified name S.X resolves.
		comandi.add(new StringBuilder("CREATE SCHEMA ").append(schema.getName()).toString());
		
		// Statements are queued in the order generateHierachy returns, and that order matters
		// because each statement names types created by earlier ones.
		List<Insertable> ordered = schema.generateHierachy();
		
		for (Iterator i = ordered.iterator(); i.hasNext();) {
			Object obj = i.next();
			
			if (obj instanceof ORTable) {
				ORTable table = (ORTable) obj;

				for (ComplexType complex : table.getComplexes()) {
					// The statement is built even when it is then discarded as a duplicate.
					String complexSQL = exportComplexType(complex, schema);
					// Several tables or classes may share a complex type; the prefix check keeps a
					// second CREATE TYPE for it out of the list.
					if (!controllaEsistenza(complex, comandi, schema.getName()))
						comandi.add(complexSQL);
				}

				comandi.add(exportTable(table, schema.getName()));

			} else if (obj instanceof ORClass) {

				ORClass ooClass = (ORClass) obj;
				// A non-null parent makes the type UNDER the parent type and the typed table UNDER
				// the parent table.
				OOClass parent = schema.getParent(ooClass);

				for (ComplexType complex : ooClass.getComplexes()) {
					String complexSQL = exportComplexType(complex, schema);
					if (!controllaEsistenza(complex, comandi, schema.getName()))
						comandi.add(complexSQL);
				}
				
				// The type is queued only once, even if the class appears again in the ordered
				// list, but the typed table statement is queued every time.
				if (!controllaEsistenza(ooClass, comandi, schema.getName())) {
					String ooTypeSQL = exportORType(ooClass, parent, schema.getName());
					comandi.add(ooTypeSQL);
				}

				String ooClassSQL = exportORClass(ooClass, parent, schema.getName());
				comandi.add(ooClassSQL);
			}

			// A free-standing complex type is deduplicated by exact string match rather than by
			// the name prefix used above.
			if (obj instanceof ComplexType) {
				ComplexType complex = (ComplexType) obj;
				String complexSQL = exportComplexType(complex, schema);
				if (!comandi.contains(complexSQL)) {
					comandi.add(complexSQL);
				}
			}
		}

		// Set when any table tuple or class object is present, which means exportInstance is
		// expected to follow.
		boolean istanceLoaded = false;

		for (Table table : schema.getTables()) {
			if (table.getTuples().size() > 0) {
				istanceLoaded = true;
			}
		}

		for (Object classObj : schema.getORClasses()) {
			ORClass orClass = (ORClass) classObj;
			if (orClass.getORObjects().size() > 0) {
				istanceLoaded = true;
			}
		}

		// foreign keys are added here only when no instances will be exported
		if (!istanceLoaded)
			comandi.addAll(generateForeignKey(schema));

		try {
			Statement st = con.createStatement();
			try {
				// Statements run one by one; the first SQLException stops the loop, and statements
				// already executed are left for the caller to commit or roll back.
				for (String s : comandi) {
					System.out.println(s);
					System.out.println();
					st.executeUpdate(s);
				}
			} finally {
				// Closing in finally releases the statement even when executeUpdate throws.
				st.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ImportExportException("Errore nell'Export dell schema");
		}
	}

	/**
	 * Reports whether a CREATE TYPE for the class type is already queued, by testing each command
	 * for the prefix "CREATE TYPE schema.NameT".
	 */
	private boolean controllaEsistenza(ORClass orClass, List<String> comandi, String schema) {
		String sql = new String(new StringBuilder("CREATE TYPE ").append(schema).append(".").append(orClass.getName())
				.append(TYPE_SUFFIX).toString());
		for (String s : comandi) {
			if (s.startsWith(sql))
				return true;
		}
		return false;
	}

	/**
	 * Same prefix test as the class overload, applied to a complex type's name.
	 */
	private boolean controllaEsistenza(ComplexType complex, List<String> comandi, String schema) {
		String sql = new String(new StringBuilder("CREATE TYPE ").append(schema).append(".").append(complex.getName())
				.append(TYPE_SUFFIX).toString());
		for (String s : comandi) {
			if (s.startsWith(sql))
				return true;
		}
		return false;
	}

	/**
	 * Builds a plain CREATE TABLE: scalar columns, REF columns scoped to the target typed table,
	 * complex-typed columns, then an optional primary key.
	 */
	private String exportTable(ORTable table, String schema) throws ImportExportException {
		StringBuilder sql = new StringBuilder();
		String newline = System.getProperty("line.separator");
		sql.append("CREATE TABLE ");
		sql.append(schema);
		sql.append(".");
		sql.append(table.getName());
		sql.append(" (");
		sql.append(newline);

		Vector<Column> primaryKey = new Vector();

		for (Column column : table.getColumns()) {
			sql.append(column.getName());
			sql.append(" ");
			// Column types are mapped to DB2 spelling by DB2ObjectOrientedDataType.
			String type = DB2ObjectOrientedDataType.getOOType(column.getType());

			sql.append(type);

			if (!column.isNull()) {
				sql.append(" NOT NULL");
			}

			sql.append(", ");

			// Key columns are collected in declaration order for the primary key clause.
			if (column.isKey()) {
				primaryKey.add(column);
			}
		}

		for (ORReference ref : table.getReferences()) {

			sql.append(ref.getName());
			// A reference column is typed as REF(S.TargetT) and scoped to table S.Target, so it
			// can only point at rows of that typed table.
			sql.append(" REF(");
			sql.append(schema);
			sql.append(".");
			sql.append(ref.getTo().getName() + TYPE_SUFFIX);
			sql.append(") SCOPE ");
			sql.append(schema);
			sql.append(".");
			sql.append(ref.getTo().getName());
			sql.append(" , ");
		}

		for (ComplexType complex : table.getComplexes()) {
			sql.append(complex.getName());
			sql.append(" ");
			sql.append(schema);
			sql.append(".");
			sql.append(complex.getName() + TYPE_SUFFIX);
			sql.append(", ");
		}

		// Opens the primary key list; every entry, like every column, leaves a trailing ", ".
		if (primaryKey.size() >= 1) {
			sql.append("primary key (");
			for (Column column : primaryKey) {
				sql.append(column.getName());
				sql.append(", ");
			}
		}

		// Replaces the last ", " with the closing brackets: with key id the tail "primary key (id,
		// " becomes "primary key (id))"; with no key "name <type>, " becomes "name <type>)".
		if (primaryKey.size() >= 1) {
			sql.replace(sql.length() - 2, sql.length(), "))");
		} else {
			sql.replace(sql.length() - 2, sql.length(), ")");
		}

		return sql.toString();
	}

	/**
	 * Builds CREATE TYPE for a class: optional UNDER parent type, then AS (...) with fields,
	 * references and complex attributes, then the mode clause.
	 */
	private String exportORType(ORClass child, OOClass parent, String schema) throws ImportExportException {
		
		// DB2 needs at least one attribute, so a class with neither fields nor references is
		// rejected; after this check the AS list below is always opened.
		if (child.getFields().size() == 0 && child.getReferences().size() == 0) {
			throw new ImportExportException("Non \ufffd possibile gestire tipi senza attributi/reference in DB2("
					+ child.getName() + ")");
		}
		
		StringBuilder type = new StringBuilder();
		String newline = System.getProperty("line.separator");
		type.append("CREATE TYPE ");
		type.append(schema);
		type.append(".");
		type.append(child.getName() + TYPE_SUFFIX);
		
		if (parent != null) {
			type.append(" UNDER ");
			type.append(schema);
			type.append(".");
			type.append(parent.getName() + TYPE_SUFFIX);
			type.append(newline);
		}

		if (child.getFields().size() > 0 || child.getReferences().size() > 0 || child.getComplexes().size() > 0) {

			type.append(newline);
			type.append("AS (");

			// Each attribute ends in ", " and the last one is trimmed at the end of the method.
			for (Object field : child.getFields()) {
				Field ooField = (Field) field;
				type.append(ooField.getName());
				type.append(" ");
				String tipo = DB2ObjectOrientedDataType.getOOType(ooField.getType());
				type.append(tipo);
				type.append(", ");
			}

		}

		for (Object ref : child.getReferences()) {
			Reference ooReference = (Reference) ref;
			type.append(ooReference.getName());
			// References in a type are plain REF(S.TargetT) attributes; their scope is set on the
			// typed table in exportORClass.
			type.append("  REF(");
			type.append(schema);
			type.append(".");
			type.append(ooReference.getClassTo().getName() + TYPE_SUFFIX);
			type.append(")");
			type.append(", ");
		}

		for (ComplexType complex : child.getComplexes()) {
			type.append(complex.getName());
			type.append("  ");
			type.append(schema);
			type.append(".");
			type.append(complex.getName() + TYPE_SUFFIX);
			type.append(", ");
		}


		// Swaps the trailing ", " for ") ": "AS (name <type>, " becomes "AS (name <type>) ".
		if (child.getReferences().size() != 0 || child.getFields().size() != 0 || child.getComplexes().size() > 0)
			type.replace(type.length() - 2, type.length(), ") ");
	
		// Only a root type gets the REF USING INTEGER mode; a subtype gets the shorter mode.
		if (parent == null) {
			type.append(newline).append(MODE_DB2SQL_TYPE);
		} else {
			type.append(newline).append(MODE_DB2);
		}

		return type.toString();
	}

	/**
	 * Builds CREATE TABLE S.X OF S.XT, optionally UNDER the parent table, with an option list for
	 * NOT NULL, reference scopes, primary key and, on root tables, the object identifier column.
	 */
	private String exportORClass(ORClass child, OOClass parent, String schema) throws ImportExportException {
		
		String newline = System.getProperty("line.separator");
		StringBuilder typedTable = new StringBuilder();
	
		
		// Same attribute rule as exportORType, so a class with no fields or references is rejected
		// before its table too.
		if(child.getFields().size() == 0 && child.getReferences().size() == 0){
			throw new ImportExportException("Non \ufffd possibile gestire tipi senza attributi/reference in DB2("+child.getName()+")");
		}
		typedTable.append("CREATE TABLE ");
		typedTable.append(schema);
		typedTable.append(".");
		typedTable.append(child.getName());
		typedTable.append(" OF ");
		typedTable.append(schema);
		typedTable.append(".");
		typedTable.append(child.getName() + TYPE_SUFFIX);
		typedTable.append(newline);

		// The parent's typed table must already exist, which the statement order in exportSchema
		// provides.
		if (parent != null) {
			typedTable.append("UNDER ");
			typedTable.append(schema);
			typedTable.append(".");
			typedTable.append(parent.getName());
			typedTable.append(" INHERIT SELECT PRIVILEGES");
			typedTable.append(newline);

		}

		// Decides whether the parenthesized option list is written; it becomes true exactly when
		// some option text will be appended below, so an empty "()" is never produced.
		boolean elements = false;

		for (Object field : child.getFields()) {
			Field ooField = (Field) field;
			if (ooField.isIdentifier()) {
				elements = true;
				break;
			} else {
				if (!ooField.isNullable()) {
					elements = true;
					break;
				}
			}
		}

		if (child.getReferences().size() > 0) {
			elements = true;
		}

		// A root table always needs the list, because it carries the REF IS clause.
		if (parent == null) {
			elements = true;
		}
		
		

		if (elements)
			typedTable.append("(");
		
		Vector<String> primaryKey = new Vector();

		for (Object field : child.getFields()) {
			Field ooField = (Field) field;
			// Identifier fields form the primary key whether or not they are nullable; only
			// non-nullable fields get WITH OPTIONS NOT NULL.
			if(ooField.isIdentifier())
				primaryKey.add(ooField.getName());
			if (!ooField.isNullable()) {
				typedTable.append(ooField.getName());
				typedTable.append(" WITH OPTIONS NOT NULL, ");
			}
		}

		for (Object ref : child.getReferences()) {
			Reference ooReference = (Reference) ref;
			typedTable.append(ooReference.getName());
			if (!ooReference.isNullable()) {
				// Every reference gets a SCOPE naming the target typed table, with NOT NULL added
				// when the reference is not nullable.
				typedTable.append(" WITH OPTIONS NOT NULL SCOPE ");
			} else {
				typedTable.append(" WITH OPTIONS SCOPE ");
			}

			typedTable.append(schema);
			typedTable.append(".");
			typedTable.append(ooReference.getClassTo().getName());
			typedTable.append(", ");
		}

		if (primaryKey.size() > 0) {
			typedTable.append("CONSTRAINT pk PRIMARY KEY (");
			for (String field : primaryKey) {
				typedTable.append(field);
				typedTable.append(", ");
			}
			// Closes the key list and restores the ", " separator: "PRIMARY KEY (id, " becomes
			// "PRIMARY KEY (id), ".
			typedTable.replace(typedTable.length() - 2, typedTable.length(), "), ");
		}

		if (parent == null) {
			// Names the object identifier column OID plus the root class name;
			// generateValuesORObject fills that same column, using the name of the top class
			// reached by its walk up the hierarchy.
			typedTable.append("REF IS OID" + child.getName() + " USER GENERATED, ");
		}

		// Replaces the final ", " with ") " to close the option list.
		if (elements)
			typedTable.replace(typedTable.length() - 2, typedTable.length(), ") ");

		return typedTable.toString();
	}

	/**
	 * Builds CREATE TYPE for a complex type from its fields, its references and every complex
	 * nested under it in the schema's nests, always with the root mode clause.
	 */
	private String exportComplexType(ComplexType complex, ORSchema schema) throws ImportExportException {
		StringBuilder type = new StringBuilder();
		String newline = System.getProperty("line.separator");
		type.append("CREATE TYPE ");
		type.append(schema.getName());
		type.append(".");
		type.append(complex.getName() + TYPE_SUFFIX);
		type.append(newline);

		type.append("AS (");

		for (Object field : complex.getFields()) {
			Field ooField = (Field) field;
			type.append(ooField.getName());
			type.append(" ");
			String tipo = DB2ObjectOrientedDataType.getOOType(ooField.getType());
			type.append(tipo);
			type.append(", ");
		}

		for (Object ref : complex.getReferences()) {
			Reference ooReference = (Reference) ref;
			type.append(ooReference.getName());
			type.append("  REF(");
			type.append(schema.getName());
			type.append(".");
			type.append(ooReference.getClassTo().getName() + TYPE_SUFFIX);
			type.append(")");
			type.append(", ");
		}

		// Nests are matched by object identity, so only a nest whose top is this very ComplexType
		// instance contributes an attribute.
		for (Nest nest : schema.getNestes()) {
			if (nest.getTop() == complex) {
				ComplexType nested = nest.getNested();
				type.append(nested.getName());
				type.append(" ");
				type.append(schema.getName());
				type.append(".");
				type.append(nested.getName() + TYPE_SUFFIX);
				type.append(", ");
			}
		}

		// Turns the trailing ", " into ") ".
		type.replace(type.length() - 2, type.length(), ") ");

		type.append(newline).append(MODE_DB2SQL_TYPE);

		return type.toString();
	}

	@Override
	public void exportInstance(ORSchema schema, Destination<Connection> destination) throws ImportExportException {
		
		for (ObjectGeneralization objGen : schema.getObjectGeneralization()) {
			int objParent = objGen.getParentObject().getObjectOID();
			int objChild = objGen.getChildObject().getObjectOID();

			objectGeneralization.put(objChild, objParent);
		}
		
		Vector<String> comandi = new Vector();
		

		List<Insertable> ordered = schema.generateHierachy();

		for (Iterator i = ordered.iterator(); i.hasNext();) {
			Object obj = i.next();

			if (obj instanceof ORTable) {
				ORTable table = (ORTable) obj;

				for (ORTuple tuple : table.getORTuples()) {
					// Each tuple of a plain table becomes one INSERT.
					comandi.add(generateValuesORTable(tuple, table, schema));
				}
			} else if (obj instanceof ORClass) {

				ORClass orClass = (ORClass) obj;
				OOClass parent = schema.getParent(orClass);
				

				for (ORObject object : orClass.getORObjects()) {
					// Each object becomes one INSERT into its own class's typed table, or an empty
					// string when it is the parent of another object.
					comandi.add(generateValuesORObject(object, schema, parent));
				}
			}

			if (obj instanceof ComplexType) {

			}
		}

		// Foreign keys are always added here, after all inserts.
		comandi.addAll(generateForeignKey(schema));

		try {
			Statement st = destination.getDestination().createStatement();
			try {
				for (String s : comandi) {
					// Filters out the empty strings returned for parent objects, whose data goes
					// in with their child's row.
					if (s.length() > 1) {
						System.out.println(s);
						System.out.println();
						st.executeUpdate(s);
					}
				}
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ImportExportException("Errore nell'Export dell schema:");
		}

	}

	/**
	 * Builds one INSERT for a tuple: column names first, then values in the same three groups and
	 * order, so positions line up.
	 */
	private String generateValuesORTable(ORTuple tuple, ORTable table, ORSchema schema) {
		StringBuilder sb = new StringBuilder();

		sb.append("INSERT INTO ");
		sb.append(schema.getName());
		sb.append(".");
		sb.append(table.getName());
		sb.append(" (");

		for (TupleComponent tupleComponent : tuple.getTupleComponents()) {
			sb.append(tupleComponent.getColumn().getName());
			sb.append(", ");
		}

		for (ORReferenceComponent ref : tuple.getReferenceComponents()) {
			sb.append(ref.getRef().getName());
			sb.append(", ");
		}
		
		for (ComplexTypeComponent complexComponent : tuple.getComplexComponents()) {
			ComplexType complex = complexComponent.getComplex();
			sb.append(complex.getName());
			sb.append(", ");
		}

		// Closes the column list by replacing the last ", " with ")".
		sb.replace(sb.length() - 2, sb.length(), ")");

		sb.append(" VALUES( ");
		for (TupleComponent tupleComponent : tuple.getTupleComponents()) {
			// A null value is written as the SQL keyword, bypassing type conversion.
			if (tupleComponent.getValue() == null) {
				sb.append("null");
			} else {
				String value = DB2ObjectOrientedDataType.getOOValue(tupleComponent.getColumn().getType(),
						tupleComponent.getValue());
				sb.append(value);
			}

			sb.append(", ");
		}

		for (ORReferenceComponent ref : tuple.getReferenceComponents()) {
			if (ref.getObject() == null) {
				sb.append("NULL");
			} else {
				sb.append(schema.getName());
				sb.append(".");
				// A reference value is the declared target type applied to the integer OID, for
				// example S.PersonT(3), matching the REF USING INTEGER representation.
				sb.append(ref.getRef().getTo().getName() + TYPE_SUFFIX);
				sb.append("(");
				sb.append(ref.getObject().getObjectOID());
				sb.append(")");
			}
			sb.append(", ");
		}

		for (ComplexTypeComponent complexComponent : tuple.getComplexComponents()) {
			// Writes the complex value as a constructor with mutator calls, then appends each
			// directly nested component as another mutator.
			sb.append(generateSQLComplexComponent(complexComponent, schema.getName()));
			
			for(Nest nest:schema.getNestes()){	
				for(NestComponent nestComponent:nest.getNestedComponent()){				
					// Worked example: a component of Address with city set and a nest to Geo with
					// lat set yields S.AddressT()..city(<v>)..Geo(S.GeoT()..lat(<v>)).
					if(nestComponent.getTop().getOID() == complexComponent.getOID()){	
						ComplexTypeComponent nested = nestComponent.getNested();
						sb.append("..");
						sb.append(nested.getComplex().getName());
						sb.append("(");
						sb.append(generateSQLComplexComponent(nested, schema.getName()));
						sb.append(generetaSQLNestedComponent(schema, nested));
						sb.append(")");
					}
				}
			}
			
			
			sb.append(", ");
		}
		
		// Closes the VALUES list by replacing the last ", " with ")".
		sb.replace(sb.length() - 2, sb.length(), ")");

		return sb.toString();
	}
	
	
	/**
	 * Recursively writes mutator calls for every component nested under complexTop, returning an
	 * empty string when none is nested; nest chains must not loop back, or the recursion never
	 * ends.
	 */
	private String generetaSQLNestedComponent(ORSchema schema, ComplexTypeComponent complexTop){
StringBuilder sb = new StringBuilder();
		
		for(Nest nest:schema.getNestes()){	
			for(NestComponent nestComponent:nest.getNestedComponent()){				
				// Components are matched by OID, unlike exportComplexType, which matches nests by
				// object identity.
				if(nestComponent.getTop().getOID() == complexTop.getOID()){	
					ComplexTypeComponent nested = nestComponent.getNested();
					sb.append("..");
					sb.append(nested.getComplex().getName());
					sb.append("(");
					sb.append(generateSQLComplexComponent(nested, schema.getName()));
					sb.append(generetaSQLNestedComponent(schema, nested));
					sb.append(")");
				}
			}
		}	
		return sb.toString();
	}

	/**
	 * Writes S.CT() followed by one ..name(value) mutator per non-null value and per non-null
	 * reference, so null attributes keep the constructor's defaults.
	 */
	private String generateSQLComplexComponent(ComplexTypeComponent component, String schema) {
		StringBuilder sb = new StringBuilder();
		
		
		sb.append(schema);
		sb.append(".");
		sb.append(component.getComplex().getName() + TYPE_SUFFIX);
		// Every part ends in "..", and the last one is removed at the end of the method.
		sb.append("()..");
		
		for(ValueComponent value:component.getValues()){
			if(value.getValue() != null){
				sb.append(value.getOoField().getName());
				sb.append("(");
				String valore = DB2ObjectOrientedDataType.getOOValue(value.getOoField().getType(),value.getValue());
				sb.append(valore);
				sb.append(")..");
			}
		}
		
		for(ReferenceComponent ref:component.getReferencesComponets()){
			if(ref.getOoObjectTo() != null){
				sb.append(ref.getOoReference().getName());
				sb.append("(");
				sb.append(schema);
				sb.append(".");
				// The reference uses the target object's own class type, not the declared target
				// of the reference.
				sb.append(ref.getOoObjectTo().getOoClass().getName() + TYPE_SUFFIX);
				sb.append("(");
				sb.append(ref.getOoObjectTo().getObjectOID());
				sb.append(")");
				sb.append(")..");
			}
		}
		
		 
		// Drops the trailing "..": with no non-null parts "S.CT().." becomes "S.CT()".
		sb.replace(sb.length() - 2, sb.length(), "");
		
		return sb.toString();
	}
	
	/**
	 * Builds one INSERT into the object's typed table, adding inherited values taken from its
	 * ancestor objects; returns "" for an object that is some other object's parent.
	 */
	private String generateValuesORObject(ORObject object, ORSchema schema, OOClass parent) throws ImportExportException {

		
		// A parent object is not inserted on its own; its values reach the table through the
		// INSERT of its child.
		if(!checkObjectGeneralization(object.getObjectOID())){
			
			StringBuilder col = new StringBuilder("INSERT INTO ");
			// Column names and values are built side by side in two builders so their order always
			// matches.
			StringBuilder values = new StringBuilder("(");
			
			col.append(schema.getName());
			col.append(".");
			col.append(object.getOoClass().getName());
			col.append(" (");
			

			for (ValueComponent valueComponent : object.getValueComponents()) {
				col.append(valueComponent.getOoField().getName());
				col.append(", ");
				values.append(getSQLValue(valueComponent));
				values.append(", ");
			}

			for (ReferenceComponent ooref : object.getReferenceComponents()) {
				col.append(ooref.getOoReference().getName());
				col.append(", ");
				values.append(generateSQLDatabase(ooref, schema.getName()));
				values.append(", ");
			}
			
			for (ComplexTypeComponent complexComponent : object.getComplexComponets()) {
				ComplexType complex = complexComponent.getComplex();
				col.append(complex.getName());
				col.append(", ");
				
				values.append(generateSQLComplexComponent(complexComponent, schema.getName()));
				
				for(Nest nest:schema.getNestes()){				
					for(NestComponent nestComponent:nest.getNestedComponent()){					
						if(nestComponent.getTop().getOID() == complexComponent.getOID()){
							
							ComplexTypeComponent nested = nestComponent.getNested();
							values.append("..");
							values.append(nested.getComplex().getName());
							values.append("(");
							values.append(generateSQLComplexComponent(nested, schema.getName()));
							values.append(generetaSQLNestedComponent(schema, nested));
							values.append(")");
						}
					}
				}
				
				values.append(", ");
			}
			
			// walk up the generalization chain collecting the inherited values
			int objectToOID = object.getObjectOID();
			OOClass last = object.getOoClass();
			while (parent != null) {
				objectToOID = getObjectGeneralization(objectToOID);				
				// getOOObjectByOID is called on the ancestor class with the parent OID from the
				// map; getObjectGeneralization throws first if the map has no parent for this OID.
				OOObject o = parent.getOOObjectByOID(objectToOID);
				for (ValueComponent valueComponent : o.getValueComponents()) {

					col.append(valueComponent.getOoField().getName());
					col.append(", ");

					values.append(getSQLValue(valueComponent));
					values.append(", ");
				}
				for (ReferenceComponent ooref : o.getReferenceComponents()) {
					col.append(ooref.getOoReference().getName());
					col.append(", ");
					values.append(generateSQLDatabase(ooref, schema.getName()));
					values.append(", ");
				}


				last = parent;
				parent = schema.getParent(parent);
			}

			// last is the top class of the chain, so the column is the one named in the root
			// table's REF IS clause, for example OIDPerson.
			col.append("OID" + last.getName());
			col.append(") ");


			String leafClass = object.getOoClass().getName();
			// The identifier value is the leaf type applied to the object's own OID, for example
			// S.StudentT(7), not the parent object's OID.
			values.append(schema.getName() + "." + leafClass + TYPE_SUFFIX);
			values.append("(");
			values.append(object.getObjectOID());
			values.append(")) ");

			col.append(" VALUES ");
			col.append(values);

			return col.toString();
		}
		return "";
	}

	/**
	 * Returns the parent OID of a child object, throwing when the map has no entry, for instance
	 * when a class has a parent but the object has no generalization link.
	 */
	private int getObjectGeneralization(int objectOID) throws ImportExportException {
		if (objectGeneralization.containsKey(objectOID))
			return objectGeneralization.get(objectOID);
		else
			throw new ImportExportException("Non \ufffd stato possibile caricare l'oggetto padre di " + objectOID);
	}

	/**
	 * True when the OID is recorded as some object's parent; containsValue scans every entry.
	 */
	private boolean checkObjectGeneralization(int objectOID) {
		if (objectGeneralization.containsValue(objectOID))
			return true;
		else
			return false;
	}

	/**
	 * Null becomes the SQL keyword NULL; other values are formatted by the field's type.
	 */
	private String getSQLValue(ValueComponent value) {
		if (value.getValue() == null)
			return "NULL";
		else
			return DB2ObjectOrientedDataType.getOOValue(value.getOoField().getType(), value.getValue());
	}

	/**
	 * Writes a reference as S.ClassT(oid) using the target object's own class, or NULL when there
	 * is no target.
	 */
	private String generateSQLDatabase(ReferenceComponent ref, String schema_name) {
		if (ref.getOoObjectTo() == null)
			return "NULL";

		OOClass ooClass = ref.getOoObjectTo().getOoClass();
		String typeName = ooClass.getName() + TYPE_SUFFIX;

		StringBuilder sql = new StringBuilder(schema_name);
		sql.append(".");

		sql.append(typeName + "(");


		sql.append(ref.getOoObjectTo().getObjectOID());
		sql.append(")");

		return sql.toString();
	}

	/**
	 * Builds one ALTER TABLE ... ADD FOREIGN KEY per foreign key, resolving its source and target
	 * to a table or a class by the foreign key type.
	 */
	private List<String> generateForeignKey(ORSchema schema) throws ImportExportException {

		List<String> comandi = new ArrayList();

		for (ForeignKey fk : schema.getForeignKeys()) {
			StringBuilder sb = new StringBuilder("ALTER TABLE ");
			sb.append(schema.getName());
			sb.append(".");
			Table tableFrom = null;
			ORClass classFrom = null;
			// TableToTable and TableToAbstract start at a table; AbstractToAbstract and
			// AbstractToTable start at a class.
			if (fk.getType() == ForeignKey.TableToTable || fk.getType() == ForeignKey.TableToAbstract) {
				tableFrom = schema.getTableByOID(fk.getFromOID());
				if (tableFrom == null) {
					throw new ImportExportException(
							"La FK " + fk.getOID() + " definisce una tabella From" + " non trovata");
				}

				sb.append(tableFrom.getName());
			} else if (fk.getType() == ForeignKey.AbstractToAbstract || fk.getType() == ForeignKey.AbstractToTable) {
				classFrom = schema.getClassByOID(fk.getFromOID());
				if (classFrom == null) {
					throw new ImportExportException(
							"La FK " + fk.getOID() + " definisce una classe From" + " non trovata");
				}

				sb.append(classFrom.getName());
			}

			sb.append(" ADD FOREIGN KEY ( ");
			for (ComponentOfForeignKey cFk : fk.getComponents()) {
				// Source components are looked up as columns when the source is a table and as
				// fields when it is a class; a missing one throws.
				if (tableFrom != null) {
					Column from = schema.getColumnByOID(cFk.getFromOID());
					if (from != null) {
						sb.append(from.getName());
						sb.append(", ");
					} else
						throw new ImportExportException("Il componente " + cFk.getFromOID() + " Non \ufffd stato trovato");
				} else if (classFrom != null) {
					Field from = schema.getFieldByOID(cFk.getFromOID());
					if (from != null) {
						sb.append(from.getName());
						sb.append(", ");
					} else
						throw new ImportExportException("Il componente " + cFk.getFromOID() + " Non \ufffd stato trovato");
				}
			}
			// Closes the source list: "( a, b, " becomes "( a, b ) ".
			sb.replace(sb.length() - 2, sb.length(), " ) ");

			sb.append("REFERENCES ");
			sb.append(schema.getName());
			sb.append(".");

			Table tableTo = null;
			ORClass orClassTo = null;
			// The target side is resolved like the source side: AbstractToTable and TableToTable
			// end at a table, the other two types at a class.
			if (fk.getType() == ForeignKey.AbstractToTable || fk.getType() == ForeignKey.TableToTable) {
				tableTo = schema.getTableByOID(fk.getToOID());
				if (tableTo == null) {
					throw new ImportExportException(
							"La FK " + fk.getOID() + " definisce una tabella To" + " non trovata");
				}
				sb.append(tableTo.getName());
				sb.append(" ( ");
			} else if (fk.getType() == ForeignKey.AbstractToAbstract || fk.getType() == ForeignKey.TableToAbstract) {
				orClassTo = schema.getClassByOID(fk.getToOID());
				if (orClassTo == null) {
					throw new ImportExportException("La FK " + fk.getOID() + " definisce una classe To" + " non trovata");
				}
				sb.append(orClassTo.getName());
				sb.append(" ( ");
			}

			for (ComponentOfForeignKey cFk : fk.getComponents()) {
				if (tableTo != null) {
					Column to = schema.getColumnByOID(cFk.getToOID());
					if (to != null) {
						sb.append(to.getName());
						sb.append(", ");
					} else
						throw new ImportExportException("Il componente " + cFk.getToOID() + " Non \ufffd stato trovato");
				} else if (orClassTo != null) {
					Field to = schema.getFieldByOID(cFk.getToOID());
					if (to != null) {
						sb.append(to.getName());
						sb.append(", ");
					} else
						throw new ImportExportException("Il componente " + cFk.getToOID() + " Non \ufffd stato trovato");
				}
			}

			// Closes the target list: "( x, y, " becomes "( x, y )".
			sb.replace(sb.length() - 2, sb.length(), " )");

			comandi.add(sb.toString());
		}

		return comandi;
	}

	/**
	 * Loads schema 1 and its instances, exports both on one connection with auto-commit off, and
	 * then rolls back instead of committing.
	 */
	public static void main(String[] args) {
		try {
			ORSchema schema = ImportExportPersistence.getInstance().loadORSchema(1);
			ImportExportPersistence.getInstance().loadORInstance(schema, 1);

			Exporter<ORSchema, Destination<Connection>> exporter = new DB2ORExporter();

			DbConnection con = ConnectionFactory.getConnection(1,
					"Temp1", "localhost", 50000, "db2admin", "<password>", "");

			Destination<Connection> destination = new Destination(con.getConnection());

			// With auto-commit off, the statements from both exports run in one transaction that
			// the rollback below ends.
			destination.getDestination().setAutoCommit(false);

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
