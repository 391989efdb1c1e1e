/*
 * Drives Importer and Exporter through their main methods on one in-memory repository, created
 * once for the class. Test XML is built from format templates and written to a temporary
 * directory. Each round-trip test imports a file, exports it by OID, renames it in the exported
 * text and imports it again. It then compares sorted descriptions of the original and the copy
 * that hold names only. The refusal tests go through refused, which needs an exception whose
 * message holds a given phrase, and then check that no partial model, scheme or function was
 * stored. Since the database is shared, every test imports under its own name and short name,
 * because a second import under a taken one is refused.
 */
package org.synonix.commons.persistence.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.beans.scheme.SchemeObjectProperty;
import org.synonix.commons.beans.scheme.SchemeObjectReference;
import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.commons.beans.skolem.SkolemFunctionArgument;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.commons.persistence.database.InMemoryRepository;
import org.synonix.commons.persistence.xml.jaxb.skolemnew.Functions;

/**
 * The command-line jobs of Importer and Exporter on an in-memory repository: each format is
 * imported, exported, renamed and imported again, and the copy must equal the original.
 */
public class ImportExportTest {

	/**
	 * Flat model template with three slots: model name, short name, and the super model construct
	 * that Entita maps to. Putting NoSuchConstruct in the third slot makes the import fail. An
	 * import of it describes as four lines: two constructs, one property and one reference.
	 */
	private static final String FLAT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<model name=\"%s\" shortName=\"%s\">\n"
			+ "  <constructs>\n"
			+ "    <construct name=\"Entita\"><mappingToConstruct name=\"%s\"/></construct>\n"
			+ "    <construct name=\"AttributoDiEntita\"><mappingToConstruct name=\"AttributeOfAbstract\"/></construct>\n"
			+ "  </constructs>\n"
			+ "  <properties>\n"
			+ "    <property name=\"ammetteNullo\" belongingTo=\"AttributoDiEntita\" type=\"booleano\">\n"
			+ "      <mappingToProperty name=\"isNullable\" belongingTo=\"AttributeOfAbstract\" type=\"bit\"/></property>\n"
			+ "  </properties>\n"
			+ "  <references>\n"
			+ "    <reference name=\"entita\" belongingTo=\"AttributoDiEntita\" targeting=\"Entita\" type=\"description\">\n"
			+ "      <mappingToReference name=\"abstractOID\" belongingTo=\"AttributeOfAbstract\" targeting=\"Abstract\" type=\"description\"/></reference>\n"
			+ "  </references>\n"
			+ "</model>\n";

	/**
	 * Nested model format: properties and references sit inside their construct and name meta
	 * items instead of using belongingTo mappings. Tabella comes before Colonna, which references
	 * it.
	 */
	private static final String NESTED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<model name=\"RelazionaleMini\" shortName=\"RELM\">\n"
			+ "  <constructs>\n"
			+ "    <construct name=\"Tabella\"><metaConstruct name=\"Aggregation\"/><properties/><references/></construct>\n"
			+ "    <construct name=\"Colonna\">\n"
			+ "      <metaConstruct name=\"Lexical\"/>\n"
			+ "      <properties><property name=\"ammetteNullo\"><metaProperty name=\"isNullable\"/></property></properties>\n"
			+ "      <references><reference name=\"tabella\" to=\"Tabella\"><metaReference name=\"aggregationOID\"/></reference></references>\n"
			+ "    </construct>\n"
			+ "  </constructs>\n"
			+ "</model>\n";

	/** Matricola references Studente, which comes later in the file. */
	private static final String SCHEME = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<scheme name=\"UniversitaMini\" model=\"ERS\">\n"
			+ "  <objects>\n"
			+ "    <schemeobject key=\"2\" construct=\"AttributoDiEntita\" name=\"Matricola\">\n"
			+ "      <properties><property name=\"ammetteNullo\" value=\"false\"/></properties>\n"
			+ "      <references><reference name=\"entita\" value=\"%s\" type=\"description\"/></references>\n"
			+ "    </schemeobject>\n"
			+ "    <schemeobject key=\"1\" construct=\"Entita\" name=\"Studente\"><properties/><references/></schemeobject>\n"
			+ "  </objects>\n"
			+ "</scheme>\n";

	/**
	 * Skolem file wrapper in the skolemNew namespace; its slot takes one or more FUNCTION blocks
	 * joined together.
	 */
	private static final String SKOLEM = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<Q1:functions xmlns:Q1=\"http://commons.synonix.org/persistence/xml/jaxb/skolemNew\">\n"
			+ "%s"
			+ "</Q1:functions>\n";

	/** Each argument adds a column to the target's _SK table, so it is named after its function. */
	private static final String FUNCTION = "  <Q1:function name=\"%1$s\" targetConstruct=\"Abstract\">\n"
			+ "    <Q1:arguments><Q1:argument name=\"%1$sarg\" type=\"integer\" sourceConstruct=\"Abstract\"/></Q1:arguments>\n"
			+ "  </Q1:function>\n";

	/**
	 * Temporary directory for every written and exported file; each test uses its own file names.
	 */
	private static File dir;
	private static PersistenceHandler ph;

	@BeforeClass
	public static void createRepository() throws Exception {
		InMemoryRepository.create("xml");
		ph = PersistenceHandlerFactory.getPersistenceHandler("DBHandler");
		dir = Files.createTempDirectory("xml").toFile();
	}

	/**
	 * Writes the XML as UTF-8 under dir, replacing a file of the same name, and returns the path
	 * to hand to Importer.
	 */
	private static String write(String name, String xml) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Finds a model by name in the getModels list and returns getModel for its OID. It returns
	 * null when no name matches, which the refusal tests use to show that nothing was stored.
	 */
	private static Model model(String name) throws Exception {
		for (Model m : ph.getModels())
			if (m.getName().equals(name))
				return ph.getModel(m.getOID());
		return null;
	}

	private static Scheme scheme(String name) throws Exception {
		for (Scheme s : ph.getSchemes())
			if (s.getName().equals(name))
				return ph.getScheme(s.getOID());
		return null;
	}

	/** What a model says, names only, in a fixed order. */
	private static List<String> describe(Model m) {
		List<String> lines = new ArrayList<String>();
		for (Construct c : m.getAbstractConstructs()) {
			// Records only the first super model construct that a construct maps to.
			lines.add(c.getName() + " -> " + ((Construct) c.getSuperModelConstructs().iterator().next()).getName());
			for (Property p : c.getProperties())
				lines.add(c.getName() + "." + p.getName() + ":" + p.getType() + " -> " + p.getMetaInfo().getName());
			for (Reference r : c.getReferences())
				lines.add(c.getName() + "." + r.getName() + " to " + r.getTargetConstruct().getName() + " -> " + r.getMetaInfo().getName());
		}
		// Sorting removes any dependence on the order in which the handler returns constructs,
		// properties and references, so an original and its re-imported copy compare equal.
		Collections.sort(lines);
		return lines;
	}

	private static List<String> describe(Scheme s) {
		List<String> lines = new ArrayList<String>();
		for (SchemeObject o : s.getAbstractConstructs()) {
			lines.add(o.getName() + ":" + o.getMetaInfo().getName());
			for (SchemeObjectProperty p : o.getProperties())
				lines.add(o.getName() + "." + p.getMetaInfo().getName() + "=" + p.getValue());
			for (SchemeObjectReference r : o.getReferences())
				lines.add(o.getName() + "." + r.getMetaInfo().getName() + "=" + (r.getValue() == null ? null : r.getValue().getName()));
		}
		Collections.sort(lines);
		return lines;
	}

	/**
	 * Passes only if Importer.main throws and the message contains expected. The AssertionError
	 * from fail is an Error, not an Exception, so it escapes the catch and fails the test.
	 */
	private static void refused(String expected, String... importerArgs) {
		try {
			Importer.main(importerArgs);
			fail("imported");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains(expected));
		}
	}

	@Test
	public void flatModelRoundTrip() throws Exception {
		Importer.main(new String[] { "--model", write("flat.xml", String.format(FLAT, "EntitaRelazioneMini", "ERM", "Abstract")) });
		Model original = model("EntitaRelazioneMini");
		// Entita, AttributoDiEntita, its ammetteNullo property and its entita reference.
		assertEquals(4, describe(original).size());

		String out = new File(dir, "flat-out.xml").getPath();
		// Arguments are the format flag, the model OID as text and the output path.
		Exporter.main(new String[] { "--model", String.valueOf(original.getOID()), out });
		// Name and short name are changed because a second import under either is refused. The
		// short name is matched with its quotes, so only the exact attribute value ERM is
		// replaced.
		String copy = read(out).replace("EntitaRelazioneMini", "CopiaMini").replace("\"ERM\"", "\"ERMC\"");
		Importer.main(new String[] { "--model", write("flat-copy.xml", copy) });
		assertEquals(describe(original), describe(model("CopiaMini")));
	}

	@Test
	public void nestedModelRoundTrip() throws Exception {
		Importer.main(new String[] { "--nestedmodel", write("nested.xml", NESTED) });
		Model original = model("RelazionaleMini");
		assertTrue(describe(original).contains("Colonna.tabella to Tabella -> aggregationOID"));

		String out = new File(dir, "nested-out.xml").getPath();
		Exporter.main(new String[] { "--nestedmodel", String.valueOf(original.getOID()), out });
		String copy = read(out).replace("RelazionaleMini", "CopiaNested").replace("\"RELM\"", "\"RELC\"");
		Importer.main(new String[] { "--nestedmodel", write("nested-copy.xml", copy) });
		assertEquals(describe(original), describe(model("CopiaNested")));
	}

	@Test
	public void nestedModelMayListAReferencedConstructLater() throws Exception {
		String tabella = "    <construct name=\"Tabella\"><metaConstruct name=\"Aggregation\"/><properties/><references/></construct>\n";
		// Removes Tabella's construct and puts it back just before the closing constructs tag.
		// Colonna's reference then names a construct that has not yet been read.
		String later = NESTED.replace(tabella, "").replace("  </constructs>", tabella + "  </constructs>");
		Importer.main(new String[] { "--nestedmodel", write("later.xml", later.replace("RelazionaleMini", "TabellaDopo").replace("\"RELM\"", "\"RELD\"")) });
		assertTrue(describe(model("TabellaDopo")).contains("Colonna.tabella to Tabella -> aggregationOID"));
	}

	@Test
	public void schemeRoundTrip() throws Exception {
		// Short name ERS matches the model attribute of SCHEME, which ties the scheme to this
		// model.
		Importer.main(new String[] { "--model", write("ers.xml", String.format(FLAT, "ModelloScheme", "ERS", "Abstract")) });
		// as in a later run: the model is read back from the database
		PersistenceHandlerFactory.resetCache();
		// Key 1 makes Matricola's entita reference point to Studente, which the file lists after
		// Matricola.
		Importer.main(new String[] { "--scheme", write("scheme.xml", String.format(SCHEME, "1")) });
		Scheme original = scheme("UniversitaMini");
		assertTrue(describe(original).contains("Matricola.entita=Studente"));

		String out = new File(dir, "scheme-out.xml").getPath();
		Exporter.main(new String[] { "--scheme", String.valueOf(original.getOID()), out });
		// Only the scheme name changes; the model attribute stays ERS, so the copy belongs to the
		// same model.
		Importer.main(new String[] { "--scheme", write("scheme-copy.xml", read(out).replace("UniversitaMini", "CopiaScheme")) });
		assertEquals(describe(original), describe(scheme("CopiaScheme")));
	}

	/**
	 * One line per argument, so a function with no arguments adds nothing to the description.
	 */
	private static List<String> describe(Collection<SkolemFunction> functions) {
		List<String> lines = new ArrayList<String>();
		for (SkolemFunction f : functions)
			for (SkolemFunctionArgument a : f.getArguments())
				lines.add(f.getOwnerConstruct().getName() + "." + f.getName() + "(" + a.getName() + ":" + a.getType() + " of "
						+ a.getSourceConstruct().getName() + ")");
		Collections.sort(lines);
		return lines;
	}

	/**
	 * The export holds every function of the repository, so it can only be read back, not stored
	 * again (see skolemFileWithADuplicateStoresNothing).
	 */
	@Test
	public void skolemRoundTrip() throws Exception {
		// The function and its argument carry a name no other test uses, since each argument
		// becomes a column of Abstract's _SK table.
		Importer.main(new String[] { "--skolem", write("skolem.xml", String.format(SKOLEM, String.format(FUNCTION, "SKROUND"))) });
		assertTrue(describe(ph.getSkolemFunctions()).contains("Abstract.SKROUND(SKROUNDarg:integer of Abstract)"));

		String out = new File(dir, "skolem-out.xml").getPath();
		Exporter.main(new String[] { "--skolem", out });
		// Reads the export back with JAXB on the skolemnew package and converts it with
		// XML2SkolemFunctions without storing anything. The repository's whole function set must
		// then equal what the file holds.
		Functions read = (Functions) JAXBContext.newInstance("org.synonix.commons.persistence.xml.jaxb.skolemnew",
				Functions.class.getClassLoader()).createUnmarshaller().unmarshal(new File(out));
		assertEquals(describe(ph.getSkolemFunctions()), describe(Importer.XML2SkolemFunctions(read)));
	}

	@Test
	public void secondImportOfAModelIsRefused() throws Exception {
		String file = write("twice.xml", String.format(FLAT, "DueVolte", "DV", "Abstract"));
		Importer.main(new String[] { "--model", file });
		// Taken after the first import, so the check below shows that the refused second import
		// adds no model.
		int models = ph.getModels().size();
		refused("already exists", "--model", file);
		assertEquals(models, ph.getModels().size());
	}

	@Test
	public void unknownSuperModelConstructIsRefused() throws Exception {
		// NoSuchConstruct fills the mapping slot of Entita, so the import is refused before any
		// model named Sconosciuto is stored.
		refused("does not exist in the super model", "--model",
				write("unknown.xml", String.format(FLAT, "Sconosciuto", "SC", "NoSuchConstruct")));
		assertNull(model("Sconosciuto"));

		// a column named primary is refused by the database after the first construct's tables
		// are made: nothing is left, so the corrected file imports
		String corrected = String.format(FLAT, "Primario", "PRI", "Abstract");
		// The failing and corrected files differ only in that property name and share the name
		// Primario and short name PRI. The later import succeeds only if the failed one left
		// neither of them taken.
		refused("requires KEY", "--model", write("primary.xml", corrected.replace("\"ammetteNullo\"", "\"primary\"")));
		assertNull(model("Primario"));
		Importer.main(new String[] { "--model", write("corrected.xml", corrected) });
		assertEquals(4, describe(model("Primario")).size());
		// Exactly two MM_Construct rows, Entita and AttributoDiEntita, with none left over from
		// the failed attempt.
		ResultSet constructs = ph.getConnection().createStatement().executeQuery("SELECT count(*) FROM MM_Construct WHERE modelName = 'Primario'");
		constructs.next();
		assertEquals(2, constructs.getInt(1));
	}

	@Test
	public void schemeReferenceToMissingObjectIsRefused() throws Exception {
		Importer.main(new String[] { "--model", write("ersm.xml", String.format(FLAT, "ModelloMancante", "ERSM", "Abstract")) });
		// Key 9 matches no object in the file, so the entita reference cannot be resolved. The
		// model and scheme names are also changed so that this file uses ModelloMancante and
		// clashes with no other test.
		refused("unfulfilled dependencies", "--scheme",
				write("missing.xml", String.format(SCHEME, "9").replace("\"ERS\"", "\"ERSM\"").replace("UniversitaMini", "Mancante")));
		assertNull(scheme("Mancante"));
	}

	/** A file holding an existing function stores none of its functions. */
	@Test
	public void skolemFileWithADuplicateStoresNothing() throws Exception {
		Importer.main(new String[] { "--skolem", write("first.xml", String.format(SKOLEM, String.format(FUNCTION, "SKFIRST"))) });
		// SKNEW comes before the duplicate SKFIRST in the file, so its absence afterwards shows
		// that the whole file is rejected, not stored up to the failing function.
		refused("already exists", "--skolem",
				write("dup.xml", String.format(SKOLEM, String.format(FUNCTION, "SKNEW") + String.format(FUNCTION, "SKFIRST"))));
		assertNotNull(ph.getSkolemFunction(ph.getSuperModel(), ph.getSuperModel().getConstruct("Abstract"), "SKFIRST"));
		assertNull(ph.getSkolemFunction(ph.getSuperModel(), ph.getSuperModel().getConstruct("Abstract"), "SKNEW"));
	}
}
