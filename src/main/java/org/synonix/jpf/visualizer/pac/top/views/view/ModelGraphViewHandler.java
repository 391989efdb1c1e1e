/*
 * Builds and drives the model view: a vertical split with the graph on top and tabs of component
 * tables below, plus separate table windows. Views come from the shared factory in Settings after
 * it is rebound to this handler. Opening a component, from a double-click, a tab change or a
 * direct call, builds its table at most once, selects its tab and highlights its subtree in the
 * graph. The shared window and save-layout actions are pointed at this handler, and messages and
 * errors go to the outer ViewHandler.
 */
package org.synonix.jpf.visualizer.pac.top.views.view;

import java.awt.Color;
import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.synonix.jpf.visualizer.ToolTipableTabbedPane;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelGraph;
import org.synonix.jpf.visualizer.pac.actions.NewTableWindowAction;
import org.synonix.jpf.visualizer.pac.actions.SaveGraphLayoutAction;
import org.synonix.jpf.visualizer.pac.top.views.ViewHandler;
import org.synonix.jpf.visualizer.util.MoreUnitIncrementScrollPane;

public class ModelGraphViewHandler implements ChangeListener {
	
	private final static int BOTTOM_HEIGHT = 400;

	private List<AbstractView<?>> views;
	
	private Map<ModelComponent, JScrollPane> viewsComponent;
	
	private Map<JScrollPane, ModelComponent> modelsComponent;
	
	private ViewFactory factory;
	
	private ViewGraph viewGraph;
	
	private JSplitPane split;
	
	private ToolTipableTabbedPane tableContainer;
	
	private ViewHandler mediator;
	
	private Map<ModelComponent, JFrame> windows;
	
	private boolean saveLayoutEnabled;
	
	private ModelComponent lastOpenedTable;

	public ModelGraphViewHandler(ViewHandler mediator, ModelGraph modelGraph, boolean saveLayoutEnabled) {
		views = new LinkedList<AbstractView<?>>();
		windows = new LinkedHashMap<ModelComponent, JFrame>();
		viewsComponent = new LinkedHashMap<ModelComponent, JScrollPane>();
		modelsComponent = new LinkedHashMap<JScrollPane, ModelComponent>();
		viewGraph = null;
		lastOpenedTable = null;
		
		// With no graph only the empty collections exist; the factory, graph view, tabs and split
		// stay null.
		if (modelGraph == null) {
			return;
		}
		
		this.saveLayoutEnabled = saveLayoutEnabled;
		this.mediator = mediator;
		factory = Settings.instance.getViewFactory();
		// The factory is shared, so it is rebound here before it builds any view that keeps a
		// handler.
		factory.setMediator(this);
		// Builds the graph view, which needs the factory but not the tab pane created next.
		open(modelGraph);
		tableContainer = new ToolTipableTabbedPane();
		tableContainer.addChangeListener(this);

		split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		split.setBorder(null);
		split.setDividerSize(8);
		split.setOneTouchExpandable(true);
		JScrollPane scrollStructureView = new MoreUnitIncrementScrollPane();
		scrollStructureView.setViewportView(viewGraph.getView());
		split.setBottomComponent(tableContainer);
		split.setTopComponent(scrollStructureView);
		Dimension minimumSize = new Dimension(0,0);
		tableContainer.setMinimumSize(minimumSize);
		scrollStructureView.setMinimumSize(minimumSize);
		int dividerLocation = BOTTOM_HEIGHT;
		split.setDividerLocation(dividerLocation);
	}

	public JSplitPane getView() {
		return split;
	}
	
	public void open(ModelComponent modelComponent) {
		JScrollPane scrollViewNode;
		
		if (!viewsComponent.containsKey(modelComponent)) { // has the table already been opened?
			ViewComponent viewComponent = factory.createViewComponent(modelComponent);			
			scrollViewNode = new MoreUnitIncrementScrollPane();
			scrollViewNode.setViewportView(viewComponent.getView());
			views.add(viewComponent);
			// The maps are filled before the tab is added: adding the first tab selects it and
			// fires stateChanged, which looks the pane up in modelsComponent and re-enters open.
			viewsComponent.put(modelComponent, scrollViewNode);
			modelsComponent.put(scrollViewNode, modelComponent);
			tableContainer.add(modelComponent, scrollViewNode);
		    updateTableWindowAction();
		} else {
			scrollViewNode = viewsComponent.get(modelComponent);
		}
		
		// A changed selection fires stateChanged, which re-enters open for the same component;
		// there the selection is already set, so no further event follows.
		tableContainer.setSelectedComponent(scrollViewNode);
		// Example: opening B after A paints A's subtree white and B's subtree yellow.
		if (lastOpenedTable != null) {
			setColor(lastOpenedTable, Color.white);
		}
		setColor(modelComponent, Color.yellow);
		lastOpenedTable = modelComponent;
	}
	
	private void setColor(ModelComponent component, Color color) {
		viewGraph.setColor(component, color);
		for (ModelComponent child : component.getChildrens()) {
			setColor(child, color);
		}
	}
	
	/**
	 * Only the first call builds the graph view; later graphs are ignored.
	 */
	public void open(ModelGraph modelGraph) {
		if (viewGraph == null) {
			viewGraph = factory.createViewGraph(modelGraph);
			views.add(viewGraph);
		}
	}
	
	public void closeAll() {
		for (AbstractView<?> view : views) {
			view.close();
		}
	}
	
	/**
	 * Forgets the frame, so a later newWindow for this component builds a new table.
	 */
	public void removeWindow(ModelComponent receiver) {
		JFrame window = windows.get(receiver);
		mediator.removeWindow(window);
		windows.remove(receiver);
	}
	
	/**
	 * The prototype frame is used only the first time for a component; later calls raise the
	 * stored frame and ignore the argument. The table view built here is not added to views.
	 */
	public void newWindow(ModelComponent receiver, JFrame prototype) {
		JFrame window = prototype;
		if (!windows.containsKey(receiver)) {
			ViewComponent viewComponent = factory.createViewComponent(receiver);			
			JScrollPane scrollViewNode = new MoreUnitIncrementScrollPane();
			scrollViewNode.setViewportView(viewComponent.getView());
			prototype.add(scrollViewNode);
			windows.put(receiver, prototype);
			mediator.addWindow(prototype);
			prototype.setVisible(true);
		} else {
			window = windows.get(receiver);
		}
		int state = window.getExtendedState();
		// Only the iconified bit is cleared, so a frame that was ICONIFIED|MAXIMIZED_BOTH comes
		// back maximized.
		state &= ~JFrame.ICONIFIED; // set windown to not iconified
		window.setExtendedState(state);
		window.toFront();
	}
	
	public void showException(Exception e) {
		mediator.showException(e);
	}

	/**
	 * Shows the table that was selected in the tab
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		JScrollPane scrollTable = (JScrollPane)tableContainer.getSelectedComponent();
		ModelComponent valueClicked = modelsComponent.get(scrollTable);
		open(valueClicked);
		updateTableWindowAction();
	}
	
	public void updateTableWindowAction() {
		JScrollPane selectedView = (JScrollPane)tableContainer.getSelectedComponent();
		ModelComponent selectedModel = modelsComponent.get(selectedView);
		// The action is shared, so it follows the handler that updated it last; it is disabled
		// when the selected tab maps to no component.
		NewTableWindowAction.sharedInstance.setViewCreator(this);
		if (selectedModel != null) {
			NewTableWindowAction.sharedInstance.setReceiver(selectedModel);
			NewTableWindowAction.sharedInstance.setEnabled(true);
		} else {
			NewTableWindowAction.sharedInstance.setEnabled(false);
		}
	}

	public void updateSaveLayoutAction() {
		// The cast needs the factory to have built a ViewGraphJGraph.
		if (saveLayoutEnabled) {
			SaveGraphLayoutAction.sharedInstance.setEnabled(true);
			SaveGraphLayoutAction.sharedInstance.setReceiver((ViewGraphJGraph)viewGraph);
		} else {
			SaveGraphLayoutAction.sharedInstance.setEnabled(false, "To save the layout, choose it's forward version");
		}
	}
	
	public void showMessage(String message) {
		mediator.showMessage(message);
	}
}
