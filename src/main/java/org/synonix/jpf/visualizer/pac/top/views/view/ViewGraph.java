/*
 * Base for views of a whole ModelGraph; each subclass must recolor the node of a component, which
 * the handler uses to highlight the open table.
 */
package org.synonix.jpf.visualizer.pac.top.views.view;

import java.awt.Color;
import java.io.Serializable;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;

public abstract class ViewGraph extends AbstractView<ModelGraph> implements Serializable {

	public ViewGraph(ModelGraphViewHandler mediator, ModelGraph model) {
		super(mediator, model);
	}
	
	public abstract void setColor(ModelComponent modelComponent, Color color);

}
