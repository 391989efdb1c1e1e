/*
 * Builds the graph view of a ModelGraph through a JGraphFacade: a vertex for each structural
 * component, an edge for each source, edge and target path, and nested groups following the
 * structural parent-child tree from each root. The facade is kept after construction so clicks,
 * coloring, layout saving and double-click listeners can reach the created graph.
 */
package org.synonix.jpf.visualizer.pac.top.views.view;

import java.awt.Color;
import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Stack;

import javax.swing.JComponent;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.JGraphFacade;
import org.synonix.jpf.visualizer.modelgenview.mvc.view.jgraph.groupable.GroupableJGraph;
import org.synonix.jpf.visualizer.util.Pair;
import org.synonix.jpf.visualizer.util.UnsharedString;

public class ViewGraphJGraph extends ViewGraph implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private JGraphFacade<ModelComponent> graphInfo;

	public ViewGraphJGraph(ModelGraphViewHandler mediator, ModelGraph model) {
		super(mediator, model);
	}
	
	public void addClickEvent(ModelDoubleClickListener clickListener) {
	    graphInfo.addDoubleClickListener(clickListener);
	}

	@Override
	protected JComponent doCreateView() {
		JGraphFacade<ModelComponent> graphBuilder = new JGraphFacade<ModelComponent>();
		
		// create the nodes
		for (ModelComponent m : model) {
			if (m.isStructural()) {
			    boolean isLeaf = !m.isRoot() && m.hasStructuralLeaf();
				graphBuilder.addVertex(m, isLeaf);
			}
		}

		// create the edges
		for (ModelComponent source : model) {
			// Edges are components in the model: a source points to an edge component, which
			// points to its targets, and each such pair becomes one graph edge for that component.
			for (ModelComponent edge : model.getOutModelComponent(source)) {
				for (ModelComponent target : model.getOutModelComponent(edge)) {
					graphBuilder.addEdge(edge, source, target);
				}
			}
		}

		Stack<Pair<ModelComponent, ModelComponent>> groupsToAdd = new Stack<Pair<ModelComponent,ModelComponent>>();
		for (ModelComponent m : model) {
		    if (m.isRoot()) {
		        createGroup(m, groupsToAdd, graphBuilder);
		    }
		}
		
		Set<ModelComponent> groups = new LinkedHashSet<ModelComponent>();
		// Pairs come off the stack in reverse push order, so the deepest child pairs are attached
		// before those of their ancestors.
		while (!groupsToAdd.empty()) {
		    Pair<ModelComponent, ModelComponent> groupToAdd = groupsToAdd.pop();
		    ModelComponent parent = groupToAdd.getFirst();
		    ModelComponent child = groupToAdd.getSecond();
		    graphBuilder.addChildrenLast(parent, child);
		    groups.add(parent);
		}
		
		// Each group gets one more, last child: a filler whose label is a white run of underscores
		// six longer than the group's name text, such as ten for a four-character name, carrying
		// the group's tooltip.
		for (ModelComponent m : groups) {
		    String text = m.getHtmlName().getText();
		    StringBuffer textBuffer = new StringBuffer();
		    textBuffer.setLength(text.length() + 6);
		    for (int i = 0; i < textBuffer.length(); i++) {
		        textBuffer.setCharAt(i, '_');
		    }
		    ModelComponent child = new ModelComponent(new UnsharedString("<font color=white>" + textBuffer.toString() + "</font>"));
		    child.setParent(m);
		    child.setTooltip(m.getTooltip());
		    graphBuilder.addChildrenLast(m, child);
		}

		GroupableJGraph<ModelComponent> jgraph = graphBuilder.getJGraph(model.getId());
		// Kept for addClickEvent, setColor, saveLayout and click; set here because this runs
		// inside the super constructor.
		graphInfo = graphBuilder;
		return jgraph;
	}

	/**
	 * Pushes each structural parent-child pair in depth-first pre-order, a parent's pair before
	 * those below it; non-structural children and their subtrees are skipped. Example: R with
	 * child A with child B pushes (R,A) and then (A,B).
	 */
	private void createGroup(
	        ModelComponent parent,
	        Stack<Pair<ModelComponent, ModelComponent>> groupsToAdd,
	        JGraphFacade<ModelComponent> graphBuilder
	      ) {
	    for (ModelComponent child : parent.getChildrens()) {
	        if (child.isStructural()) {
	            Pair<ModelComponent, ModelComponent> parentChild = new Pair<ModelComponent, ModelComponent>(parent, child);
	            groupsToAdd.push(parentChild);
	            createGroup(child, groupsToAdd, graphBuilder);
	        }
	    }
	}

	@Override
	public void setColor(ModelComponent modelComponent, Color color) {
		graphInfo.getCreatedJGraph().setColor(modelComponent, color);
	}

	public void showException(Exception e) {
		mediator.showException(e);
	}
	
	public void saveLayout() throws IOException {
		graphInfo.saveLayout(model.getId());
	}
	
	@Override
	public String toString() {
		return model.toString();
	}
	
	public void showMessage(String message) {
		mediator.showMessage(message);
	}
	
	public void click() {
		graphInfo.click();
	}
}
