/*
 * Base for views that render a single ModelComponent, such as the tables shown in tabs and
 * windows.
 */
package org.synonix.jpf.visualizer.pac.top.views.view;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;

public abstract class ViewComponent extends AbstractView<ModelComponent> {

	public ViewComponent(ModelGraphViewHandler mediator, ModelComponent model) {
		super(mediator, model);
	}

}
