/*
 * Base for Swing views of an MvcModel: the constructor stores the handler and model, then builds
 * the component once through doCreateView.
 */
package org.synonix.jpf.visualizer.pac.top.views.view;

import java.io.Serializable;

import javax.swing.JComponent;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.MvcModel;

public abstract class AbstractView<M extends MvcModel> implements Serializable {
	
	protected ModelGraphViewHandler mediator;
	
	protected M model;
	
	private JComponent view = null;
	
	public AbstractView(ModelGraphViewHandler mediator, M model) {
		this.mediator = mediator;
		this.model = model;
		// This runs before subclass field initializers, so fields set in doCreateView must not
		// have initializers of their own.
		view = doCreateView();
	}

	public JComponent getView() {
		return view;
	}
	
	public M getModel() {
		return model;
	}

	public void close() {}
	
	protected abstract JComponent doCreateView();
	
}
