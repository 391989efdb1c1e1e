/*
 * Builds a small nested ModelGraph and displays it. main creates components, nests them into a
 * tree with addChildren and registers some of them with addVertex. It then links pairs with
 * labelled connections and hands the graph to a ViewGraphJGraph, whose view is shown in a
 * scrolling frame. The components not passed to addVertex are attached only as children of other
 * components, and two connections end at one of those, the visited-places group.
 */
package org.synonix.jpf.visualizer.test;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;
import org.synonix.jpf.visualizer.pac.top.views.view.ViewGraph;
import org.synonix.jpf.visualizer.pac.top.views.view.ViewGraphJGraph;
import org.synonix.jpf.visualizer.util.HtmlString;

public class ModelTest {

	public static void main(String[] args) {
		ModelGraph graph = new ModelGraph("prova", "id");
		
		ModelComponent mario = new ModelComponent("Mario");
		mario.setTooltip(new HtmlString("Il piu' bello del mondo"));
		graph.addVertex(mario);
		ModelComponent lucia = new ModelComponent("Lucia");
		graph.addVertex(lucia);

		ModelComponent roma = new ModelComponent("Roma");
		ModelComponent napoli = new ModelComponent("Napoli");
		ModelComponent italia = new ModelComponent("Italia");
		// Nesting is built bottom-up: leaves are attached to their group first, groups to a higher
		// group, and that group finally to a registered vertex.
		italia.addChildren(roma);
		italia.addChildren(napoli);
		
		ModelComponent parigi = new ModelComponent("Parigi");
		ModelComponent barcellona = new ModelComponent("Barcellona");
		ModelComponent estero = new ModelComponent("Estero");
		estero.addChildren(parigi);
		estero.addChildren(barcellona);
		
		ModelComponent posti = new ModelComponent("Posti Visitati");
		posti.addChildren(italia);
		posti.addChildren(estero);
		
		ModelComponent canto = new ModelComponent("Canto");
		ModelComponent ballo = new ModelComponent("Ballo");
		ModelComponent passioni = new ModelComponent("Passioni");
		passioni.addChildren(canto);
		passioni.addChildren(ballo);
		
		// This component is registered as its own vertex and later also made a child of the world
		// group, so it is reachable both directly and through nesting.
		ModelComponent ungrouped = new ModelComponent("Ungrouped");
		graph.addVertex(ungrouped);
		
		ModelComponent marioWorld = new ModelComponent("MarioWorld");
		graph.addVertex(marioWorld);
		
		marioWorld.addChildren(posti);
		marioWorld.addChildren(passioni);
		marioWorld.addChildren(ungrouped);
		
		// One registered vertex becomes a child of another, on top of the labelled connection
		// added between the same pair below.
		mario.addChildren(lucia);
		
		graph.addConnection(mario, lucia, "coppia");		
		graph.addConnection(mario, ungrouped, "ungroupedEdge");		
		graph.addConnection(mario, marioWorld, "possiede");	
		graph.addConnection(mario, posti, "posti");
		graph.addConnection(lucia, marioWorld, "pos22siede22");
		graph.addConnection(lucia, posti, "po22sti22");
		
		ViewGraph viewGraph = new ViewGraphJGraph(null, graph);
		
		// The view is requested only after the vertices, children and connections above have all
		// been added.
		JComponent view = viewGraph.getView();
		
		
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new JScrollPane(view));
		frame.pack();
		frame.setVisible(true);
	}
}
