/*
 * Runs the Import Export Tool's controllers against an in-memory repository into which the
 * Relational, ObjectOriented, ObjectRelational and XSD model files are imported once. Database
 * imports and exports go through the DB2 JDBC driver to localhost:50123. Relational schemas are
 * made there over JDBC, imported with ImportController, and checked by SQL on the repository's
 * SCHEMESM, INSTANCESM, SM_ and I_SM_ tables. XSD and XML files go through import, export and
 * re-import. Object-relational schemas built in code are stored with ImportExportPersistence and
 * loaded back. The tool is a Swing window whose combo box chooses the model before a database
 * import, so the class is skipped on a headless JVM. Fixed OIDs in separate ranges keep the tests'
 * schemas apart in the shared repository.
 */
package org.synonix.importexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.synonix.commons.persistence.database.InMemoryRepository;
import org.synonix.commons.persistence.xml.Importer;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.importexport.controller.ExportController;
import org.synonix.importexport.controller.ImportController;
import org.synonix.importexport.oo.model.Field;
import org.synonix.importexport.oo.model.OOChild;
import org.synonix.importexport.oo.model.OOClass;
import org.synonix.importexport.oo.model.OOGeneralization;
import org.synonix.importexport.oo.model.OOSchema;
import org.synonix.importexport.oo.model.Reference;
import org.synonix.importexport.oo.model.ValueComponent;
import org.synonix.importexport.or.model.ComplexType;
import org.synonix.importexport.or.model.Nest;
import org.synonix.importexport.or.model.ORClass;
import org.synonix.importexport.or.model.ORObject;
import org.synonix.importexport.or.model.ORReference;
import org.synonix.importexport.or.model.ORSchema;
import org.synonix.importexport.or.model.ORTable;
import org.synonix.importexport.or.model.ORTuple;
import org.synonix.importexport.persistence.ImportExportPersistence;
import org.synonix.importexport.relational.model.Column;
import org.synonix.importexport.relational.model.ComponentOfForeignKey;
import org.synonix.importexport.relational.model.ForeignKey;
import org.synonix.importexport.relational.model.TupleComponent;

/**
 * The jobs of the Import Export Tool on an in-memory repository holding the four shipped models,
 * against the DB2 stand-in (an HSQLDB server on port 50123, in-memory databases).
 */
public class ImportExportToolTest {

	/**
	 * The port used by db2() and passed to every database ImportController and ExportController.
	 */
	private static final int PORT = 50123;

	/**
	 * Root biblioteca holding any number of libro elements, each with an isbn string and a pagine
	 * integer, and a key on isbn.
	 */
	private static final String XSD = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
			+ "<xs:element name=\"biblioteca\"><xs:complexType><xs:sequence>"
			+ "<xs:element name=\"libro\" maxOccurs=\"unbounded\"><xs:complexType><xs:sequence>"
			+ "<xs:element name=\"isbn\" type=\"xs:string\"/><xs:element name=\"pagine\" type=\"xs:integer\"/>"
			+ "</xs:sequence></xs:complexType></xs:element>"
			+ "</xs:sequence></xs:complexType>"
			+ "<xs:key name=\"libroKey\"><xs:selector xpath=\"./libro\"/><xs:field xpath=\"isbn\"/></xs:key>"
			+ "</xs:element></xs:schema>";

	/**
	 * Two books give four lexical values: two isbns and two page counts.
	 */
	private static final String XML = "<biblioteca><libro><isbn>88-1</isbn><pagine>120</pagine></libro>"
			+ "<libro><isbn>88-2</isbn><pagine>300</pagine></libro></biblioteca>";

	/**
	 * Made once, after the repository exists; chooseModel searches its content pane before each
	 * database import.
	 */
	private static ImportExportTool tool;

	/**
	 * Connection to the in-memory repository, used by every verifying query.
	 */
	private static Connection repository;

	@BeforeClass
	public static void repository() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Set before anything connects, so the databases reached through db2() are kept in memory.
		System.setProperty("db2.standin.path", "mem:");
		InMemoryRepository.create("importexport");
		GeneralManagementFacade.getInstance().initPesistenceHandler();
		for (String model : new String[] { "Relational", "ObjectOriented", "ObjectRelational", "XSD" })
			Importer.importModel("src/main/app/models/" + model + ".xml");
		repository = GeneralManagementFacade.getInstance().getConnection();
		tool = new ImportExportTool();
	}

	/**
	 * Opens a new connection to the named database (REL, OUT or OO) as db2admin with an empty
	 * password on each call.
	 */
	private static Connection db2(String db) throws Exception {
		Class.forName("com.ibm.db2.jcc.DB2Driver");
		return DriverManager.getConnection("jdbc:db2://localhost:" + PORT + "/" + db, "db2admin", "");
	}

	/**
	 * Collects the first column of every row as a string; an SQL NULL comes back as null, which
	 * the Rossi check relies on.
	 */
	private static List<String> column(Connection con, String query) throws Exception {
		List<String> values = new ArrayList<String>();
		ResultSet rs = con.createStatement().executeQuery(query);
		while (rs.next())
			values.add(rs.getString(1));
		return values;
	}

	/**
	 * Selects the model by its displayed name, for example Relazionale, in the first JComboBox
	 * that find reaches.
	 */
	private static void chooseModel(String model) {
		JComboBox models = find(tool.getContentPane(), JComboBox.class).get(0);
		models.setSelectedItem(model);
	}

	/**
	 * Depth-first over an AWT container, listing each match before the matches inside it; the
	 * unchecked cast is guarded by type.isInstance.
	 */
	@SuppressWarnings("unchecked")
	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (java.awt.Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add((T) child);
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/** Imports the schema REL.<schema> of the stand-in, made by the statements, with its rows; returns its OID. */
	private static int importRelational(String schema, String... statements) throws Exception {
		// Runs the DDL and inserts on database REL, each through executeUpdate.
		Statement st = db2("REL").createStatement();
		for (String sql : statements)
			st.executeUpdate(sql);
		chooseModel("Relazionale");
		// run() is called directly, not start(), so the import has finished on this thread before
		// the scheme OID is read.
		new ImportController("REL", "localhost", PORT, "db2admin", "", schema.toLowerCase(), true).run();
		// Looks the scheme up by its name as given; get(0) throws if the import stored nothing.
		return Integer.parseInt(column(repository, "SELECT OID FROM SCHEMESM WHERE NAME='" + schema + "'").get(0));
	}

	@Test
	public void importsTablesKeysAndRowsOfARelationalSchema() throws Exception {
		// DIP and PROG give a one-column foreign key, and CORSO and ESAME a two-column one, each
		// with rows that match.
		int oid = importRelational("S", "CREATE SCHEMA S",
				"CREATE TABLE S.DIP (ID INTEGER NOT NULL PRIMARY KEY, NOME VARCHAR(20), STIP DOUBLE)",
				"CREATE TABLE S.PROG (CODICE INTEGER NOT NULL PRIMARY KEY, CAPO INTEGER, FOREIGN KEY (CAPO) REFERENCES S.DIP (ID))",
				"INSERT INTO S.DIP VALUES (1, 'Rossi', NULL)", "INSERT INTO S.DIP VALUES (2, 'Bianchi', 1500.5)",
				"INSERT INTO S.PROG VALUES (10, 2)",
				"CREATE TABLE S.CORSO (DIP VARCHAR(5) NOT NULL, NUM INTEGER NOT NULL, PRIMARY KEY (DIP, NUM))",
				"CREATE TABLE S.ESAME (ID INTEGER NOT NULL PRIMARY KEY, DIP VARCHAR(5), NUM INTEGER, FOREIGN KEY (DIP, NUM) REFERENCES S.CORSO (DIP, NUM))",
				"INSERT INTO S.CORSO VALUES ('CS', 1)", "INSERT INTO S.CORSO VALUES ('CS', 2)", "INSERT INTO S.CORSO VALUES ('MA', 1)",
				"INSERT INTO S.ESAME VALUES (1, 'CS', 2)", "INSERT INTO S.ESAME VALUES (2, 'MA', 1)");
		// Four tables become four SM_AGGREGATION rows, sorted by name.
		assertEquals(Arrays.asList("CORSO", "DIP", "ESAME", "PROG"), column(repository, "SELECT NAME FROM SM_AGGREGATION WHERE SCHEMEOID=" + oid + " ORDER BY NAME"));
		// PROG.CAPO to DIP, and ESAME(DIP, NUM) to CORSO.
		assertEquals(2, column(repository, "SELECT OID FROM SM_FOREIGNKEY WHERE SCHEMEOID=" + oid).size());
		// one foreign-key instance a pair of matching tuples (PROG 10 to DIP 2, ESAME 1 to CORSO CS 2, ESAME 2 to
		// CORSO MA 1), each with the components of its own two tuples
		String instance = "(SELECT OID FROM INSTANCESM WHERE SCHEMEOID=" + oid + ")";
		assertEquals(3, column(repository, "SELECT OID FROM I_SM_FOREIGNKEY WHERE INSTANCEOID IN " + instance).size());
		// For each foreign-key instance, counts the components whose from-lexical lies in the
		// instance's from-aggregation and whose to-lexical lies in its to-aggregation. PROG 10
		// gives 1 and each ESAME row gives 2, so the sorted result is 1, 2, 2.
		assertEquals(Arrays.asList("1", "2", "2"), column(repository, "SELECT COUNT(*) FROM I_SM_FOREIGNKEY F, I_SM_COMPONENTOFFOREIGNKEY C,"
				+ " I_SM_LEXICAL A, I_SM_LEXICAL B WHERE C.I_FOREIGNKEYOID=F.OID AND A.OID=C.I_LEXICALFROMOID AND B.OID=C.I_LEXICALTOOID"
				+ " AND A.I_AGGREGATIONOID=F.I_AGGREGATIONFROMOID AND B.I_AGGREGATIONOID=F.I_AGGREGATIONTOOID AND F.INSTANCEOID IN " + instance
				+ " GROUP BY F.OID ORDER BY 1"));
		// Rossi's NULL STIP must be stored as a lexical with a null value, and Bianchi's DOUBLE
		// must be stored as the text 1500.5.
		assertTrue(column(repository, "SELECT L.VALUE FROM I_SM_LEXICAL L, INSTANCESM I WHERE L.INSTANCEOID=I.OID AND I.SCHEMEOID=" + oid)
				.containsAll(Arrays.asList("Rossi", "1500.5", null)));
	}

	/** No foreign key: HSQLDB commits at its ALTER TABLE, which would hide a rollback of the export. */
	@Test
	public void exportsARelationalSchemaAndItsRowsToDB2() throws Exception {
		// A single table with two rows and a primary key only.
		int oid = importRelational("T", "CREATE SCHEMA T", "CREATE TABLE T.DIP (NOME VARCHAR(20) NOT NULL PRIMARY KEY)",
				"INSERT INTO T.DIP VALUES ('Rossi')", "INSERT INTO T.DIP VALUES ('Bianchi')");
		String instance = column(repository, "SELECT OID FROM INSTANCESM WHERE SCHEMEOID=" + oid).get(0);
		// Exports the scheme and its one instance with DB2RelationalExporter into database OUT;
		// the rows are then read back from T.DIP there.
		new ExportController("DB2RelationalExporter", "OUT", "localhost", PORT, "db2admin", "", oid, Integer.parseInt(instance)).run();
		assertEquals(Arrays.asList("Bianchi", "Rossi"), column(db2("OUT"), "SELECT NOME FROM T.DIP ORDER BY NOME"));
	}

	/** The import skips the instance file of another root element (it used to spin on it). */
	@Test(timeout = 60000)
	public void exportsAnXsdSchemaThatImportsBack() throws Exception {
		File dir = Files.createTempDirectory("importexport").toFile();
		// altro.xml has root catalogo, which the schema does not declare, while biblio.xml matches
		// it.
		File xsd = new File(dir, "biblio.xsd"), xml = new File(dir, "biblio.xml"), other = new File(dir, "altro.xml");
		Files.write(xsd.toPath(), XSD.getBytes("UTF-8"));
		Files.write(xml.toPath(), XML.getBytes("UTF-8"));
		Files.write(other.toPath(), "<catalogo><libro><isbn>0</isbn></libro></catalogo>".getBytes("UTF-8"));
		// The controller takes the schema file and a list of instance files; the stored scheme is
		// then found under the name biblio.
		new ImportController(xsd, new ArrayList<File>(Arrays.asList(xml, other))).run();
		String oid = column(repository, "SELECT OID FROM SCHEMESM WHERE NAME='biblio'").get(0);
		String instance = column(repository, "SELECT OID FROM INSTANCESM WHERE SCHEMEOID=" + oid).get(0);

		File xsd2 = new File(dir, "copia.xsd"), xml2 = new File(dir, "copia.xml");
		// Writing to copia.xsd and copia.xml makes the re-import store a second scheme named copia
		// beside biblio.
		new ExportController(xsd2, xml2, Integer.parseInt(oid), Integer.parseInt(instance), "XMLSchemaExporter").run();
		new ImportController(xsd2, new ArrayList<File>(Arrays.asList(xml2))).run();
		String copy = column(repository, "SELECT OID FROM SCHEMESM WHERE NAME='copia'").get(0);
		// Values compare as text, so 120 and 300 sort before the isbns; exactly four values show
		// that the copy holds only the two books.
		assertEquals(Arrays.asList("120", "300", "88-1", "88-2"),
				column(repository, "SELECT L.VALUE FROM I_SM_LEXICAL L, INSTANCESM I WHERE L.INSTANCEOID=I.OID AND I.SCHEMEOID=" + copy + " ORDER BY 1"));
	}

	/** What the object-relational import stores (with its object-oriented part) fits the SM_ tables and loads back. */
	@Test
	public void storesAnObjectRelationalSchemaThatLoadsBack() throws Exception {
		// OIDs from 900 on; the assertions below look rows up by these same numbers.
		ORSchema s = new ORSchema(900, "Ditta");
		ORTable emp = new ORTable(901, "EMP");
		Column dept = new Column(902, "DEPT", "VARCHAR", true, false);
		emp.addColumn(dept);
		ORClass office = new ORClass(903, "Ufficio"), branch = new ORClass(904, "Filiale");
		Field code = new Field(905, "codice", "VARCHAR", false, true);
		office.addField(code);
		office.addReference(new Reference(906, "sede", true, branch));
		// EMP references class Ufficio, while Ufficio references Filiale.
		emp.addORReference(new ORReference(907, "ufficio", true, emp, office));
		ComplexType address = new ComplexType(908, "indirizzo", false, true), street = new ComplexType(909, "via", false, true);
		address.addField(new Field(910, "citta", "VARCHAR", true, false));
		address.addReference(new Reference(911, "ufficio", true, office));
		emp.addComplex(address);
		office.addComplex(new ComplexType(912, "orari", true, true));
		// The Nest links indirizzo to the nested complex type via.
		s.addNest(new Nest(913, "via", address, street));
		OOGeneralization kinds = new OOGeneralization(914, "tipi", false, office);
		kinds.addChild(new OOChild(915, branch));
		s.addOOGeneralization(kinds);
		ForeignKey fk = new ForeignKey(916, "empUfficio", emp, office);
		fk.add(new ComponentOfForeignKey(917, "dept", dept, code));
		s.addForeignKey(fk);
		s.addORTable(emp);
		s.addORClass(office);
		s.addORClass(branch);
		ImportExportPersistence.getInstance().storeSchema(s);
		// Loaded back by the schema's OID 900; the generalization's parent must come back as
		// Ufficio.
		ORSchema back = ImportExportPersistence.getInstance().loadORSchema(900);
		assertEquals("Ufficio", back.getGeneralizations().get(0).getParent().getName());
		// The foreign key runs from table EMP (901) to class Ufficio (903).
		assertEquals(Arrays.asList("903"), column(repository, "SELECT ABSTRACTTOOID FROM SM_FOREIGNKEY WHERE AGGREGATIONFROMOID=901"));
		// citta (910) is the only lexical whose struct is indirizzo (908).
		assertEquals(Arrays.asList("910"), column(repository, "SELECT OID FROM SM_LEXICAL WHERE STRUCTOFATTRIBUTESOID=908"));
		// Three non-stub abstract attributes in OID order: sede (906) to Filiale 904, EMP's
		// ufficio (907) to 903, and indirizzo's ufficio (911) to 903.
		assertEquals(Arrays.asList("904", "903", "903"), column(repository, "SELECT ABSTRACTTOOID FROM SM_ABSTRACTATTRIBUTE WHERE SCHEMEOID=900 AND NOT ISSTUB ORDER BY OID"));
	}

	/** A single foreign-key instance is recorded in the skolem table too (only two or more were). */
	@Test
	public void storesTheSkolemOfTheOnlyForeignKeyInstanceOfAnObjectRelationalInstance() throws Exception {
		// Reduced to one table, one class and one foreign key, with OIDs from 1900 on.
		ORSchema s = new ORSchema(1900, "Reparto");
		ORTable emp = new ORTable(1901, "EMP");
		Column dept = new Column(1902, "DEPT", "VARCHAR", true, false);
		emp.addColumn(dept);
		ORClass office = new ORClass(1903, "Ufficio");
		Field code = new Field(1904, "codice", "VARCHAR", false, true);
		office.addField(code);
		ForeignKey fk = new ForeignKey(1905, "empUfficio", emp, office);
		fk.add(new ComponentOfForeignKey(1906, "dept", dept, code));
		s.addForeignKey(fk);
		s.addORTable(emp);
		s.addORClass(office);
		ImportExportPersistence.getInstance().storeSchema(s);
		// The tuple and the object both hold A1, so exactly one pair matches and one foreign-key
		// instance results.
		ORTuple tuple = new ORTuple(1907, emp);
		tuple.addTupleComponent(new TupleComponent(1908, "A1", dept));
		emp.addORTuple(tuple);
		ORObject room = new ORObject(1909, office);
		room.addValueComponent(new ValueComponent(1910, "A1", code, room));
		office.addORObject(room);
		// Stores the rows after storeSchema has stored the schema they belong to.
		ImportExportPersistence.getInstance().storeInstance(s);
		String instance = "(SELECT OID FROM INSTANCESM WHERE SCHEMEOID=1900)";
		List<String> fkInstances = column(repository, "SELECT OID FROM I_SM_FOREIGNKEY WHERE INSTANCEOID IN " + instance);
		assertEquals(1, fkInstances.size());
		// The _SK table must list the same OIDs as the foreign-key instances, here one.
		assertEquals(fkInstances, column(repository, "SELECT OID FROM I_SM_FOREIGNKEY_SK WHERE INSTANCEOID IN " + instance));
	}

	/**
	 * A key of two fields, whose value matches come in no set order: one foreign-key instance for each pair of elements
	 * (objects, tuples) whose fields all match, with the components of its own two.
	 */
	@Test(timeout = 60000)
	public void pairsTheComponentsOfAForeignKeyByTheirOwners() throws Exception {
		File dir = Files.createTempDirectory("importexport").toFile();
		File xsd = new File(dir, "ateneo.xsd"), xml = new File(dir, "ateneo.xml");
		String fields = "<xs:complexType><xs:sequence><xs:element name=\"dip\" type=\"xs:string\"/>"
				+ "<xs:element name=\"num\" type=\"xs:integer\"/></xs:sequence></xs:complexType>";
		Files.write(xsd.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"ateneo\">"
				+ "<xs:complexType><xs:sequence><xs:element name=\"corso\" maxOccurs=\"unbounded\">" + fields + "</xs:element>"
				+ "<xs:element name=\"esame\" maxOccurs=\"unbounded\">" + fields + "</xs:element></xs:sequence></xs:complexType>"
				+ "<xs:key name=\"corsoKey\"><xs:selector xpath=\"./corso\"/><xs:field xpath=\"dip\"/><xs:field xpath=\"num\"/></xs:key>"
				+ "<xs:keyref name=\"esameRef\" refer=\"corsoKey\"><xs:selector xpath=\"./esame\"/><xs:field xpath=\"dip\"/>"
				+ "<xs:field xpath=\"num\"/></xs:keyref></xs:element></xs:schema>").getBytes("UTF-8"));
		Files.write(xml.toPath(), ("<ateneo><corso><dip>CS</dip><num>1</num></corso><corso><dip>CS</dip><num>2</num></corso>"
				+ "<corso><dip>MA</dip><num>1</num></corso><esame><dip>CS</dip><num>2</num></esame>"
				+ "<esame><dip>MA</dip><num>1</num></esame></ateneo>").getBytes("UTF-8"));
		// The XSD import adds a two-field key and keyref between corso and esame, with the same
		// rows as the relational test.
		new ImportController(xsd, new ArrayList<File>(Arrays.asList(xml))).run();
		String components = "SELECT COUNT(*) FROM I_SM_FOREIGNKEY F, I_SM_COMPONENTOFFOREIGNKEY C, I_SM_LEXICAL A, I_SM_LEXICAL B"
				+ " WHERE C.I_FOREIGNKEYOID=F.OID AND A.OID=C.I_LEXICALFROMOID AND B.OID=C.I_LEXICALTOOID AND F.INSTANCEOID IN"
				+ " (SELECT OID FROM INSTANCESM WHERE SCHEMEOID IN (SELECT OID FROM SCHEMESM WHERE NAME='%s')) AND %s GROUP BY F.OID";
		// Two foreign-key instances, for esame CS 2 and MA 1, each with two components.
		assertEquals(Arrays.asList("2", "2"), column(repository, String.format(components, "ateneo", "1=1")));
		// COALESCE to -1 lets null owner columns on both sides compare equal. Each component's
		// lexicals must then belong to the same from and to element as its instance, whether that
		// element is an abstract or a struct.
		assertEquals(Arrays.asList("2", "2"), column(repository, String.format(components, "ateneo",
				"COALESCE(A.I_ABSTRACTOID,-1)=COALESCE(F.I_ABSTRACTFROMOID,-1) AND COALESCE(A.I_STRUCTOFATTRIBUTESOID,-1)=COALESCE(F.I_STRUCTFROMOID,-1)"
						+ " AND COALESCE(B.I_ABSTRACTOID,-1)=COALESCE(F.I_ABSTRACTTOOID,-1) AND COALESCE(B.I_STRUCTOFATTRIBUTESOID,-1)=COALESCE(F.I_STRUCTTOOID,-1)")));

		// The same pairing built directly as an object-relational schema, with OIDs from 8930 on.
		ORSchema s = new ORSchema(8930, "Esami");
		ORTable exam = new ORTable(8931, "ESAME");
		Column dip = new Column(8932, "DIP", "VARCHAR", true, false), num = new Column(8933, "NUM", "VARCHAR", true, false);
		exam.addColumn(dip);
		exam.addColumn(num);
		ORClass course = new ORClass(8934, "Corso");
		Field dipField = new Field(8935, "dip", "VARCHAR", false, true), numField = new Field(8936, "num", "VARCHAR", false, true);
		course.addField(dipField);
		course.addField(numField);
		ForeignKey fk = new ForeignKey(8937, "esameCorso", exam, course);
		fk.add(new ComponentOfForeignKey(8938, "dip", dip, dipField));
		fk.add(new ComponentOfForeignKey(8939, "num", num, numField));
		s.addForeignKey(fk);
		s.addORTable(exam);
		s.addORClass(course);
		ImportExportPersistence.getInstance().storeSchema(s);
		// A running OID counter: each object or tuple takes one id and each of its two values one
		// more. The three objects use 8940 to 8948 and the two tuples 8949 to 8954.
		int oid = 8940;
		for (String[] row : new String[][] { { "CS", "1" }, { "CS", "2" }, { "MA", "1" } }) {
			ORObject object = new ORObject(oid++, course);
			object.addValueComponent(new ValueComponent(oid++, row[0], dipField, object));
			object.addValueComponent(new ValueComponent(oid++, row[1], numField, object));
			course.addORObject(object);
		}
		for (String[] row : new String[][] { { "CS", "2" }, { "MA", "1" } }) {
			ORTuple tuple = new ORTuple(oid++, exam);
			tuple.addTupleComponent(new TupleComponent(oid++, row[0], dip));
			tuple.addTupleComponent(new TupleComponent(oid++, row[1], num));
			exam.addORTuple(tuple);
		}
		ImportExportPersistence.getInstance().storeInstance(s);
		assertEquals(Arrays.asList("2", "2"), column(repository, String.format(components, "Esami", "1=1")));
		// Here the from side is a table (aggregation) and the to side a class (abstract), so the
		// pairing is checked on those columns.
		assertEquals(Arrays.asList("2", "2"), column(repository, String.format(components, "Esami",
				"A.I_AGGREGATIONOID=F.I_AGGREGATIONFROMOID AND B.I_ABSTRACTOID=F.I_ABSTRACTTOOID")));
	}

	/** An employee's manager is an employee: the class is ordered, not waited for forever. */
	@Test(timeout = 10000)
	public void ordersAClassThatReferencesItself() {
		OOSchema s = new OOSchema(1920, "Personale");
		OOClass emp = new OOClass(1921, "Emp");
		emp.addReference(new Reference(1922, "manager", true, emp));
		s.addOOClass(emp);
		// The one class must come back alone; the ten-second timeout turns an ordering that never
		// ends into a failure.
		assertEquals(Arrays.asList(emp), s.generateHierachy());
		ORSchema or = new ORSchema(1923, "Personale");
		ORClass orEmp = new ORClass(1924, "Emp");
		orEmp.addReference(new Reference(1925, "manager", true, orEmp));
		or.addORClass(orEmp);
		// Copying into an ArrayList of Object lets the returned collection be compared with a
		// plain list by equals.
		assertEquals(Arrays.<Object>asList(orEmp), new ArrayList<Object>(or.generateHierachy()));
	}

	@Test
	public void objectOrientedImportReportsTheStandInError() throws Exception {
		// Creates an empty schema S in database OO for the object-oriented import of s to read.
		db2("OO").createStatement().executeUpdate("CREATE SCHEMA S");
		chooseModel("Object Oriented");
		// Started as a thread, unlike the other imports, so this thread stays free to find and
		// close the error dialog.
		Thread controller = new ImportController("OO", "localhost", PORT, "db2admin", "", "s", false);
		controller.start();
		JOptionPane message = null;
		// Polls up to 100 times at 100 ms, about ten seconds, for a showing JDialog that holds a
		// JOptionPane, keeping its message and disposing of the dialog.
		for (int i = 0; i < 100 && message == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, JOptionPane.class).isEmpty()) {
					message = find((JDialog) w, JOptionPane.class).get(0);
					w.dispose();
				}
		}
		// Waits at most five seconds for the controller to end; the check does not depend on it
		// having ended.
		controller.join(5000);
		// String.valueOf turns a missing dialog into the text null, so the test fails on the
		// assertion instead of with a NullPointerException.
		assertTrue(String.valueOf(message == null ? null : message.getMessage()).contains("Errore nell'import da DB2"));
	}
}
