/*
 * Makes Colonna's "tabella" reference a DESCRIPTION reference and adds c1 and c2 before the table
 * Book. For each column, the row is selected with pick and the Modify action is run. A polling
 * thread answers each dialog by recording the combo's first selection and then choosing Book. The
 * test checks that both columns appear under Book. It then points the columns at each other,
 * refreshes the tree and checks that one tree with both rows remains. Last, it deletes c1 and
 * expects only Book to be left.
 */
package org.synonix.jpf.defineScheme;

import static org.junit.Assert.assertEquals;
import static org.synonix.jpf.applyRules.UniFixture.*;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.Assume;
import org.junit.Test;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.persistence.database.InMemoryRepository;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineScheme.Dialog.dialogIMPL.ModifySchemeObjectDialog;
import org.synonix.jpf.defineScheme.Tree.WorkSpaceTree;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.ModifySchemeObjectAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.RefreshAction;

/**
 * Define Schema: Modifying Object offers an unset reference as unspecified; objects whose
 * DESCRIPTION reference points to a later object are nested under it in the tree, and two
 * objects referencing each other do not wipe the tree out.
 */
public class DefineSchemeTreeTest {

	/**
	 * Runs on the event thread and hands the tree back through a one-element array.
	 */
	private static JTree pick(final String label) throws Exception {
		final JTree[] tree = new JTree[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				RefreshAction.getIstance().actionPerformed(null);
				tree[0] = find(WorkSpaceTree.getIstance(), JTree.class).get(0);
				// getRowCount is read again on each pass, and it grows as rows expand, so nested
				// rows are expanded too.
				for (int row = 0; row < tree[0].getRowCount(); row++)
					tree[0].expandRow(row);
				// If several labels start with the given prefix, the last match stays selected.
				for (int row = 0; row < tree[0].getRowCount(); row++)
					if (tree[0].getPathForRow(row).getLastPathComponent().toString().startsWith(label))
						tree[0].setSelectionRow(row);
			}
		});
		return tree[0];
	}

	@Test
	public void columnsNestUnderTheirLaterTable() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		InMemoryRepository.create("defineSchemeTree", "--relational");
		GeneralManagementFacade f = GeneralManagementFacade.getInstance();
		f.initPesistenceHandler();
		Model rel = f.getModelForName("RelazionaleFULL");
		// This changes the shared model itself, so every Colonna in this run is treated as a
		// description of its table.
		rel.getConstruct("Colonna").getReference("tabella").setType(Reference.ReferenceType.DESCRIPTION);
		f.getSchemesLoaded();
		f.newScheme("Shop", rel);
		Scheme s = f.getSchemeByName("Shop");
		for (String column : new String[] { "c1", "c2" })
			f.addSchemeObject(s, rel.getConstruct("Colonna"), column, new HashMap<Property, String>(), new HashMap<Reference, SchemeObject>());
		f.addSchemeObject(s, rel.getConstruct("Tabella"), "Book", new HashMap<Property, String>(), new HashMap<Reference, SchemeObject>());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					new DefineSchemeTool();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});

		// Modifying Object on each column: the unset reference shows as unspecified, then Book is chosen
		final List<Object> shown = new LinkedList<Object>();
		Thread answer = new Thread() {
			public void run() {
				while (true) {
					for (final Window w : Window.getWindows())
						if (w.isShowing() && w instanceof ModifySchemeObjectDialog)
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// A dialog can be seen on two polls before it closes, so a
									// task posted late checks again and does nothing. This keeps
									// each dialog to a single answer and a single recorded item.
									if (!w.isShowing())
										return;
									JComboBox reference = find((ModifySchemeObjectDialog) w, JComboBox.class).get(0);
									// The selection is recorded before Book is chosen, so it shows
									// how the unset reference was first offered.
									shown.add(reference.getSelectedItem());
									select(reference, "Book");
									button((ModifySchemeObjectDialog) w, "Ok").doClick();
								}
							});
					try { Thread.sleep(200); } catch (InterruptedException e) { return; }
				}
			}
		};
		answer.setDaemon(true);
		answer.start();
		for (String column : new String[] { "c1", "c2" }) {
			pick(column);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() { ModifySchemeObjectAction.getIstance().actionPerformed(null); }
			});
		}
		answer.interrupt();
		// One entry per column; two answers to the same dialog would add a third.
		assertEquals("[(MDM_UNSPECIFIED), (MDM_UNSPECIFIED)]", shown.toString());

		TreeNode book = (TreeNode) pick("Book").getSelectionPath().getLastPathComponent();
		List<String> children = new LinkedList<String>();
		for (int i = 0; i < book.getChildCount(); i++)
			children.add(book.getChildAt(i).toString());
		// Children are matched by their labels, which take the form "name: construct".
		assertEquals(true, children.contains("c1: Colonna") && children.contains("c2: Colonna"));

		// Two columns whose DESCRIPTION references point at each other: the tree survives a refresh
		rel.getConstruct("Colonna").getReference("tabella").setTargetConstruct(rel.getConstruct("Colonna"));
		List<SchemeObject> columns = new LinkedList<SchemeObject>();
		for (SchemeObject o : s.getAbstractConstructs())
			if (o.getName().startsWith("c"))
				columns.add(o);
		// c1 and c2 now reference each other, which forms a cycle for the tree to handle.
		columns.get(0).setReference("tabella", columns.get(1));
		columns.get(1).setReference("tabella", columns.get(0));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { RefreshAction.getIstance().actionPerformed(null); }
		});
		// A refresh that failed on the cycle would leave the workspace without exactly one tree.
		assertEquals("trees in the workspace", 1, find(WorkSpaceTree.getIstance(), JTree.class).size());
		JTree tree = pick("c1");
		List<String> rows = new LinkedList<String>();
		for (int row = 0; row < tree.getRowCount(); row++)
			rows.add(tree.getPathForRow(row).getLastPathComponent().toString());
		assertEquals(true, rows.contains("c1: Colonna") && rows.contains("c2: Colonna"));
		// deleting one of them deletes the other, which depends on it, and only those
		f.deleteSchemeObject(columns.get(0), s);
		// With the ": Tabella" suffix removed, the remaining objects print as [Book], so neither
		// column is left.
		assertEquals("[Book]", s.getAbstractConstructs().toString().replace(": Tabella", ""));
		// The shared facade is reset so that these schemes do not reach other tests.
		f.unLoadSchemes();
	}
}
