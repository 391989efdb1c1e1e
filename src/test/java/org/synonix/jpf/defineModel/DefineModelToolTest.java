package org.synonix.jpf.defineModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.synonix.jpf.applyRules.UniFixture.*;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.synonix.commons.beans.model.Model;
import org.synonix.commons.persistence.database.InMemoryRepository;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineModel.Dialog.dialogIMPL.NewModelDialog;
import org.synonix.jpf.defineModel.Tree.WorkSpaceTree;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.CloneModelAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.NewModelAction;
import org.synonix.jpf.defineModel.Tree.Popup.PopupActions.StoreModelAction;

/**
 * Define Model on a fresh repository, through the tool's actions: a model entered in the New Model
 * dialog is cached, and Save stores it in the repository with its family; a clone saves its references.
 */
public class DefineModelToolTest {

	/** Name and short name the New Model dialog is filled with. */
	private static volatile String[] names;

	/** In the background: fills the New Model dialog once it shows, and answers Yes to any question. */
	private static void answerDialogs(final String name, final String shortName) {
		names = new String[] { name, shortName };
		Thread t = new Thread() {
			public void run() {
				while (true) {
					for (final Window w : Window.getWindows())
						if (w.isShowing() && w instanceof NewModelDialog)
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									List<JFormattedTextField> fields = find((NewModelDialog) w, JFormattedTextField.class);
									fields.get(0).setText(names[0]);
									fields.get(1).setText(names[1]);
									button((NewModelDialog) w, "Ok").doClick();
								}
							});
						else if (w.isShowing() && w instanceof javax.swing.JDialog)
							for (final JOptionPane p : find((javax.swing.JDialog) w, JOptionPane.class))
								SwingUtilities.invokeLater(new Runnable() {
									public void run() { p.setValue(JOptionPane.YES_OPTION); }
								});
					try { Thread.sleep(200); } catch (InterruptedException e) { return; }
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private static void perform(final javax.swing.Action action) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "")); }
		});
	}

	@Test
	public void newModelIsCachedThenSaved() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		InMemoryRepository.create("defineModel");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					new DefineModelTool();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		answerDialogs("Shop", "SHP");
		perform(NewModelAction.getIstance());
		GeneralManagementFacade facade = GeneralManagementFacade.getInstance();
		assertNotNull(facade.getModelCachedByName("Shop"));

		// a book and its title, which refers to it
		Model shop = facade.getModelCachedByName("Shop");
		facade.addConstructToModel(shop, "Book", facade.getSuperModel().getConstruct("Abstract"));
		facade.addConstructToModel(shop, "Title", facade.getSuperModel().getConstruct("AttributeOfAbstract"));

		// select the new model in the tree, as Save works on the selection
		select("Shop");
		perform(StoreModelAction.getIstance());
		ResultSet rs = facade.getConnection().createStatement().executeQuery("SELECT shortname FROM Model WHERE name = 'Shop'");
		rs.next();
		assertEquals("SHP", rs.getString(1));
		// the family is set with its OID, so the Automatic tool finds it before a restart
		assertNotNull(shop.getFamily());

		// Clone Model: the saved clone keeps the reference of Title to its own Book
		names = new String[] { "Store", "STO" };
		perform(CloneModelAction.getIstance());
		select("Store");
		perform(StoreModelAction.getIstance());
		rs = facade.getConnection().createStatement().executeQuery("SELECT T.name FROM MM_Reference R, MM_Construct O, MM_Construct T"
				+ " WHERE R.ownerConstructOID = O.OID AND R.targetConstructOID = T.OID AND O.modelName = 'Store'");
		rs.next();
		assertEquals("Book", rs.getString(1));
		facade.unLoadModel();
	}

	private static void select(final String modelName) throws Exception {
		final JTree tree = find(WorkSpaceTree.getIstance(), JTree.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int row = 0; row < tree.getRowCount(); row++)
					if (tree.getPathForRow(row).getLastPathComponent().toString().contains(modelName))
						tree.setSelectionRow(row);
			}
		});
	}
}
