/*
 * Builds one in-memory repository for the whole class by running Initializer with --relational,
 * --erb and --ern. The tests then check what it stored: the super model with its skolem functions
 * and structure tables, the three example models and their families, and the ancestors. They also
 * check that running Initializer again, storing a clashing model or running StructureCreator again
 * leaves the repository consistent. All tests share the handler and database, and JUnit sets no
 * order among them. So each test that changes the repository compares counts it takes itself,
 * within the same test.
 */
package org.synonix.commons.persistence.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.commons.persistence.PersistenceException;
import org.synonix.commons.persistence.PersistenceHandler;
import org.synonix.commons.persistence.PersistenceHandlerFactory;
import org.synonix.facade.GeneralManagementFacade;

public class InitializerTest {

	/**
	 * Set once in createRepository, after InMemoryRepository.create has pointed the configuration
	 * at the new database; every test reads through it.
	 */
	private static PersistenceHandler ph;

	@BeforeClass
	public static void createRepository() throws Exception {
		InMemoryRepository.create("initializer", "--relational", "--erb", "--ern");
		ph = PersistenceHandlerFactory.getPersistenceHandler();
	}

	/**
	 * Moves to the first row and returns the integer in its first column, so it suits only
	 * count(*)-style queries that yield exactly one row.
	 */
	private static int count(String sql) throws Exception {
		ResultSet rs = ph.getConnection().createStatement().executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}

	/** Start Server on an empty database: the repository is built, and a second run adds nothing. */
	@Test
	public void initializesRepositoryOnce() throws Exception {
		assertTrue(ph.isInitialized());
		int functions = count("SELECT count(*) FROM MSM_SkolemFunction");
		int constructs = ph.getSuperModel().getAbstractConstructs().size();
		// self-copy functions of StructureCreator plus the predefined ones
		assertTrue(functions > constructs);
		// A run with no flags on an initialized repository must leave both counts taken just
		// before unchanged.
		Initializer.main(new String[0]);
		assertEquals(functions, count("SELECT count(*) FROM MSM_SkolemFunction"));
		assertEquals(constructs, ph.getSuperModel().getAbstractConstructs().size());
	}

	@Test
	public void storesExampleModels() throws Exception {
		List<String> names = new ArrayList<String>();
		for (Model m : ph.getModels())
			names.add(m.getName());
		assertTrue(names.containsAll(Arrays.asList("RelazionaleFULL", "ERBinarioFULL", "ERNarioFULL")));
		// each joins the family its signature matches, as an imported model does
		for (Model m : ph.getModels())
			if (m.getName().endsWith("FULL"))
				assertNotNull(m.getName(), m.getFamily());
		// The query succeeds only if the table exists; the count of zero shows that storing the
		// example made its tables but loaded no rows into them.
		assertEquals(0, count("SELECT count(*) FROM ERBFULL_Relazione"));
	}

	/** Initializer run again, or a new model under a taken name or short name: refused, and the stored model stays whole. */
	@Test
	public void secondStoreOfAModelIsRefused() throws Exception {
		// Counts the MM_Construct rows joined to RelazionaleFULL through modelOID; it is compared
		// after the refused stores to show that nothing was added or removed.
		String relazionale = "SELECT count(*) FROM MM_Construct C, Model M WHERE C.modelOID = M.OID AND M.name = 'RelazionaleFULL'";
		int models = count("SELECT count(*) FROM Model");
		int constructs = count(relazionale);
		// Storing RelazionaleFULL a second time must not throw out of main, and the counts checked
		// below must stay the same.
		Initializer.main(new String[] { "--relational" });
		// Each clashing model matches the stored one on exactly one of name and short name, so
		// both uniqueness checks are exercised.
		Model sameShortName = new Model(0, "Relazionale2");
		sameShortName.setShortName("RelaFULL");
		Model sameName = new Model(0, "RelazionaleFULL");
		sameName.setShortName("Rela2");
		for (Model taken : Arrays.asList(sameShortName, sameName)) {
			try {
				ph.storeModel(taken);
				fail(taken.getName());
			} catch (PersistenceException expected) {
			}
		}
		assertEquals(models, count("SELECT count(*) FROM Model"));
		assertEquals(constructs, count(relazionale));
		// RelaFULL is the short name the first clashing model tried to take; its Tabella table is
		// still readable and empty after the refused store.
		assertEquals(0, count("SELECT count(*) FROM RelaFULL_Tabella"));
	}

	/** StructureCreator builds the tables of every super model construct, references first. */
	@Test
	public void superModelReferencesFollowTheirTargets() throws Exception {
		List<String> seen = new ArrayList<String>();
		// Relies on getAbstractConstructs listing constructs in creation order: a reference passes
		// only if its target appeared earlier in the list.
		for (Construct c : ph.getSuperModel().getAbstractConstructs()) {
			for (Reference r : c.getReferences())
				assertTrue(c.getName() + "." + r.getName(), seen.contains(r.getTargetConstruct().getName()));
			seen.add(c.getName());
			// The instance-side table name uses the upper-cased construct name, so Nest gives
			// i_SM_NEST_SK; the query throws if any such table is missing.
			assertEquals(0, count("SELECT count(*) FROM i_SM_" + c.getName().toUpperCase() + "_SK"));
		}
	}

	/** Each argument of a predefined skolem function is a column of its target's _SK tables. */
	/** Define Skolem: a deleted function leaves no argument column behind, so it can be stored again. */
	@Test
	public void deletedSkolemFunctionCanBeStoredAgain() throws Exception {
		// initPesistenceHandler is called before the facade's skolem calls, which work on the
		// facade's current function.
		GeneralManagementFacade f = GeneralManagementFacade.getInstance();
		f.initPesistenceHandler();
		// The second pass is the real check: its create, add or store throws if the first
		// create-store-delete cycle left anything behind.
		for (int i = 0; i < 2; i++) {
			f.createNewSkolemFunction("again", "Abstract");
			f.addSkolemArgument("againArg", "integer", "Abstract");
			f.storeSkolemFunction();
			f.deleteSkolemFunction("Abstract", "again");
		}
		assertEquals(0, count("SELECT COUNT(*) FROM MSM_SkolemFunction WHERE name = 'again'"));
	}

	@Test
	public void skolemArgumentsAreSkColumns() throws Exception {
		Model sm = ph.getSuperModel();
		// Fetches a predefined function by its owner construct and name; only the source of its
		// first argument is checked.
		SkolemFunction f = ph.getSkolemFunction(sm, sm.getConstruct("AttributeOfAggregationOfLexicals"), "AttributeOfAggregationOfLexicalsFromKeyAttributeOID_0");
		assertEquals("AttributeOfAbstract", f.getArguments().iterator().next().getSourceConstruct().getName());
		Connection con = ph.getConnection();
		// Both queries only need to run without an SQLException, which shows that keyAttributeOID
		// and relationshipOID are columns of the model-level and instance-level _SK tables alike.
		con.createStatement().executeQuery("SELECT keyAttributeOID, relationshipOID FROM SM_AttributeOfAggregationOfLexicals_SK");
		con.createStatement().executeQuery("SELECT keyAttributeOID, relationshipOID FROM i_SM_ATTRIBUTEOFAGGREGATIONOFLEXICALS_SK");
	}

	@Test
	public void ancestorsHeadTheirFamilies() throws Exception {
		List<Model> ancestors = ph.getAncestors();
		// createRepository's flags lead to exactly three ancestors here.
		assertEquals(3, ancestors.size());
		for (Model ancestor : ancestors) {
			assertTrue(ancestor.isAncestor());
			// getFamilyAncestor, asked with an ancestor's own family OID, must return that same
			// ancestor.
			assertEquals(ancestor.getOID(), ph.getFamilyAncestor(ancestor.getFamilyOid()).getOID());
		}
	}

	/** StructureCreator run again rebuilds the structures of a construct that lost them. */
	@Test
	public void structureCreatorRebuildsMissingTables() throws Exception {
		Connection con = ph.getConnection();
		// Drops all four Nest tables, model and instance, base and _SK; the two counts below
		// succeed only if StructureCreator recreates them.
		for (String table : new String[] { "i_SM_NEST_SK", "i_SM_NEST", "SM_Nest_SK", "SM_Nest" })
			con.createStatement().execute("DROP TABLE " + table);
		StructureCreator.main(new String[0]);
		assertEquals(0, count("SELECT count(*) FROM SM_Nest"));
		assertEquals(0, count("SELECT count(*) FROM i_SM_NEST_SK"));
	}
}
