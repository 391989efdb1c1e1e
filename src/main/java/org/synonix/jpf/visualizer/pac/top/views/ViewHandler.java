package org.synonix.jpf.visualizer.pac.top.views;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.synonix.jpf.visualizer.modelgenview.ModelGenBuilder;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;
import org.synonix.jpf.visualizer.pac.top.ViewsHandler;
import org.synonix.jpf.visualizer.pac.top.views.view.ModelGraphViewHandler;

/**
 * Il controllore di un nodo dell'albero: costruisce il grafo della struttura con le sue tabelle e
 * inoltra finestre e messaggi al ViewsHandler.
 */
public class ViewHandler {

	private ViewsHandler mediator;

	private ModelGraphViewHandler modelGraphViewHandler;

	public ViewHandler(ViewsHandler mediator, ModelComponent structureWrapped) throws ClassNotFoundException,
			Exception {
		this.mediator = mediator;
		MultiDirectionAbstractStructure structure = (MultiDirectionAbstractStructure) structureWrapped.getInfo();
		ModelGraph modelGraph = ModelGenBuilder.parse(structure, null, false);
		modelGraphViewHandler = new ModelGraphViewHandler(this, modelGraph, true);

		// The save and table window actions are shared: they are aimed at this viewer whenever it
		// (or its graph) gets the focus, in the tool or in a window of its own.
		FocusAdapter activation = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				activate();
			}
		};
		getView().addFocusListener(activation);
		Component graph = ((JScrollPane) modelGraphViewHandler.getView().getTopComponent()).getViewport().getView();
		graph.addFocusListener(activation);
	}

	public JComponent getView() {
		return modelGraphViewHandler.getView();
	}

	/**
	 * Aims Save Graph Layout and New Table Window at this viewer.
	 */
	public void activate() {
		modelGraphViewHandler.updateSaveLayoutAction();
		modelGraphViewHandler.updateTableWindowAction();
	}

	public void addWindow(JFrame window) {
		mediator.addWindow(window);
	}

	public void removeWindow(JFrame window) {
		mediator.removeWindow(window);
	}

	public void showException(Exception e) {
		mediator.showException(e);
	}

	public void showMessage(String message) {
		mediator.showMessage(message);
	}
}
