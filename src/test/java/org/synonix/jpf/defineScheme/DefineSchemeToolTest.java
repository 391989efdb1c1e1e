/*
 * Adds a table Book to a new scheme Library in a fresh in-memory repository. It then opens
 * DefineSchemeTool, selects the Library row and runs the New SchemeObject action for Colonna.
 * While that runs, a daemon thread checks the windows every 200 ms and fills the dialog once it
 * shows, recording the width of the reference row. The test then checks that the row was laid out
 * and that the new object "title" references Book.
 */
package org.synonix.jpf.defineScheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.synonix.jpf.applyRules.UniFixture.*;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.beans.model.Property;
import org.synonix.commons.beans.model.Reference;
import org.synonix.commons.beans.scheme.Scheme;
import org.synonix.commons.beans.scheme.SchemeObject;
import org.synonix.commons.persistence.database.InMemoryRepository;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineScheme.Dialog.dialogIMPL.AddSchemeObjectDialog;
import org.synonix.jpf.defineScheme.Tree.WorkSpaceTree;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.NewSchemeObjectAction;
import org.synonix.jpf.defineScheme.Tree.Popup.PopupActions.RefreshAction;

/**
 * Define Schema on a fresh repository, through the tool's action New SchemeObject: the object
 * entered in its dialog, with its reference chosen in the laid-out reference row, joins the scheme.
 */
public class DefineSchemeToolTest {

	@Test
	public void newObjectWithReferenceJoinsTheScheme() throws Exception {
		// The test builds real Swing windows, so it is skipped where no display exists.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		InMemoryRepository.create("defineScheme", "--relational");
		final GeneralManagementFacade f = GeneralManagementFacade.getInstance();
		// The persistence handler is started before any model or scheme is read through the
		// facade.
		f.initPesistenceHandler();
		final Model rel = f.getModelForName("RelazionaleFULL");
		// Called before newScheme; its result is not used.
		f.getSchemesLoaded();
		f.newScheme("Library", rel);
		final Scheme s = f.getSchemeByName("Library");
		// Book is created with empty property and reference maps, so the dialog's reference combo
		// has a Tabella to offer.
		f.addSchemeObject(s, rel.getConstruct("Tabella"), "Book", new HashMap<Property, String>(), new HashMap<Reference, SchemeObject>());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					new DefineSchemeTool();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				// Rebuilds the workspace tree from the facade so that a Library row exists to
				// select.
				RefreshAction.getIstance().actionPerformed(null);
				JTree tree = find(WorkSpaceTree.getIstance(), JTree.class).get(0);
				// Every row whose label starts with Library is selected in turn, so the last match
				// stays selected when the action runs.
				for (int row = 0; row < tree.getRowCount(); row++)
					if (tree.getPathForRow(row).getLastPathComponent().toString().startsWith("Library"))
						tree.setSelectionRow(row);
			}
		});

		// fills the dialog once it shows: name, and the reference "tabella" set to Book
		final int[] width = new int[1];
		// The width goes into a one-element array because the anonymous class can only write to an
		// effectively final variable.
		Thread answer = new Thread() {
			public void run() {
				while (true) {
					for (final Window w : Window.getWindows())
						if (w.isShowing() && w instanceof AddSchemeObjectDialog)
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									find((AddSchemeObjectDialog) w, JFormattedTextField.class).get(0).setText("title");
									JComboBox reference = find((AddSchemeObjectDialog) w, JComboBox.class).get(0);
									// This is the width of the combo's parent, the panel holding
									// the reference rows; it stays 0 if that panel was never laid
									// out.
									width[0] = reference.getParent().getWidth();
									select(reference, "Book");
									button((AddSchemeObjectDialog) w, "Ok").doClick();
								}
							});
					// An interrupt during the sleep ends the loop, which is how the test stops
					// this thread.
					try { Thread.sleep(200); } catch (InterruptedException e) { return; }
				}
			}
		};
		// As a daemon, the thread cannot keep the JVM alive if the interrupt never reaches it.
		answer.setDaemon(true);
		answer.start();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// invokeAndWait returns only after actionPerformed returns, so the dialog has been
				// answered before the assertions below.
				new NewSchemeObjectAction(rel.getConstruct("Colonna")).actionPerformed(new ActionEvent(this, 0, ""));
			}
		});
		answer.interrupt();

		// the grid of the reference rows got its size (an unset SpringLayout panel stays 0 x 0)
		assertTrue(width[0] > 0);
		// If no object is named title, this stays null and the assertion at the end fails with a
		// NullPointerException.
		SchemeObject title = null;
		for (SchemeObject o : f.getSchemeByName("Library").getAbstractConstructs())
			if (o.getName().equals("title"))
				title = o;
		assertEquals("Book", title.getReference("tabella").getValue().getName());
		// The facade is a shared instance, so its schemes are unloaded to keep them from reaching
		// other tests.
		f.unLoadSchemes();
	}
}
