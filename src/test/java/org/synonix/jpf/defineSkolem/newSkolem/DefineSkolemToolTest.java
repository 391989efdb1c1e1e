package org.synonix.jpf.defineSkolem.newSkolem;

import static org.junit.Assert.assertEquals;
import static org.synonix.jpf.applyRules.UniFixture.*;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.synonix.commons.beans.skolem.SkolemFunction;
import org.synonix.commons.beans.skolem.SkolemFunctionArgument;
import org.synonix.commons.persistence.database.InMemoryRepository;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.defineSkolem.ManagementSkolemTool;
import org.synonix.jpf.defineSkolem.table.SkolemTable;
import org.synonix.jpf.defineSkolem.table.filter.FilterTable;

/**
 * Define Skolem on a fresh repository, through the tool's screen: a function begun in a panel that
 * is then closed must not lend its arguments to the next one; the table filter follows the name typed;
 * the exported functions import into a fresh repository.
 */
public class DefineSkolemToolTest {

	private ManagementSkolemTool tool;

	/** Closes the message dialogs the tool shows, keeping their messages, until interrupted. */
	private final Thread closer = new Thread() {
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

	private void showTool() throws Exception {
		InMemoryRepository.create("defineSkolem");
		closer.setDaemon(true);
		closer.start();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					tool = new ManagementSkolemTool();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				JDesktopPane desktop = new JDesktopPane();
				desktop.add(tool);
				JFrame frame = new JFrame();
				frame.setContentPane(desktop);
				frame.setSize(1200, 900);
				frame.setVisible(true);
			}
		});
	}

	/** Opens the panel, chooses Abstract, names the function and adds one integer argument of Abstract. */
	private PanelNewSkolem begin(final String function, final String argument) throws Exception {
		final PanelNewSkolem p = PanelNewSkolem.getInstance(tool);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tool.addPanelNewSkolem();
				p.cmbConstruct.setSelectedItem("Abstract");
				type(p.txtFunctionName, function);
				type(p.txtArgumentName, argument);
				// the source construct of the argument: the third combo of the panel
				find(p, JComboBox.class).get(2).setSelectedItem("Abstract");
			}
		});
		click(p.btnArgumentOk);
		return p;
	}

	private static void type(JTextField field, String text) {
		field.setText(text);
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
	}

	@Test
	public void closedPanelLeavesNoArgumentsToTheNextFunction() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		showTool();
		click(begin("left", "a").btnClosePanel);
		PanelNewSkolem p = begin("myKey", "b");
		messages.clear();
		click(p.btnSaveFunction);
		closer.interrupt();
		assertEquals("Insert successfully", messages.get(0));

		List<String> arguments = new ArrayList<String>();
		for (SkolemFunction f : GeneralManagementFacade.getInstance().getSkolemFunctions())
			if (f.getName().equals("myKey"))
				for (SkolemFunctionArgument a : f.getArguments())
					arguments.add(a.getName());
		assertEquals("[b]", arguments.toString());

		// the filter keeps the functions whose name starts with the text typed
		final JTextField filterText = find(FilterTable.getInstance(), JTextField.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				type(filterText, "MYK");
			}
		});
		assertEquals(1, SkolemTable.getInstance().getTable().getRowCount());
		assertEquals("myKey", SkolemTable.getInstance().getTable().getValueAt(0, 0));

		// Export writes the user's functions only, so its file imports into a fresh repository
		File exported = File.createTempFile("skolem", ".xml");
		Files.write(exported.toPath(), GeneralManagementFacade.getInstance().getXmlSkolemFunctions().getBytes(StandardCharsets.UTF_8));
		InMemoryRepository.create("freshSkolem");
		List<String> imported = new ArrayList<String>();
		for (SkolemFunction f : GeneralManagementFacade.getInstance().importSkolemFunctions(exported.getPath()))
			imported.add(f.getName());
		assertEquals("[myKey]", imported.toString());
	}
}
