/*
 * Builds a test repository and supplies helpers to drive Swing screens. createRepository creates
 * an in-memory repository with the relational and binary ER examples, sets the rule folder paths
 * and stores the scheme Uni. addInstance then writes an instance straight into the instance
 * tables, keyed on the scheme's own OIDs, and columnValues reads a translated instance back. The
 * GUI helpers share the static messages list: closeDialogs fills it from a daemon thread, and
 * tests drain it with remove(0) after a click has waited for dialogs to close.
 */
package org.synonix.jpf.applyRules;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.synonix.commons.beans.model.Construct;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.persistence.database.InMemoryRepository;
import org.synonix.commons.utils.ModelgenConfigurationManager;
import org.synonix.facade.GeneralManagementFacade;

/**
 * Shared by the Apply Rules tool tests: a fresh repository (with the example models of
 * Initializer --relational --erb) holding the binary ER scheme "Uni" (Student(id), Course(code),
 * Enrolls(Student, Course)), and small helpers to drive the tools' screens.
 */
public class UniFixture {

	/** Messages of the option panes closed by {@link #closeDialogs()}. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Returns the repository root from InMemoryRepository.create. The facade calls in addUniScheme
	 * need the repository to exist first.
	 */
	public static File createRepository(String name) throws Exception {
		File root = InMemoryRepository.create(name, "--relational", "--erb");
		ModelgenConfigurationManager config = ModelgenConfigurationManager.getIstance();
		// The three rule folders are set as relative names in the "paths" section of the
		// configuration.
		config.setProperty("instanceMacroRules", "InstanceMacroRules/", "paths");
		config.setProperty("instanceSimlpeRules", "InstanceSimpleRules/", "paths");
		config.setProperty("complexrules", "complexrules/", "paths");
		addUniScheme();
		return root;
	}

	/** Stores the model scheme "Uni" of the model ERBinarioFULL. */
	public static void addUniScheme() throws Exception {
		GeneralManagementFacade f = GeneralManagementFacade.getInstance();
		// The persistence handler is initialised before the model ERBinarioFULL is looked up.
		f.initPesistenceHandler();
		Model er = f.getModelForName("ERBinarioFULL");
		f.getSchemesLoaded();
		f.newScheme("Uni", er);
		Scheme s = f.getSchemeByName("Uni");
		Construct entity = er.getConstruct("Entita"), attribute = er.getConstruct("AttributoDiEntita");
		Map<Reference, SchemeObject> participants = new HashMap<Reference, SchemeObject>();
		// Each row gives the entity name, the name of its key attribute and the Relazione
		// reference the entity fills: Student fills entita1 and Course fills entita2.
		for (String[] e : new String[][] { { "Student", "id", "entita1" }, { "Course", "code", "entita2" } }) {
			// The entity is added with no properties and no references, then fetched back by name
			// with object(), because the result of addSchemeObject is not used.
			f.addSchemeObject(s, entity, e[0], new HashMap<Property, String>(), new HashMap<Reference, SchemeObject>());
			SchemeObject o = object(s, e[0]);
			Map<Property, String> key = new HashMap<Property, String>();
			// The attribute is marked as a key by setting eChiave to "true", and its entita
			// reference points at the entity just added.
			key.put(attribute.getProperty("eChiave"), "true");
			Map<Reference, SchemeObject> owner = new HashMap<Reference, SchemeObject>();
			owner.put(attribute.getReference("entita"), o);
			f.addSchemeObject(s, attribute, e[1], key, owner);
			participants.put(er.getConstruct("Relazione").getReference(e[2]), o);
		}
		// The relationship is added last, once both entities exist, with both participants in the
		// map.
		f.addSchemeObject(s, er.getConstruct("Relazione"), "Enrolls", new HashMap<Property, String>(), participants);
		f.storeScheme(s);
	}

	private static SchemeObject object(Scheme s, String name) {
		for (SchemeObject o : s.getAbstractConstructs())
			if (o.getName().equals(name))
				return o;
		// Returns null when no abstract construct of s has the given name.
		return null;
	}

	/** Stores, as an import would, instance 0 of super model scheme smOID: s1 enrolled in DB1. */
	public static void addInstance(int smOID) throws Exception {
		Statement st = GeneralManagementFacade.getInstance().getConnection().createStatement();
		// The instance OID is fixed at 0, and every instance row below refers to instance 0.
		st.execute("INSERT INTO InstanceSM(OID, name, schemeOID) VALUES(0, 'UniData', " + smOID + ")");
		// Instance OIDs are the scheme OIDs plus a per-table offset: 100 for abstracts, 200 for
		// attributes, 300 for aggregations. For example, scheme abstract 5 becomes instance
		// abstract 105, and attribute rows find their owner by the same 100 + abstractOID.
		st.execute("INSERT INTO i_SM_ABSTRACT(OID, AbstractOID, instanceOID) SELECT 100 + OID, OID, 0 FROM SM_Abstract WHERE schemeOID = " + smOID);
		st.execute("INSERT INTO i_SM_ATTRIBUTEOFABSTRACT(OID, AttributeOfAbstractOID, instanceOID, value, i_ABSTRACTOID)"
				+ " SELECT 200 + OID, OID, 0, CASEWHEN(name = 'id', 's1', 'DB1'), 100 + abstractOID FROM SM_AttributeOfAbstract WHERE schemeOID = " + smOID);
		// Both participants of the binary aggregation are linked through the same 100 offset used
		// for the abstract instances.
		st.execute("INSERT INTO i_SM_BINARYAGGREGATIONOFABSTRACTS(OID, BinaryAggregationOfAbstractsOID, instanceOID, i_ABSTRACT1OID, i_ABSTRACT2OID)"
				+ " SELECT 300 + OID, OID, 0, 100 + abstract1OID, 100 + abstract2OID FROM SM_BinaryAggregationOfAbstracts WHERE schemeOID = " + smOID);
	}

	/** The values of the columns of the translated instance, as stored, sorted. */
	public static List<String> columnValues(int instanceOID) throws Exception {
		Connection c = GeneralManagementFacade.getInstance().getConnection();
		// Joins the instance values with their scheme attributes to get each column's name, which
		// yields pairs such as "id=s1".
		ResultSet rs = c.createStatement().executeQuery("SELECT S.name, I.value FROM i_SM_ATTRIBUTEOFAGGREGATIONOFLEXICALS I,"
				+ " SM_AttributeOfAggregationOfLexicals S WHERE I.AttributeOfAggregationOfLexicalsOID = S.OID AND I.instanceOID = " + instanceOID);
		List<String> values = new ArrayList<String>();
		while (rs.next())
			values.add(rs.getString(1) + "=" + rs.getString(2));
		// Sorting makes the comparison independent of the order in which the rows are returned.
		Collections.sort(values);
		return values;
	}

	/** The OID of the scheme whose combo label (as the facade writes it) contains the text. */
	public static int oidOf(String[] labels, String text) {
		// Labels are expected to look like "OID: name (model)"; the first label containing the
		// text wins. For example, "12: Uni (ERBinarioFULL)" with the text "Uni (" gives 12.
		for (String l : labels)
			if (l.contains(text))
				return Integer.parseInt(l.substring(0, l.indexOf(':')));
		// The error lists every label, so a failed lookup shows what was offered.
		throw new AssertionError(text + " not in " + java.util.Arrays.toString(labels));
	}

	/** Closes, in the background, every dialog the tools open, keeping the messages shown. */
	public static void closeDialogs() {
		// Every 100 ms the thread checks each showing JDialog, records the message of each option
		// pane inside it, and queues the dialog's dispose on the event thread. Only an interrupt
		// ends the loop.
		Thread t = new Thread() {
			public void run() {
				while (true) {
					for (final Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing()) {
							for (JOptionPane p : find((JDialog) w, JOptionPane.class))
								messages.add(String.valueOf(p.getMessage()));
							SwingUtilities.invokeLater(new Runnable() { public void run() { w.dispose(); } });
						}
					try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}
		};
		// As a daemon thread, it does not keep the JVM alive after the tests end.
		t.setDaemon(true);
		t.start();
	}

	/** Runs an action on the event thread, as a click does, and waits for it (and its dialogs). */
	public static void click(final AbstractButton b) throws Exception {
		// doClick runs on the event thread. If the action opens a modal dialog, invokeAndWait
		// returns only once closeDialogs disposes it, and the sleep gives the closer time to
		// record any later dialog.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { b.doClick(); } });
		Thread.sleep(300);
	}

	/**
	 * Selects the first item whose string form contains the text and throws when none does.
	 */
	public static void select(JComboBox c, String text) {
		for (int i = 0; i < c.getItemCount(); i++)
			if (String.valueOf(c.getItemAt(i)).contains(text)) {
				c.setSelectedIndex(i);
				return;
			}
		throw new AssertionError(text + " not in the combo");
	}

	/**
	 * Matches the button text or the tooltip exactly, which also covers toolbar buttons that have
	 * only a tooltip.
	 */
	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class))
			if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/**
	 * Depth-first search: each component is tested before its children, and every nested container
	 * is searched, so the order follows the component tree.
	 */
	public static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(find((Container) k, type));
		}
		return found;
	}
}
