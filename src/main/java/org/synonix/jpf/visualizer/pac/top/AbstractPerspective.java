/*
 * Base for the application's perspectives: it keeps the top-level mediator, forwards exceptions,
 * warnings and messages to it, and publishes its list of history actions. open binds the shared
 * Refresh, Back and Next actions to this perspective, so their commands reach the refresh, back
 * and next methods that subclasses implement, along with the texts describing those commands.
 */
package org.synonix.jpf.visualizer.pac.top;

import java.util.Collection;
import java.util.LinkedList;

import javax.swing.Action;

import org.synonix.jpf.visualizer.pac.TopLevelPAC;
import org.synonix.jpf.visualizer.pac.actions.BackAction;
import org.synonix.jpf.visualizer.pac.actions.NextAction;
import org.synonix.jpf.visualizer.pac.actions.RefreshAction;

public abstract class AbstractPerspective {

	protected TopLevelPAC mediator;
	/**
	 * Empty by default; subclasses may replace the whole collection and then call
	 * updateHistoryActions so the mediator receives the new list.
	 */
	protected Collection<Action> historyActions = new LinkedList<Action>();

	
	public AbstractPerspective(TopLevelPAC mediator) {
		this.mediator = mediator;
	}

	/**
	 * The shared actions hold a single receiver, so whichever perspective opened last receives
	 * Refresh, Back and Next.
	 */
	public void open() {
		RefreshAction.sharedInstance.setReceiver(this);
		BackAction.sharedInstance.setReceiver(this);
		NextAction.sharedInstance.setReceiver(this);
		updateHistoryActions();
	}

	public TopLevelPAC getMediator() { return mediator; }
	
	public void showException(Exception e) {
		mediator.showException(e);
	}

	public void showWarning(Exception e) {
		mediator.showWarning(e);
	}

	public void showMessage(String message) {
		mediator.showMessage(message);
	}

	public abstract void refresh() throws Exception;

	public abstract void next();

	public abstract void back();
	
	public void updateHistoryActions() {
		mediator.historyActionsUpdated(historyActions);
	}

	public abstract String getRefreshDescription();
	
	public abstract String getBackActionDescription();
	
	public abstract String getNextActionDescription();


}
