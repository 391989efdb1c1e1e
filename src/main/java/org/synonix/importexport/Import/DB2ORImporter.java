/*
 * Builds an object-relational model of a DB2 schema and then fills it with the rows stored in it.
 * importSchema finds the schema in the JDBC metadata, reuses DB2OOImporter for typed tables and
 * generalizations and JDBCRelational for plain tables, then reads the SYSCAT catalog views for REF
 * columns, structured-type columns, their nested attributes and foreign keys. importInstance
 * follows the schema's hierarchy order, loading typed tables through loadORClass and plain tables
 * through loadORTuples. It then resolves references to objects that were not yet loaded, and links
 * parent objects to child objects that share their identifier. New model elements take identifiers
 * from per-kind counters that only grow, and numero is a column cursor shared by the row loaders
 * and createNestedomponent.
 */
package org.synonix.importexport.Import;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.synonix.importexport.oo.model.Field;
import org.synonix.importexport.oo.model.OOChild;
import org.synonix.importexport.oo.model.OOClass;
import org.synonix.importexport.oo.model.OOGeneralization;
import org.synonix.importexport.oo.model.OOObject;
import org.synonix.importexport.oo.model.OOSchema;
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
import org.synonix.importexport.relational.model.RelationalSchema;
import org.synonix.importexport.relational.model.Table;
import org.synonix.importexport.relational.model.TupleComponent;
import org.synonix.importexport.utilities.ImportExportException;
import org.synonix.importexport.utilities.PersistenceException;
import org.synonix.importexport.utilities.datatype.DB2ObjectOrientedDataType;

/**
 * The Class DB2ORImporter.
 */
public class DB2ORImporter implements Importer<ORSchema, DbConnection> {
	
	/** The oid. */
	private int schemeOID, complexOID, fieldOID, refOID, nestOID, fkOID, componentFkOID, tupleOID, fieldComponentOID, refComponentOID,complexComponentOID, nestComponetOID;
	
	/** The numero. */
	private int numero;
	/**
	 * References to an object not loaded yet (a later row of its own class, say), with the
	 * target's identifier; importInstance resolves them once every class is loaded.
	 */
	private Map<ReferenceComponent, Integer> pending;

	/**
	 * Instantiates a new DB2 or importer.
	 * 
	 * @throws PersistenceException
	 *             the persistence exception
	 */
	public DB2ORImporter() throws PersistenceException {
		// Each counter is seeded by one getNewOID call for its own kind and is then increased
		// after every element of that kind is created. A new importer therefore starts again from
		// whatever the persistence layer hands out, as the second importer built in main does.
		ImportExportPersistence ie = ImportExportPersistence.getInstance();
		this.schemeOID = ie.getNewOID("Schema");
		this.fieldOID = ie.getNewOID("Field");
		this.refOID = ie.getNewOID("Reference");
		this.complexOID = ie.getNewOID("ComplexType");
		this.nestOID = ie.getNewOID("Nest");
		this.fkOID = ie.getNewOID("ForeignKey");
		this.componentFkOID = ie.getNewOID("ComponentOfForeignKey");
		this.tupleOID = ie.getNewOID("Tuple");
		this.fieldComponentOID = ie.getNewOID("FieldComponent");
		this.refComponentOID = ie.getNewOID("RefComponent");
		this.complexComponentOID = ie.getNewOID("ComplexComponent");
		this.nestComponetOID = ie.getNewOID("NestComponent");
		// numero has no meaning until a row loader sets it: loadORTuples starts it at 1 and
		// loadORClass at 2 for each row.
		this.numero = 0;
	}

	/**
	 * Non effettua alcun controllo sulla sorgente: restituisce sempre true.
	 * 
	 * @see org.synonix.importexport.Import.Importer#checkSource(org.synonix.importexport.Import.Source)
	 */
	@Override
	public boolean checkSource(Source<DbConnection> source) throws PersistenceException, ImportExportException {
		return true;
	}

	/**
	 * Importa lo schema con i suoi tipi DB2 (typed tables, tabelle, tipi
	 * complessi, nested, generalizzazioni, chiavi esterne)
	 * 
	 * @see org.synonix.importexport.Import.Importer#importSchema(org.synonix.importexport.Import.Source)
	 */
	@Override
	public ORSchema importSchema(Source<DbConnection> source) throws PersistenceException, ImportExportException {
		
		// Any SQLException raised directly in this method is printed and rethrown as
		// PersistenceException. Failures inside checkTotality and getFieldsAndReferences are
		// already wrapped by those methods.
		try {
			Connection con = source.getSource().getConnection();
			String schema = source.getSource().getSchema();
			DatabaseMetaData metaDati = con.getMetaData();
			// Schema names from the driver are compared with the requested name ignoring case.
			// scheme keeps the catalog's own spelling, and every SYSCAT query below binds that
			// spelling, not the caller's.
			ResultSet rs = metaDati.getSchemas();
			boolean found = false;
			String scheme = "";
	
			// rs.next() is tested before !found, so the cursor moves one row past the match. The
			// body does not run again, so scheme still holds the matching name.
			while (rs.next() && !found) {
				scheme = rs.getString("TABLE_SCHEM");
				if (scheme.equalsIgnoreCase(schema)) {
					found = true;
				}
			}
			rs.close();
	
			// When no schema matches, nothing is built and the caller gets this exception.
			if (!found) {
				throw new PersistenceException("Lo schema indicato non esiste");
			}
	
			// The schema object gets the catalog spelling of the name and the single schemeOID
			// reserved in the constructor.
			ORSchema orSchema = new ORSchema(this.schemeOID, scheme);
	
			OOSchema temp;
	
			// Classes, fields, references and generalizations come from the object-oriented
			// importer. They are copied into OR counterparts under the same OIDs, so getClassByOID
			// finds the OR copy of any OO class.
			DB2OOImporter oo = new DB2OOImporter(false);
			temp = oo.importSchema(source);
	
			// Classes are added in generateHierachy order. A reference's target is looked up only
			// among the OR classes added before it, so this order decides whether getClassByOID
			// can find the target.
			for (OOClass ooClass : temp.generateHierachy()) {
				ORClass orClass = new ORClass(ooClass.getOid(), ooClass.getName());
				
				orClass.setType(ooClass.getType());
				orClass.setFields(ooClass.getFields());
				for (Reference ref : ooClass.getReferences()) {
					// The new Reference keeps the OO reference's OID, name and nullability and
					// points at the OR class instead of the OO one.
					ORClass to = orSchema.getClassByOID(ref.getClassTo().getOid());
					Reference newRef = new Reference(ref.getOid(), ref.getName(), ref.isNullable(), to);
					orClass.addReference(newRef);
				}
	
				orSchema.addORClass(orClass);
			}
	
			// Each generalization is rebuilt over the OR parent and children. Its totality comes
			// from the data through checkTotality, not from the OO model.
			for (OOGeneralization gen : temp.getGeneralizations()) {
	
				ORClass parent = orSchema.getClassByOID(gen.getParent().getOid());
				boolean totality = this.checkTotality(con, parent, orSchema);
				OOGeneralization newGen = new OOGeneralization(gen.getOID(), gen.getName(), totality, parent);
				orSchema.addOOGeneralization(newGen);
				for (OOChild child : gen.getChilds()) {
					ORClass childClass = orSchema.getClassByOID(child.getChild().getOid());
					OOChild newChild = new OOChild(child.getOID(), childClass);
					newGen.addChild(newChild);
				}
			}
	
			// The field and reference counters move past the highest OID used by the OO import, so
			// later fields, columns and references do not collide with them. For example, fieldOID
			// 10 and a field with OID 14 leave the counter at 15.
			for (ORClass orClass : orSchema.getORClasses()) {
				for (Field f : orClass.getFields()) {
					if (f.getOid() >= this.fieldOID) {
						this.fieldOID = f.getOid() + 1;
					}
				}
				for (Reference ref : orClass.getReferences()) {
					if (ref.getOid() >= this.refOID) {
						this.refOID = ref.getOid() + 1;
					}
				}
				
			}
	
			temp = null;
	
			// Plain tables come from the relational importer. Every column is renumbered from
			// fieldOID, so columns and fields share one identifier sequence.
			JDBCRelational rel = new JDBCRelational(false);
			RelationalSchema relSchema = rel.importSchema(source);
	
			for (Table table : relSchema.getTables()) {
				for (Column c : table.getColumns()) {
					c.setOID(this.fieldOID);
	
					this.fieldOID++;
				}
	
				ORTable t = new ORTable(table.getOID(), table.getName());
				t.setColumns(table.getColumns());
				orSchema.addORTable(t);
			}
	
			relSchema = null;
	
			// Carico le Reference per le tabelle
			String queryReference = "SELECT COLNAME,NULLS,SCOPE_TABSCHEMA,SCOPE_TABNAME FROM SYSCAT.COLUMNS WHERE TABSCHEMA=? AND TABNAME=? AND TYPENAME='REFERENCE'";
			// REF columns of each plain table are read from SYSCAT.COLUMNS. The scope table in
			// SCOPE_TABNAME must be an imported typed table. The same statement is reused for
			// every table, with only the table name rebound.
			PreparedStatement ps = con.prepareStatement(queryReference);
	
			// lo schema e' lo stesso per tutte le tabelle
			ps.setString(1, scheme);
	
			for (ORTable t : orSchema.getTables()) {
				// imposto il tablename
				ps.setString(2, t.getName());
	
				rs = ps.executeQuery();
	
				// le references ci sono
				while (rs.next()) {
					// A REF with no scope, or one scoped to a name that is not a class of this
					// schema, stops the whole import. The cursor and statement are closed before
					// the exception is thrown.
					ORClass to = orSchema.getClassByName(rs.getString(4));
					if (to == null) {
						String colName = rs.getString(1);
						rs.close();
						ps.close();
						throw new ImportExportException("La REF " + colName
								+ " NON ha la typed table di destinazione specificata");
					} else {
						boolean isNullable;
						// A NULLS value of 'Y' in any case gives a nullable reference; every other
						// value gives a non-nullable one.
						if (rs.getString(2).equalsIgnoreCase("Y")) {
							isNullable = true;
						} else {
							isNullable = false;
						}
	
						ORReference ref = new ORReference(this.refOID, rs.getString(1), isNullable, t, to);
						this.refOID++;
						t.addORReference(ref);
					}
				}
	
				rs.close();
	
			}
			ps.close();
	
			// carico i complexType per le tabelle e le tipizzate privatamente
			String query = new String(
					"SELECT TABNAME,COLNAME,TYPENAME,NULLS FROM SYSCAT.COLUMNS WHERE TABSCHEMA=? AND TYPESCHEMA=TABSCHEMA");
			// Columns whose type lives in the table's own schema are treated as structured-type
			// columns. pst, with the schema bound once here, returns the built-in (SYSIBM)
			// attributes of a type together with any REF target, in ordinal order.
			ps = con.prepareStatement(query);
			ps.setString(1, scheme);
	
			String queryFields = new String(
					"SELECT ATTR_NAME,ATTR_TYPENAME,LENGTH,TARGET_TYPESCHEMA,TARGET_TYPENAME FROM SYSCAT.ATTRIBUTES WHERE TYPESCHEMA=? AND TYPENAME=? AND ATTR_TYPESCHEMA='SYSIBM' ORDER BY ORDINAL");
			PreparedStatement pst = con.prepareStatement(queryFields);
			pst.setString(1, scheme);
	
			rs = ps.executeQuery();
			while (rs.next()) {
				// imposto tutti i dati comuni
				String belongTo = rs.getString("TABNAME");
				// Only the first character of NULLS is tested. The same flag is passed for both
				// boolean arguments of ComplexType.
				boolean isNullable = (rs.getString(4).charAt(0) == 'Y') ? true : false;
				String type = rs.getString("TYPENAME");
				// controllo dove inserire il complex type (tab, tip private)
				ORTable table = orSchema.getORTableByName(belongTo);
				// The owner is told apart by name. A plain table with no class of that name gets a
				// table complex, and a class with no plain table of that name gets a class
				// complex. A name found as both, or as neither, is skipped.
				ORClass orClass = orSchema.getClassByName(belongTo);
				// complex di una tabella
				if (table != null && orClass == null) {
	
					ComplexType complex = new ComplexType(this.complexOID, rs.getString("COLNAME"), type, isNullable,
							isNullable);
					this.complexOID++;
					table.addComplex(complex);
					this.getFieldsAndReferences(pst, complex, orSchema);
				}
				// complex di privately typed
				else if (table == null && orClass != null) {
					// A column name already registered as a complex of this class is not added
					// again, so repeated catalog rows for one class give a single complex.
					if (!orSchema.existComplexType(orClass, rs.getString("COLNAME"))) {
						ComplexType complex = new ComplexType(this.complexOID, rs.getString("COLNAME"), type,
								isNullable, isNullable);
						this.complexOID++;
						orClass.addComplex(complex);
						this.getFieldsAndReferences(pst, complex, orSchema);
					}
				}
			}
			rs.close();
			ps.close();
	
			// Every top-level complex, whether owned by a table or a class, seeds the search for
			// nested structured attributes below.
			Vector<ComplexType> complexes = new Vector<ComplexType>();
			for (ORTable table : orSchema.getTables()) {
				if (table.getComplexes().size() >= 1) {
					complexes.addAll(table.getComplexes());
				}
			}
			for (ORClass orClass : orSchema.getORClasses()) {
				if (orClass.getComplexes().size() >= 1) {
					complexes.addAll(orClass.getComplexes());
				}
			}
	
			// This query returns the attributes of the bound type whose own type is not built in,
			// that is, nested structured types.
			query = new String(
					"SELECT ATTR_NAME,ATTR_TYPENAME FROM SYSCAT.ATTRIBUTES WHERE TYPESCHEMA=? AND TYPENAME=? AND NOT ATTR_TYPESCHEMA='SYSIBM'");
			ps = con.prepareStatement(query);
			ps.setString(1, scheme);
	
			Vector<ComplexType> complexesTemp = new Vector<ComplexType>();
	
			// Each pass consumes the whole current list and collects newly found nested types in
			// complexesTemp, which the next pass merges back. The loop ends after a pass that
			// finds nothing new. For example, type ADDR with one attribute of type GEO takes two
			// passes: the first creates GEO and its Nest, the second finds no attribute of GEO and
			// leaves both lists empty.
			while (complexes.size() > 0 || complexesTemp.size() > 0) {
				complexes.addAll(complexesTemp);
	
				complexesTemp = new Vector<ComplexType>();
	
				Iterator<ComplexType> i = complexes.iterator();
	
				while (i.hasNext()) {
					ComplexType complex = i.next();
					ps.setString(2, complex.getType());
					rs = ps.executeQuery();
	
					while (rs.next()) {
						// Every nested complex is created with both flags true. Its own built-in
						// fields and REFs are filled at once through pst, which overwrites pst's
						// type binding.
						ComplexType nested = new ComplexType(this.complexOID, rs.getString("ATTR_NAME"),
								rs.getString("ATTR_TYPENAME"), true, true);
						this.complexOID++;
						complexesTemp.add(nested);
						this.getFieldsAndReferences(pst, nested, orSchema);
						// The Nest is named after the enclosing complex, a dash and the attribute,
						// for example ADDR-GEO, and it links the enclosing complex to the nested
						// one.
						Nest nest = new Nest(this.nestOID, complex.getName() + "-" + rs.getString("ATTR_NAME"), complex, nested);
						this.nestOID++;
						orSchema.addNest(nest);
					}
	
					// Removing through the iterator empties complexes as it is processed, so only
					// complexesTemp carries work into the next pass.
					i.remove();
				}
				rs.close();
			}
			ps.close();
			pst.close();
	
			//Foreign key
			String queryFk = new String(
					"SELECT TABNAME,REFTABNAME,COLCOUNT,FK_COLNAMES,PK_COLNAMES FROM SYSCAT.REFERENCES WHERE TABSCHEMA=?");
			// Foreign keys come from SYSCAT.REFERENCES. FK_COLNAMES and PK_COLNAMES are split on
			// whitespace by StringTokenizer, so the n-th name in one list pairs with the n-th name
			// in the other.
			ps = con.prepareStatement(queryFk);
			ps.setString(1, scheme);
			rs = ps.executeQuery();
	
			while (rs.next()) {
				//nomi delle tabelle
				String from = rs.getString(1);
				String to = rs.getString(2);
				//tipizzate tab tip tipizzata
				ORTable tableFrom = null;
				ORTable tableTo = null;
				OOClass classFrom = null;
				OOClass classTo = null;
				//inizializzazione tabelle e classi
				for (ORTable table : orSchema.getTables()) {
					// Names match ignoring case. Because the loops do not stop early, the last
					// match wins, and each end may turn out to be a table, a class or neither.
					if (table.getName().equalsIgnoreCase(from)) {
						tableFrom = table;
					}
					if (table.getName().equalsIgnoreCase(to)) {
						tableTo = table;
					}
				}
				for (ORClass o : orSchema.getORClasses()) {
					if (o.getName().equalsIgnoreCase(from)) {
						classFrom = o;
					}
					if (o.getName().equalsIgnoreCase(to)) {
						classTo = o;
					}
				}
				// The first pairing that fits wins, in the order table-table, table-class,
				// class-class, class-table. The kind stored in the ForeignKey then selects the
				// branch in getComponentofFK. A key with an end that is neither a table nor a
				// class stops the import.
				ForeignKey fk;
				// tabella tabella
				if (tableFrom != null && tableTo != null) {
					fk = new ForeignKey(this.fkOID, tableFrom.getName() + "-" + tableTo.getName(),
							tableFrom, tableTo);
				}
				// tabella tipizzata
				else if (tableFrom != null && classTo != null) {
					fk = new ForeignKey(this.fkOID, tableFrom.getName() + "-" + classTo.getName(),
							tableFrom, classTo);
				}
				// tipizzata tipizzata
				else if (classFrom != null && classTo != null) {
					fk = new ForeignKey(this.fkOID, classFrom.getName() + "-" + classTo.getName(),
							classFrom, classTo);
				}
				// tipizzata tabella
				else if (classFrom != null && tableTo != null) {
					fk = new ForeignKey(this.fkOID, classFrom.getName() + "-" + tableTo.getName(),
							classFrom, tableTo);
				}
				// I riferimenti esterni possono essere solo tra classi tabelle privately typing o subtyping
				else {
					throw new ImportExportException("Errore nella creazione delle chiavi esterne\nVerificare che le "
							+ "limitazioni siano rispettate");
				}
	
				orSchema.addForeignKey(fk);
				this.fkOID++;
				//componenti
				StringTokenizer sT = new StringTokenizer(rs.getString(4));
				// Each list is tokenized separately; the counts are compared before any component
				// is built.
				StringTokenizer sT1 = new StringTokenizer(rs.getString(5));
	
				// Lists of different length cannot be paired one to one, so the key is rejected.
				// For example, 'A B' against 'X' gives 2 tokens and 1 token.
				if (sT.countTokens() != sT1.countTokens()) {
					throw new ImportExportException("Errore nella creazione dei componenti della FK " + fk.getName());
				}
	
				while (sT.hasMoreTokens() && sT1.hasMoreTokens()) {
					// Each pair of names becomes one component, resolved against the ends found
					// above. An unresolved name throws and aborts the import.
					this.getComponentofFK(fk, sT.nextToken(), sT1.nextToken(), tableFrom, tableTo, classFrom, classTo);
				}
			}
			rs.close();
			ps.close();
	
			return orSchema;
		}
		catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore nell'import");
		}
	}

	/**
	 * Controlla la totalita' di una generalizzazione
	 * 
	 * @param con
	 *            the con
	 * @param parent
	 *            the parent
	 * @param orSchema
	 *            the or schema
	 * @return true, if successful
	 * @throws PersistenceException
	 *             the persistence exception
	 */
	private boolean checkTotality(Connection con, ORClass parent, ORSchema orSchema) throws PersistenceException {
		// A generalization counts as total when the parent typed table holds no row of its own.
		// The column at position 0 in SYSCAT.COLUMNS is selected, and the FROM ONLY query, which
		// leaves out rows of subtables, must return nothing.
		try {
			// Lo uso per verificare se ci sono OO della tabella
			String query = new String("SELECT COLNAME FROM SYSCAT.COLUMNS WHERE TABSCHEMA=? AND COLNO=? AND TABNAME=?");
	
			PreparedStatement ps = con.prepareStatement(query);
			ps.setString(1, orSchema.getName());
			ps.setInt(2, 0);
			ps.setString(3, parent.getName());
			ResultSet rs = ps.executeQuery();
			String columnOID = "";
			if (rs.next()) {
				columnOID = rs.getString(1);
			}
	
			rs.close();
			ps.close();
	
			// The schema and table names are joined into the text because FROM ONLY needs a table
			// name, which a JDBC parameter cannot supply.
			Statement st = con.createStatement();
			query = new String(
					"SELECT " + columnOID + " FROM ONLY (" + orSchema.getName() + "." + parent.getName() + ")");
			rs = st.executeQuery(query);
			boolean result;
	
			// Any row at all makes the generalization partial. For example, a parent PERSON with
			// one row that belongs to no subtable gives false.
			if (rs.next()) {
				result = false;
			} else {
				result = true;
			}
			rs.close();
			st.close();
	
			return result;
		} catch (SQLException e) {
			throw new PersistenceException("Errore nella determinazione della totalit\ufffd di una Generalizzazione");
		}
	
	}

	/**
	 * Ricava i Field e le Reference di un tipo complesso.
	 * 
	 * @param pst
	 *            the pst
	 * @param complex
	 *            the complex
	 */
	private void getFieldsAndReferences(PreparedStatement pst, ComplexType complex, ORSchema orSchema) throws PersistenceException, ImportExportException {
		// The caller must already have bound the schema at position 1 of pst. Only the type name
		// is bound here, so each call replaces the previous binding, and the read ends before the
		// next call rebinds it.
		try {
			pst.setString(2, complex.getType());
			ResultSet rs = pst.executeQuery();
	
			while (rs.next()){
	
				// A REF attribute becomes a nullable Reference to the class whose type matches
				// TARGET_TYPENAME. If no imported class has that type, the whole import fails.
				if (rs.getString("ATTR_TYPENAME").equalsIgnoreCase("REFERENCE")){
					OOClass to = orSchema.getORClassByType(rs.getString("TARGET_TYPENAME"));
					if (to != null){
						Reference ref = new Reference(this.refOID,rs.getString("ATTR_NAME"),true,to);
						this.refOID++;
						complex.addReference(ref);
					}
					else {
						throw new ImportExportException("Non \ufffd stata trovata la typed table cui si riferisce la REF " 
					    		+ rs.getString("ATTR_NAME") + " del tipo complesso " + complex.getName());
					}
				}
				else {
					// Every other attribute is of a built-in type. Its DB2 type name and LENGTH
					// are mapped to the model type, and the Field takes the next fieldOID.
					String tipo = DB2ObjectOrientedDataType.getModelGenDataType(
							rs.getString("ATTR_TYPENAME"), rs.getInt("LENGTH"));
					Field field = new Field(this.fieldOID, rs.getString("ATTR_NAME"),
							tipo, true, false);
					this.fieldOID++;
					complex.addField(field);
				}
			}
			rs.close();
		} catch (SQLException e) {
			throw new PersistenceException("Errore nell'import dei Field and Reference del tipo complesso: " + complex.getName());
		}
	}

	/**
	 * Ricava e crea il componente della chiave esterna in base al suo tipo.
	 * 
	 * @param fk
	 *            the fk
	 * @param from
	 *            the from
	 * @param to
	 *            the to
	 * @param tableFrom
	 *            the table from
	 * @param tableTo
	 *            the table to
	 * @param classFrom
	 *            the class from
	 * @param classTo
	 *            the class to
	 */
	private void getComponentofFK(ForeignKey fk, String from, String to, ORTable tableFrom, ORTable tableTo, OOClass classFrom, OOClass classTo) throws PersistenceException {
		// Each branch looks up the referencing name among the source's columns or fields, and the
		// referenced name among the target's, ignoring case; the last match wins. The referenced
		// side must be a key column or an identifier field. If it is not, or if either name is
		// missing, a PersistenceException is thrown. For example, FK column CUST_ID against key
		// column ID gives a component named CUST_ID-ID. A type matching none of the four constants
		// adds no component.
		int type = fk.getType();
		// tabella -> tabella
		if (type == ForeignKey.TableToTable) {
			Column Cfrom = null;
			Column Cto = null;
	
			for (Column c : tableFrom.getColumns()) {
				if (c.getName().equalsIgnoreCase(from)) {
					Cfrom = c;
				}
	
			}
			for (Column c : tableTo.getColumns()) {
				if (c.getName().equalsIgnoreCase(to)) {
					Cto = c;
				}
			}
	
			// Only the target column is checked for being a key; the source column may be any
			// column of its table.
			if (Cfrom != null && Cto != null && Cto.isKey()) {
				ComponentOfForeignKey cfk = new ComponentOfForeignKey(this.componentFkOID, Cfrom.getName() + "-"
						+ Cto.getName(), Cfrom, Cto);
				this.componentFkOID++;
	
				fk.add(cfk);
			} else {
				throw new PersistenceException("Errore nel caricamento dei componenti di una chiave esterna\n"
						+ "Controllare che le colonne referenziate siano primary key e che i componenti della "
						+ "Fk siano nella stessa typed table");
			}
		}
	
		// tabella -> tipizzata
		else if (type == ForeignKey.TableToAbstract) {
			Column Cfrom = null;
			Field Fto = null;
	
			for (Column c : tableFrom.getColumns()) {
				if (c.getName().equalsIgnoreCase(from)) {
					Cfrom = c;
				}
			}
			for (Field field : classTo.getFields()) {
				if (field.getName().equalsIgnoreCase(to)) {
					Fto = field;
				}
			}
	
			if (Cfrom != null && Fto != null && Fto.isIdentifier()) {
				ComponentOfForeignKey cfk = new ComponentOfForeignKey(this.componentFkOID, Cfrom.getName() + "-"
						+ Fto.getName(), Cfrom, Fto);
				this.componentFkOID++;
	
				fk.add(cfk);
			} else {
				throw new PersistenceException("Errore nel caricamento dei componenti di una chiave esterna\n"
						+ "Controllare che le colonne referenziate siano primary key e che i componenti della "
						+ "Fk siano nella stessa typed table");
			}
		}
	
		// tipizzata -> tabella
		else if (type == ForeignKey.AbstractToTable) {
			Field Ffrom = null;
			Column Cto = null;
	
			for (Field field : classFrom.getFields()) {
				if (field.getName().equalsIgnoreCase(from)) {
					Ffrom = field;
				}
			}
			for (Column c : tableTo.getColumns()) {
				if (c.getName().equalsIgnoreCase(to)) {
					Cto = c;
				}
			}
	
			if (Ffrom != null && Cto != null && Cto.isKey()) {
				ComponentOfForeignKey cfk = new ComponentOfForeignKey(this.componentFkOID, Ffrom.getName() + "-"
						+ Cto.getName(), Ffrom, Cto);
				this.componentFkOID++;
	
				fk.add(cfk);
	
			} else {
				throw new PersistenceException("Errore nel caricamento dei componenti di una chiave esterna\n"
						+ "Controllare che le colonne referenziate siano primary key e che i componenti della "
						+ "Fk siano nella stessa typed table");
			}
		}
	
		// tipizzata -> tipizzata
		else if (type == ForeignKey.AbstractToAbstract) {
			Field Ffrom = null;
			Field Fto = null;
	
			for (Field field : classFrom.getFields()) {
				if (field.getName().equalsIgnoreCase(from)) {
					Ffrom = field;
				}
			}
			for (Field field : classTo.getFields()) {
				if (field.getName().equalsIgnoreCase(to)) {
					Fto = field;
				}
			}
	
			if (Ffrom != null && Fto != null && Fto.isIdentifier()) {
				ComponentOfForeignKey cfk = new ComponentOfForeignKey(this.componentFkOID, Ffrom.getName() + "-"
						+ Fto.getName(), Ffrom, Fto);
				this.componentFkOID++;
	
				fk.add(cfk);
	
			} else {
				throw new PersistenceException("Errore nel caricamento dei componenti di una chiave esterna\n"
						+ "Controllare che le colonne referenziate siano primary key e che i componenti della "
						+ "Fk siano nella stessa typed table");
			}
		}
	
	}

	/**
	 * Importa le istanze
	 * 
	 * @see org.synonix.importexport.Import.Importer#importInstance(java.lang.Object,
	 *      org.synonix.importexport.Import.Source)
	 */
	@Override
	public ORSchema importInstance(ORSchema schema, Source<DbConnection> source) throws PersistenceException, ImportExportException {

		// The schema passed in is filled in place and returned. SQL failures are printed and
		// rethrown as PersistenceException.
		String schema_name = schema.getName();
		Connection con = source.getSource().getConnection();
		try {
			
			// Classes and tables are loaded in the order generateHierachy returns. A reference is
			// resolved with getOOObjectByOID on its target class, which finds only objects already
			// loaded; the others wait in pending until every class is loaded.
			List<Insertable> ordered = schema.generateHierachy();
			// pending is replaced on every call, so only references met during this run are
			// resolved below.
			pending = new HashMap<ReferenceComponent, Integer>();
			for(Insertable ins : ordered){
				// ComplexType entries in the order are skipped, because their values are read as
				// part of the owning row.
				if(ins instanceof ORTable){
					ORTable table = (ORTable)ins;
					loadORTuples(table, schema, con, schema_name);
				}
				else if(ins instanceof ORClass){
					ORClass orClass = (ORClass)ins;
					loadORClass(orClass, schema, con, schema_name);
				}
				else if(ins instanceof ComplexType){
					// nessun caricamento per i ComplexType
				}
				
			}
			// By now every class holds its objects, so each parked reference looks up its stored
			// identifier again in its target class. An identifier that no loaded object carries
			// still gives null.
			for(Map.Entry<ReferenceComponent, Integer> e : pending.entrySet())
				e.getKey().setOoObjectTo(e.getKey().getOoReference().getClassTo().getOOObjectByOID(e.getValue()));
			// A parent object is paired with the first child class, in getOOChilds order, that
			// holds an object with the same identifier. A parent object with no such child gets no
			// ObjectGeneralization.
			for(OOGeneralization gen : schema.getGeneralizations()){
				OOClass parent = gen.getParent();
				List<OOClass> childs = gen.getOOChilds();
				
				for(OOObject obj : parent.getOOObjects()){
					int objOID = obj.getObjectOID();
					boolean found = false;
					Iterator<OOClass> it = childs.iterator();
					while(!found && it.hasNext()){
						OOClass child = it.next();
						OOObject objTO = child.getOOObjectByOID(objOID);
						if(objTO != null){
							OOChild genChild = gen.getChild(child);
							ObjectGeneralization objGen = new ObjectGeneralization(gen, genChild,obj,objTO);
							schema.addObjectGeneralization(objGen);
							found = true;
						}
						
					}
				}
			}
			
			
			return schema;
		}
		catch (SQLException e) {
			e.printStackTrace();
			throw new PersistenceException("Errore SQL nell'import delle istanze");
		}

	}
	/**
	 * Carica le tuple di una tabella, con reference e tipi complessi.
	 * 
	 * @param t
	 * @param schema
	 * @param con
	 * @param schema_name
	 * @throws SQLException
	 * @throws PersistenceException
	 */
	private void loadORTuples (ORTable t, ORSchema schema, Connection con,String schema_name) throws SQLException, PersistenceException {
		//costruisco la query
		StringBuilder sb = new StringBuilder("SELECT ");
			
		// The select list is built in the same order the row is read back below: plain columns,
		// then REF columns, then for each complex its built-in fields, its REFs and, depth first,
		// its nested complexes. Structured attributes use DB2's '..' attribute operator, as in
		// ADDR..CITY or ADDR..GEO..LAT. Every item ends in a comma, and the final one is removed
		// before FROM.
		for(Column c : t.getColumns()){
			//field
			sb.append(c.getName());
			sb.append(",");
		}
		for(ORReference ref : t.getReferences()){
			//ref
			sb.append(ref.getName());
			sb.append(",");
		}
		for(ComplexType complex : t.getComplexes()){
			//complex
			for(Field field :complex.getFields()){
				sb.append(complex.getName());
				sb.append("..");
				sb.append(field.getName());
				sb.append(",");
			}
			for(Reference ref : complex.getReferences()){
				sb.append(complex.getName());
				sb.append("..");
				sb.append(ref.getName());
				sb.append(",");
			}
			for(ComplexType nested : schema.getNested(complex)){
				sb.append(generateNestedSQL(nested, complex.getName() + "..", schema));
			}
			
		}
		//tolgo l'ultima , della stringa
		sb.delete(sb.length()-1, sb.length());
		sb.append(" FROM ");
		sb.append(schema_name);
		sb.append(".");
		sb.append(t.getName());
		
		String queryTuple = sb.toString();
		Statement sTC = con.createStatement();
		ResultSet rs = sTC.executeQuery(queryTuple);
		 
		// numero is the 1-based JDBC position of the next value and moves on by one for each item,
		// in select-list order. Plain columns are read by name but still advance it. For example,
		// with two columns and one REF, the REF is read at position 3 and the first complex field
		// at position 4.
		while(rs.next()){
			this.numero = 1;
			ORTuple tuple= new ORTuple(this.tupleOID, t);
			this.tupleOID++;
			t.addORTuple(tuple);
			for(Column c : t.getColumns()){
				//field
				String value = DB2ObjectOrientedDataType.getModelGenValue(c.getType(), rs.getString(c.getName()));
				TupleComponent tc = new TupleComponent(this.fieldComponentOID, value, c);
				tuple.addTupleComponent(tc);
				this.fieldComponentOID++;
				this.numero++;
			}
			for(ORReference ref : t.getReferences()){
				ORReferenceComponent componet;
				// A SQL NULL REF gives a component with no target. Otherwise the integer in the
				// REF column is looked up among the objects already loaded into the target class.
				if(rs.getString(this.numero) == null){
					componet = new ORReferenceComponent(this.refComponentOID, ref, tuple, null);
				}
				else {
					OOObject dest = ref.getTo().getOOObjectByOID(rs.getInt(ref.getName()));
					componet = new ORReferenceComponent(this.refComponentOID, ref, tuple, dest);
				}
				this.refComponentOID++;
				tuple.addORReferenceComponent(componet);
				this.numero++;
			}
			for(ComplexType complex : t.getComplexes()){
				ComplexTypeComponent complexComponent = new ComplexTypeComponent(this.complexComponentOID, complex);
				this.complexComponentOID ++;
				tuple.addComplexTypeComponent(complexComponent);
				//complex
				for(Field field :complex.getFields()){
					// Complex values are read by position, so this loop must advance numero in
					// exactly the order generated for the select list.
					String valore = DB2ObjectOrientedDataType.getModelGenValue(field.getType(), rs.getString(this.numero));
					ValueComponent value = new ValueComponent(this.fieldComponentOID, valore, field,null);
					this.fieldComponentOID++;
					this.numero++;
					complexComponent.addValueComponent(value);
				}
				for(Reference ref : complex.getReferences()){
					ReferenceComponent reference;
					// A non-null REF of a complex whose target has no loaded object yet is parked
					// in pending with its identifier, and importInstance sets the target later.
					if(rs.getString(this.numero) != null){
						OOObject to = ref.getClassTo().getOOObjectByOID(rs.getInt(this.numero));
						reference = new ReferenceComponent(this.refComponentOID, to, ref);
						if(to == null) pending.put(reference, rs.getInt(this.numero));
					}
					else {
						reference = new ReferenceComponent(this.refComponentOID, null, ref);
					}
					this.refComponentOID++;
					complexComponent.addReferenceComponent(reference);
					this.numero++;
				}
				
				// Nested values follow the complex's own fields and REFs in the row. Each nested
				// complex is built under this component, using the Nest that joins the two types.
				ComplexType top = complex;
				ComplexTypeComponent topComponent = complexComponent; 
				for(ComplexType nested : schema.getNested(complex)){
					//nested
					createNestedomponent(nested, schema, rs, topComponent, schema.getNest(top, nested));
				}	
			}			
		}
		rs.close();
		sTC.close();
	}
	/**
	 * Genera la parte di SELECT per i campi di un tipo complesso annidato.
	 * 
	 * @param complex
	 * @param base
	 * @param schema
	 * @return le colonne da selezionare, ognuna seguita da ","
	 */
	private String generateNestedSQL(ComplexType complex, String base, ORSchema schema){
		// Each item is prefixed with base plus this complex's name, and the method recurses with
		// that longer prefix. Called with base ADDR.. for GEO, it gives ADDR..GEO..LAT, and a
		// POINT nested in GEO gives ADDR..GEO..POINT..X. The order fields, REFs, nested matches
		// the order createNestedomponent reads them in.
		StringBuilder sb = new StringBuilder();
		for(Field field :complex.getFields()){
			sb.append(base);
			sb.append(complex.getName());
			sb.append("..");
			sb.append(field.getName());
			sb.append(",");
		}
		for(Reference ref : complex.getReferences()){
			sb.append(base);
			sb.append(complex.getName());
			sb.append("..");
			sb.append(ref.getName());
			sb.append(",");
		}
		for(ComplexType nested : schema.getNested(complex)){
			sb.append(generateNestedSQL(nested, base + complex.getName()+ "..", schema));
		}
		
		return sb.toString();
	}
	/**
	 * Crea il componente di un tipo complesso annidato e dei suoi annidati.
	 * 
	 * @param complex
	 * @param schema
	 * @param rs
	 * @param topComponent
	 * @param nest
	 * @throws SQLException
	 * @throws PersistenceException
	 */
	private void createNestedomponent(ComplexType complex, ORSchema schema, ResultSet rs, ComplexTypeComponent topComponent, Nest nest) throws SQLException, PersistenceException {
		// Reads values from the shared row at numero, in the order generateNestedSQL emits them,
		// advancing numero for each field and REF. The new component is registered on its type,
		// tied to the enclosing component by a NestComponent, and added to the Nest passed in. It
		// then recurses depth first.
		ComplexTypeComponent nestedComponet = new ComplexTypeComponent(this.complexComponentOID, complex);
		this.complexComponentOID++;
		complex.add(nestedComponet);
		for(Field field :complex.getFields()){
			String valore = DB2ObjectOrientedDataType.getModelGenValue(field.getType(), rs.getString(this.numero));
			ValueComponent valueComponent = new ValueComponent(this.fieldComponentOID, valore, field, null);
			this.fieldComponentOID++;
			this.numero++;
			nestedComponet.addValueComponent(valueComponent);
		}
		for(Reference ref : complex.getReferences()){
			ReferenceComponent reference;
			if(rs.getString(this.numero) != null){
				OOObject to = ref.getClassTo().getOOObjectByOID(rs.getInt(this.numero));
				reference = new ReferenceComponent(this.refComponentOID, to, ref);
				if(to == null) pending.put(reference, rs.getInt(this.numero));
				
			}
			else {
				reference = new ReferenceComponent(this.refComponentOID, null, ref);
			}
			this.refComponentOID++;
			nestedComponet.addReferenceComponent(reference);
			this.numero++;
		}
		
		NestComponent nestComponent = new NestComponent(this.nestComponetOID, topComponent, nestedComponet);
		this.nestComponetOID++;
		nest.add(nestComponent);
		// Complexes one level deeper use the Nest between this complex and the child, with this
		// component as their enclosing one.
		for(ComplexType nested : schema.getNested(complex)){
			createNestedomponent(nested,schema, rs, nestedComponet, schema.getNest(complex, nested));
		}
	}
	/**
	 * Carica gli oggetti di una typed table.
	 * 
	 * @param orClass
	 * @param schema
	 * @param con
	 * @param schema_name
	 * @throws SQLException
	 * @throws PersistenceException
	 */
	private void loadORClass (ORClass orClass, ORSchema schema, Connection con,String schema_name) throws SQLException, PersistenceException {
		//<OID, NUMERO>, devo prendere il nome della colonna che contiene l'OID
		String query = new String("SELECT COLNAME FROM SYSCAT.COLUMNS WHERE TABSCHEMA=? AND COLNO=? AND TABNAME=?");
		
		//ci vuole il nome della tabella di dove prendere l'oid di riga
		PreparedStatement ps = con.prepareStatement(query);
		// The column at position 0 in SYSCAT.COLUMNS is taken as the table's object identifier
		// column, the same rule checkTotality uses.
		ps.setString(1, schema_name);
		ps.setInt(2, 0);
		ps.setString(3, orClass.getName());
		
		//result
		ResultSet rs = ps.executeQuery();
		
		if(rs.next()){
			String columnOID = rs.getString(1);
			rs.close();
			ps.close();
			
			//costruisco la query
			StringBuilder sb = new StringBuilder("SELECT ");
			// The identifier column comes first, so it is always JDBC position 1. This is why
			// numero starts at 2 for each row.
			sb.append(columnOID);
			sb.append(",");
			for(Field field : orClass.getFields()){
				//field
				sb.append(field.getName());
				sb.append(",");
			}
			for(Reference ref : orClass.getReferences()){
				//references
				sb.append(ref.getName());
				sb.append(",");
			}
			for(ComplexType complex : orClass.getComplexes()){
				//complex
				for(Field field :complex.getFields()){
					sb.append(complex.getName());
					sb.append("..");
					sb.append(field.getName());
					sb.append(",");
				}
				for(Reference ref : complex.getReferences()){
					sb.append(complex.getName());
					sb.append("..");
					sb.append(ref.getName());
					sb.append(",");
				}
				for(ComplexType nested : schema.getNested(complex)){
					sb.append(generateNestedSQL(nested, complex.getName() + "..", schema));
				}
				
			}
			//tolgo l'ultima , della stringa
			sb.delete(sb.length()-1, sb.length());
			sb.append(" FROM ");
			sb.append(schema_name);
			sb.append(".");
			sb.append(orClass.getName());
			
			Statement st = con.createStatement();
			
			rs = st.executeQuery(sb.toString());
			
			while (rs.next()){
				// The class's own fields and REFs are read by name, but numero still advances for
				// each one so that it reaches the first complex value.
				this.numero = 2;
				// The row's identifier becomes the object's identifier. REF values in later rows
				// and the generalization matching in importInstance find the object by it through
				// getOOObjectByOID.
				ORObject object = new ORObject(rs.getInt(1),orClass);
				orClass.addORObject(object);
				for(Field field : orClass.getFields()){
					String valore = DB2ObjectOrientedDataType.getModelGenValue(field.getType(), rs.getString(field.getName()));
					ValueComponent value = new ValueComponent(this.fieldComponentOID, valore, field, object);
					this.fieldComponentOID++;
					this.numero++;
					object.addValueComponent(value);
				}
				//refs
				for(Reference ref : orClass.getOOReferences()){
					ReferenceComponent reference;
					// A REF pointing at an object that is not loaded yet keeps a null target for
					// now, and its identifier is recorded in pending.
					if(rs.getString(ref.getName()) != null){
						OOObject to = ref.getClassTo().getOOObjectByOID(rs.getInt(ref.getName()));
						reference = new ReferenceComponent(this.refComponentOID, to, ref);
						if(to == null) pending.put(reference, rs.getInt(ref.getName()));
					}
					else {
						reference = new ReferenceComponent(this.refComponentOID, null, ref);
					}
					this.refComponentOID++;
					object.addReferenceComponent(reference);
					this.numero++;
				}
				for(ComplexType complex : orClass.getComplexes()){
					ComplexTypeComponent complexComponent = new ComplexTypeComponent(this.complexComponentOID, complex);
					this.complexComponentOID ++;
					object.addComplexTypeComponent(complexComponent);
					//complex
					for(Field field :complex.getFields()){
						String valore = DB2ObjectOrientedDataType.getModelGenValue(field.getType(), rs.getString(this.numero));
						ValueComponent value = new ValueComponent(this.fieldComponentOID, valore, field,null);
						this.fieldComponentOID++;
						this.numero++;
						complexComponent.addValueComponent(value);
					}
					for(Reference ref : complex.getReferences()){
						ReferenceComponent reference;
						if(rs.getString(this.numero) != null){
							OOObject to = ref.getClassTo().getOOObjectByOID(rs.getInt(this.numero));
							reference = new ReferenceComponent(this.refComponentOID, to, ref);
							if(to == null) pending.put(reference, rs.getInt(this.numero));

						}
						else {
							reference = new ReferenceComponent(this.refComponentOID, null, ref);
						}
						this.refComponentOID++;
						complexComponent.addReferenceComponent(reference);
						this.numero++;
					}
					
					ComplexType top = complex;
					ComplexTypeComponent topComponent = complexComponent; 
					for(ComplexType nested : schema.getNested(complex)){
						createNestedomponent(nested, schema, rs, topComponent,schema.getNest(top, nested));
					}	
				}			
			}
			rs.close();
			st.close();
		}
		else {
			// A table with no column at position 0 cannot be loaded. The SQLException is turned
			// into PersistenceException by importInstance.
			throw new SQLException("Non identificata la colonna di OID della typed table " + orClass.getName());
		}
		
		
	}

	
	/**
	 * Runs one full import against a fixed connection: the schema first, then the instances with a
	 * second importer. It then prints the model and stores the schema and the instances through
	 * ImportExportPersistence, printing any failure.
	 */
	public static void main(String args[]){
		try{
			DbConnection con = ConnectionFactory.getConnection(1, "Temp1", "localhost", 50000, "db2admin", "<password>", "fk");
			
			Source<DbConnection> source = new Source<DbConnection>(con);
			
			
			ORSchema or = new DB2ORImporter().importSchema(source);
			or = new DB2ORImporter().importInstance(or, source);
			System.out.println(or.toString());
			ImportExportPersistence.getInstance().storeSchema(or);
			ImportExportPersistence.getInstance().storeInstance(or);
			
		}catch(PersistenceException e){
			e.printStackTrace();
		}catch(ImportExportException e){
			e.printStackTrace();
		}
	}
	
}
