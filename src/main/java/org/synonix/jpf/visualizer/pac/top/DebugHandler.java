/*
 * Debug perspective with a split pane that shows a source scheme on the left and steps through a
 * list of target schemes on the right, one at a time. newSession builds a view for every scheme
 * and maps each source construct to its vertex. It also gives each target view a click listener
 * that shares this map, and creates one history action per target. goToStep, back, next and the
 * history actions all set stepIndex, and loadCurrentTarget shows that target and then sets which
 * of the shared Back and Next actions are enabled. The viewGraphs array fixes the step order,
 * which is the insertion order of targetSchemesView.
 */
package org.synonix.jpf.visualizer.pac.top;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.synonix.jpf.visualizer.facade.VisualizerFacade;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.tooltip.ToolTipManager;
import org.synonix.jpf.visualizer.pac.TopLevelPAC;
import org.synonix.jpf.visualizer.pac.actions.BackAction;
import org.synonix.jpf.visualizer.pac.actions.NextAction;
import org.synonix.jpf.visualizer.pac.actions.wizard.NewApplyRuleDebuggerWizard;
import org.synonix.jpf.visualizer.pac.top.debug.LinksShowClickEvent;
import org.synonix.jpf.visualizer.pac.top.debug.SourceGraph;
import org.synonix.jpf.visualizer.pac.top.debug.TargetGraph;
import org.synonix.jpf.visualizer.pac.top.views.view.ModelDoubleClickListener;
import org.synonix.jpf.visualizer.pac.top.views.view.ViewGraphJGraph;
import org.synonix.jpf.visualizer.util.HtmlString;
import org.synonix.jpf.visualizer.util.MoreUnitIncrementScrollPane;
import org.synonix.jpf.visualizer.util.Pair;

public class DebugHandler extends AbstractPerspective {

	private JComponent view = null;
	private SourceGraph sourceGraph;
	private TargetGraph targetGraph;
	/**
	 * Index into viewGraphs of the target currently shown.
	 */
	int stepIndex = 0;
	/**
	 * LinkedHashMap keeps targets in the order given, so index i in viewGraphs matches the i-th
	 * target scheme.
	 */
	private Map<ViewGraphJGraph, Pair<MultiDirectionAbstractStructure, JComponent>> targetSchemesView;
	private Map<AbstractConstruct, ModelComponent> sourceSchemeInfo;
	/**
	 * Stays null until the first newSession; updateActionsState uses that to disable both actions.
	 */
	private ViewGraphJGraph[] viewGraphs;

	public DebugHandler(TopLevelPAC mediator) {
		super(mediator);
		JSplitPane graphSplitter = new JSplitPane();
		graphSplitter.setBorder(null);
		graphSplitter.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		graphSplitter.setDividerSize(8);
		graphSplitter.setOneTouchExpandable(true);

		// target graph on the right
        targetGraph = new TargetGraph(this);
        graphSplitter.setRightComponent(targetGraph.getView());

        // source graph on the left
        sourceGraph = new SourceGraph(this);
        graphSplitter.setLeftComponent(sourceGraph.getView());
		view = graphSplitter;
	}

	public JComponent getView() {
		return view;
	}

	/**
	 * Each call rebuilds both maps, the step array and the history actions, replacing the previous
	 * session; exceptions from view creation propagate before any target is shown.
	 */
	public void newSession(MultiDirectionAbstractStructure sourceScheme, Collection<MultiDirectionAbstractStructure> targetSchemes) throws ClassNotFoundException, Exception {
		// generate the source scheme view
		ViewGraphJGraph sourceSchemeView = VisualizerFacade.createView(sourceScheme);
		JScrollPane realSourceView = new MoreUnitIncrementScrollPane(sourceSchemeView.getView());
		sourceGraph.setView(sourceScheme.getName(), null, realSourceView, sourceScheme.getDescription());
		// map each rule information nodes to their graph view
		sourceSchemeInfo = new LinkedHashMap<AbstractConstruct, ModelComponent>();
		for (ModelComponent v : sourceSchemeView.getModel().getVertices()) {
			Object info = v.getInfo();
			// Only vertices whose info is an AbstractConstruct are mapped; if two vertices share a
			// construct, put keeps the later one.
			if (info instanceof AbstractConstruct) {
				AbstractConstruct c = (AbstractConstruct)info;
				sourceSchemeInfo.put(c, v);
			}
		}
		// generate each target scheme view
		targetSchemesView = new LinkedHashMap<ViewGraphJGraph, Pair<MultiDirectionAbstractStructure, JComponent>>();
		for (MultiDirectionAbstractStructure targetScheme : targetSchemes) {
			ViewGraphJGraph targetSchemeView = VisualizerFacade.createView(targetScheme);
			JScrollPane realTargetView = new MoreUnitIncrementScrollPane(targetSchemeView.getView());
			Pair<MultiDirectionAbstractStructure, JComponent> value = new Pair<MultiDirectionAbstractStructure, JComponent>(targetScheme, realTargetView);
			targetSchemesView.put(targetSchemeView, value);
			// associate the source and the target click event to the above visualisers
			ModelDoubleClickListener clickAction = new LinksShowClickEvent(sourceSchemeView, targetSchemeView, sourceSchemeInfo);
			targetSchemeView.addClickEvent(clickAction);
		}
		
		// prepare history actions
		viewGraphs = new ViewGraphJGraph[targetSchemesView.size()];
		// The array is presized to the map and filled in its iteration order, so step order equals
		// target order.
		viewGraphs = targetSchemesView.keySet().toArray(viewGraphs);
		createHistoryActions(viewGraphs);
		
		// start from the first target
		if (!targetSchemesView.isEmpty()) {
			goToStep(0);
		} else {
			stepIndex = 0;
			updateActionsState();
		}
	}
	
	private void createHistoryActions(ViewGraphJGraph[] graphs) {
		historyActions = new LinkedList<Action>();
		for (int i = 0; i < graphs.length; i++) {
			ViewGraphJGraph graph = graphs[i];
			Pair<MultiDirectionAbstractStructure, JComponent> viewGraphInfo = targetSchemesView.get(graph);
			MultiDirectionAbstractStructure structureDrawen = viewGraphInfo.getFirst();
			// Labels read like "2/3 Name" for the second of three targets; the total comes from
			// the field viewGraphs, which newSession assigns before this call.
			String name = (i + 1) + "/" + viewGraphs.length + " " +structureDrawen.getName();

			class HistoryAction extends AbstractAction {
				private static final long serialVersionUID = 1L;

				/**
				 * Each action keeps its own index, shadowing the outer field, so choosing it jumps
				 * straight to that step.
				 */
				private int stepIndex;

				HistoryAction(String name, int stepIndex) {
					super.putValue(AbstractAction.NAME, name);
					this.stepIndex = stepIndex;
				}
				
				@Override
				public void actionPerformed(ActionEvent e) {
					goToStep(stepIndex);
				}
				
			};
			
			Action historyAction = new HistoryAction(name, i);
			historyActions.add(historyAction);
		}
		super.updateHistoryActions();
	}

	/**
	 * There is no bounds check; back and next rely on the Back and Next actions being disabled at
	 * the ends.
	 */
	private void goToStep(int stepIndex) {
		this.stepIndex = stepIndex;
		loadCurrentTarget();
	}

	private void loadCurrentTarget() {
		ViewGraphJGraph viewGraph = viewGraphs[stepIndex];
		Pair<MultiDirectionAbstractStructure, JComponent> viewGraphInfo = targetSchemesView.get(viewGraph);
		MultiDirectionAbstractStructure structureDrawen = viewGraphInfo.getFirst();
		JComponent realTargetView = viewGraphInfo.getSecond();
		HtmlString tooltip = ToolTipManager.instance.createToolTip(structureDrawen);
		// The title is one-based, e.g. stepIndex 1 of 3 targets shows "2/3 " plus the scheme name,
		// and the tooltip's HTML is passed as the description.
		targetGraph.setView((stepIndex + 1) + "/" + viewGraphs.length + " " + structureDrawen.getName(), null, realTargetView, tooltip.getHtmlText());
		viewGraph.click();
		updateActionsState();
	}
	
	/**
	 * Step 0 is checked before the last step, so a single target falls into the step-0 branch and
	 * both actions end up disabled; for three targets at index 1, both are enabled.
	 */
	private void updateActionsState() {
		if (viewGraphs == null) {
			BackAction.sharedInstance.setEnabled(false);
			NextAction.sharedInstance.setEnabled(false);
		} else if (stepIndex == 0) {
			BackAction.sharedInstance.setEnabled(false);
			NextAction.sharedInstance.setEnabled(viewGraphs.length > 1);
		} else if (stepIndex == viewGraphs.length - 1) {
			BackAction.sharedInstance.setEnabled(true);
			NextAction.sharedInstance.setEnabled(false);
		} else {
			BackAction.sharedInstance.setEnabled(true);
			NextAction.sharedInstance.setEnabled(true);
		}
	}

	@Override
	public void refresh() {
		// Reloading re-runs the confirm step of the wizard instance tied to the main frame rather
		// than rebuilding from the stored schemes.
		NewApplyRuleDebuggerWizard wizard = NewApplyRuleDebuggerWizard.getInstance(TopLevelPAC.getFrame());
		wizard.doConfirm();
	}

	@Override
	public String getRefreshDescription() {
		return "Reload Debug Session";
	}

	@Override
	public String getBackActionDescription() {
		return "Previous Rule Step";
	}

	@Override
	public String getNextActionDescription() {
		return "Next Rule Step";
	}

	@Override
	public void back() {
		// The field is changed first and then passed back in, so goToStep reassigns the same value
		// and loads it.
		stepIndex--;
		goToStep(stepIndex);
	}

	@Override
	public void next() {
		stepIndex++;
		goToStep(stepIndex);
	}

	@Override
	public void open() {
		super.open();
		// super.open rebinds the shared actions, which another perspective may have left enabled
		// differently, so their state is recomputed for this session.
		updateActionsState();
	}

}
