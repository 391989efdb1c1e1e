/*
 * Default factory: each component becomes a table view, and the graph becomes a JGraph view whose
 * double-click opens the root of the clicked component in the handler's tabs.
 */
package org.synonix.jpf.visualizer.pac.top.views.view;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;

public class DefaultViewFactory extends ViewFactory {

	/**
	 * The mediator stays null until setMediator is called.
	 */
	public DefaultViewFactory() {
		super(null);
	}

	public DefaultViewFactory(ModelGraphViewHandler mediator) {
		super(mediator);
	}

	@Override
	public ViewComponent createViewComponent(ModelComponent modelComponent) {
		return new ViewComponentJTable(mediator, modelComponent);
	}

	@Override
	public ViewGraph createViewGraph(final ModelGraph modelGraph) {
		// The listener keeps the factory's mediator as it is when the graph is built; a later
		// setMediator does not reach it.
		class OpenTableClickListener implements ModelDoubleClickListener {
			
			private ModelGraphViewHandler mediator;

			public OpenTableClickListener(ModelGraphViewHandler mediator) {
				this.mediator = mediator;
			}

			@Override
			public void doubleClickedPerformed(ModelComponent modelComponent) {
				ModelComponent root = modelComponent.calculateRoot();
				mediator.open(root);
			}
		}
		ModelDoubleClickListener doubleClickAction = new OpenTableClickListener(mediator);
		ViewGraphJGraph viewGraph = new ViewGraphJGraph(mediator, modelGraph);
		viewGraph.addClickEvent(doubleClickAction);
		return viewGraph;
	}

}
