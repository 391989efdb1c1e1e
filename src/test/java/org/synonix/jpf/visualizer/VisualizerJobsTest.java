package org.synonix.jpf.visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JInternalFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.junit.BeforeClass;
import org.junit.Test;
import org.synonix.facade.GeneralManagementFacade;
import org.synonix.jpf.applyRules.UniFixture;
import org.synonix.jpf.visualizer.debugger.SkolemHelper;
import org.synonix.jpf.visualizer.facade.VisualizerFacade;
import org.synonix.jpf.visualizer.modelgenview.modelgen.AbstractModelGenBuilderFacade;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;
import org.synonix.jpf.visualizer.pac.TopLevelPAC;
import org.synonix.jpf.visualizer.pac.actions.BackAction;
import org.synonix.jpf.visualizer.pac.top.debug.LinksShowClickEvent;
import org.synonix.jpf.visualizer.pac.top.views.view.ViewGraphJGraph;
import org.synonix.jpf.visualizer.util.Pair;

/**
 * The two jobs of the tool on a repository holding the ER scheme Uni, its super model copy and an
 * instance of it: View (tree, graph, history) and the linking step of Debug on the schemes a real
 * rule creates.
 */
public class VisualizerJobsTest {

	private static int smUni;

	@BeforeClass
	public static void repository() throws Exception {
		UniFixture.createRepository("visualizer");
		GeneralManagementFacade f = GeneralManagementFacade.getInstance();
		f.copyScheme("model", f.getSchemeByName("Uni").getOID(), null);
		smUni = UniFixture.oidOf(f.populateCmbScheme("superModel"), "Uni (");
		UniFixture.addInstance(smUni);
	}

	@Test
	public void viewShowsTheSelectedSchemeAndGoesBack() throws Exception {
		final JTree[] tree = new JTree[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// as the tool does: the controller decorates its internal frame
				TopLevelPAC.setParent(new JInternalFrame());
				tree[0] = UniFixture.find(TopLevelPAC.getInstance().getView(), JTree.class).get(0);
			}
		});
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree[0].getModel().getRoot();
		final DefaultMutableTreeNode uni = node(root, "Uni");
		final DefaultMutableTreeNode er = node(root, "ERBinarioFULL");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the super model (the root), whose tables list the super model scheme copied from Uni
				tree[0].setSelectionPath(new TreePath(root.getPath()));
				tree[0].setSelectionPath(new TreePath(uni.getPath()));
				tree[0].setSelectionPath(new TreePath(er.getPath()));
			}
		});
		assertTrue(BackAction.sharedInstance.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				BackAction.sharedInstance.actionPerformed(null);
			}
		});
		assertEquals(uni, tree[0].getSelectionPath().getLastPathComponent());
		// the graph of the scheme: one vertex per scheme object
		List<String> vertices = new ArrayList<String>();
		for (JGraph graph : UniFixture.find(TopLevelPAC.getInstance().getView(), JGraph.class))
			for (Object cell : graph.getRoots())
				if (cell instanceof DefaultGraphCell && ((DefaultGraphCell) cell).getUserObject() instanceof ModelComponent)
					vertices.add(String.valueOf(((ModelComponent) ((DefaultGraphCell) cell).getUserObject()).getInfo()));
		assertTrue(vertices.toString(), vertices.toString().contains("Student") && vertices.toString().contains("Enrolls"));
		// an attribute (a description reference) is drawn inside its entity
		assertFalse(vertices.toString(), vertices.contains("id"));
		// the instance shows the values of its attributes
		final DefaultMutableTreeNode data = node(uni, "UniData");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tree[0].setSelectionPath(new TreePath(data.getPath()));
			}
		});
		List<String> shown = new ArrayList<String>();
		for (JGraph graph : UniFixture.find(TopLevelPAC.getInstance().getView(), JGraph.class))
			for (Object cell : graph.getDescendants(graph.getRoots()))
				if (cell instanceof DefaultGraphCell && ((DefaultGraphCell) cell).getUserObject() instanceof ModelComponent)
					shown.add(((ModelComponent) ((DefaultGraphCell) cell).getUserObject()).getHtmlName().getText());
		assertTrue(shown.toString(), shown.toString().contains("s1"));
	}

	@Test
	public void debugLinksTheTablesToTheirEntities() throws Exception {
		// the first step of the shipped rule, as the debugger applies it
		GeneralManagementFacade.getInstance().applySchemeRules(new String[] { "ERBin2Rel.txt" }, "UniDebug", smUni,
				GeneralManagementFacade.getInstance().getSuperModelSchema(smUni).getMetaInfo().getOID());
		MultiDirectionAbstractStructure source = null, target = null;
		for (MultiDirectionAbstractStructure s : AbstractModelGenBuilderFacade.reload().getSuperModel().getChildrens()) {
			if (s.getOID() == smUni)
				source = s;
			else if ("UniDebug".equals(s.getName()))
				target = s;
		}
		assertNotNull(target);
		int tables = 0;
		for (AbstractConstruct table : target.getAbstractConstructs()) {
			// as the debugger does, for every target construct
			Pair<Collection<AbstractConstruct>, AbstractConstruct> links = SkolemHelper.calculateLinks(table, source.getAbstractConstructs());
			table.setWeakLinks(links.getFirst());
			table.setHardLink(links.getSecond());
			if (!table.getRootBaseInfo().getName().equals("AggregationOfLexicals"))
				continue;
			// every table comes from its entity or relationship, and from nothing else
			assertEquals(table.getName() + " " + links.getFirst(), 1, links.getFirst().size());
			assertEquals(table.getName(), links.getSecond().getName());
			tables++;
		}
		assertEquals(3, tables);
		// the colours of a double click on the table Student: its entity green, nothing yellow
		ViewGraphJGraph sourceView = VisualizerFacade.createView(source), targetView = VisualizerFacade.createView(target);
		Map<AbstractConstruct, ModelComponent> sourceInfo = new LinkedHashMap<AbstractConstruct, ModelComponent>();
		for (ModelComponent v : ((ModelGraph) sourceView.getModel()).getVertices())
			if (v.getInfo() instanceof AbstractConstruct)
				sourceInfo.put((AbstractConstruct) v.getInfo(), v);
		ModelComponent student = null;
		for (ModelComponent v : ((ModelGraph) targetView.getModel()).getVertices())
			if (v.getInfo() instanceof AbstractConstruct && ((AbstractConstruct) v.getInfo()).getName().equals("Student"))
				student = v;
		Pair<ModelComponent, Set<ModelComponent>> colours = new LinksShowClickEvent(sourceView, targetView, sourceInfo).saveDoubleClickAction(student);
		assertEquals("Student", ((AbstractConstruct) colours.getFirst().getInfo()).getName());
		assertTrue(colours.getSecond().toString(), colours.getSecond().isEmpty());
	}

	private static DefaultMutableTreeNode node(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (child.getUserObject().toString().equals(name))
				return child;
		}
		throw new AssertionError(name);
	}
}
