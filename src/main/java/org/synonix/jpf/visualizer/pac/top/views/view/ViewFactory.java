/*
 * Abstract factory for the graph view and the per-component views; the mediator handed to them can
 * be replaced after construction, as ModelGraphViewHandler does before building any view.
 */
package org.synonix.jpf.visualizer.pac.top.views.view;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;

public abstract class ViewFactory {

	protected ModelGraphViewHandler mediator;
	
	public ViewFactory(ModelGraphViewHandler mediator) {
		this.mediator = mediator;
	}
	
	public abstract ViewGraph createViewGraph(ModelGraph model);
	
	public abstract ViewComponent createViewComponent(ModelComponent model);

	public ModelGraphViewHandler getMediator() {
		return mediator;
	}

	public void setMediator(ModelGraphViewHandler mediator) {
		this.mediator = mediator;
	}
	
}
