/*
 * Starts a new apply-rule debugger session when the wizard's Finish is pressed. actionPerformed
 * reads the rule, the scheme and the macro-rule directory from the wizard, builds a RuleDebugger,
 * and opens a progress monitor sized to the debugger's step count. It then runs a Task on a
 * SwingWorker background thread. The Task reports each step, any exception and the final result as
 * "step", "exception" and "done" property changes. propertyChange handles these to move the
 * monitor, report errors, or open the session through TopLevelPAC.
 */
package org.synonix.jpf.visualizer.pac.actions.wizard;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

import org.synonix.jpf.visualizer.debugger.RuleDebugger;
import org.synonix.jpf.visualizer.debugger.RuleDebuggerProgressListener;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.pac.TopLevelPAC;
import org.synonix.jpf.visualizer.pac.actions.NewApplyRuleDebuggerAction;
import org.synonix.jpf.visualizer.pac.actions.RefreshAction;
import org.synonix.jpf.visualizer.util.Pair;

class FinishAction extends AbstractAction implements PropertyChangeListener {
	
	private static final long serialVersionUID = 1L;

	public static final String ACTION_NAME = "Finish";
	public static final String ACTION_DESCRIPTION = "Create a New Apply Rule Debugger Session...";
	private NewApplyRuleDebuggerWizard invoker;
	private ProgressMonitor progressMonitor;
	/**
	 * Step count of the current debugger, read by Task.stepStarting.
	 */
	private int maximumValue;
	private RuleDebugger debugger;

	/**
	 * The scheme given to the debugger, shown as the source of the session.
	 */
	private MultiDirectionAbstractStructure sourceScheme;

	/**
	 * A new Task is created for each run. It registers itself as the debugger's progress listener
	 * before starting, so every step the debugger begins is reported back here.
	 */
	public class Task extends SwingWorker<Void, Void> implements RuleDebuggerProgressListener {
		
		private RuleDebugger debugger;
		/**
		 * Number of steps begun so far; the first stepStarting call reports 1.
		 */
		private int value;
		private Collection<MultiDirectionAbstractStructure> schemesCreated;

		public Task(RuleDebugger debugger) {
			this.debugger = debugger;
			value = 0;
		}
		
		/*
		 * Main task. Executed in background thread.
		 */
		@Override
		protected Void doInBackground() {
			try {
				setProgress(0);
				debugger.addListener(this);
				// Blocks this worker thread until the debugger finishes, and keeps the returned
				// schemes for done().
				schemesCreated = debugger.startDebug();			
			}
			catch (Exception e) {
				// SwingWorker delivers this event to its listeners on the event dispatch thread,
				// where propertyChange marks the run as failed.
				firePropertyChange("exception", null, e);
				e.printStackTrace();
				return null;
			} 
			return null;
		}
		
		/*
		 * Executed on event dispatching thread.
		 */
		@Override
		protected void done() {
			TopLevelPAC.getParent().setCursor(null);
			RefreshAction.sharedInstance.setEnabled(true);
			NewApplyRuleDebuggerAction.sharedInstance.setEnabled(true);
			Toolkit.getDefaultToolkit().beep();
			// Fired for both success and failure; after an exception, schemesCreated is still
			// null.
			firePropertyChange("done",null,schemesCreated);
		}

		public void stepStarting(String message) {
			value++;
			double percentageDouble = (double)value/maximumValue;
			percentageDouble*= 100.0;
			// Carries the running step count and the debugger's message, so the listener can
			// update both the monitor's progress and its note.
			Pair<Integer,String> valueToNotify = new Pair<Integer,String>(value,message);
			firePropertyChange("step", null, valueToNotify);
			
		}
	}
		
    /**
     * Set when the Task reports an exception, so the later "done" event does not report a second
     * error for the same run.
     */
    private boolean gotException=false;
	
	public FinishAction(NewApplyRuleDebuggerWizard invoker) {
		
		this.invoker = invoker;
		putValue(NAME, ACTION_NAME);
		putValue(SHORT_DESCRIPTION, ACTION_DESCRIPTION);
	}
	
	public void actionPerformed(ActionEvent e) {
		
		MultiDirectionAbstractStructure schemeToTranslate = invoker.getSchemeToTranslate();
		String ruleToApply = invoker.getRuleToApply();
		File macroRuleDir = invoker.getMacroRuleDir();
		try {
			debugger = new RuleDebugger(schemeToTranslate, ruleToApply, macroRuleDir);
			sourceScheme = schemeToTranslate;
			maximumValue = debugger.getStepsNumber();
			progressMonitor = new ProgressMonitor(
								TopLevelPAC.getFrame(),
								"Creating a new session",
								"", 0, debugger.getStepsNumber());
			
			// Zero delays make the monitor appear at once instead of first estimating the run's
			// length.
			progressMonitor.setMillisToDecideToPopup(0);
			progressMonitor.setMillisToPopup(0);
			progressMonitor.setNote("Initializing");
			progressMonitor.setProgress(0);

			// Reset for each run because the wizard builds this action once and reuses it for
			// every Finish press.
			gotException=false;
			
            //Instances of javax.swing.SwingWorker are not reusable, so
            //we create new instances as needed.
            Task debuggerTask = new Task(debugger);
            //Listener for the step, done and exception events
            debuggerTask.addPropertyChangeListener(this);
            // Both actions are disabled for the whole run, here on the event thread, and done()
            // always enables them again, even after a failure.
            NewApplyRuleDebuggerAction.sharedInstance.setEnabled(false);
            RefreshAction.sharedInstance.setEnabled(false);
            TopLevelPAC.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            debuggerTask.execute();			
		}
		catch (Exception ex) {
			// no monitor was opened for this run
			invoker.showException(ex);
		}
		
		
	}
	
	/**
     * Invoked when a property of the task changes.
     */
    public void propertyChange(PropertyChangeEvent evt) {

    	if ("step" == evt.getPropertyName()) {
        	@SuppressWarnings("unchecked")
            Pair<Integer,String> step = (Pair<Integer,String>) evt.getNewValue();
        	int progress = step.getFirst();
        	String message = step.getSecond();
            progressMonitor.setProgress(progress);
            progressMonitor.setNote(message);
        }
        else if ("done" == evt.getPropertyName()) {
            if (!gotException) {
            	
        		try {
        			@SuppressWarnings("unchecked")
					Collection<MultiDirectionAbstractStructure> targetSchemes = 
        				(Collection<MultiDirectionAbstractStructure>)evt.getNewValue();
        			// A null result with no reported exception is still treated as a failure and
        			// shown to the user.
        			if (targetSchemes == null) throw new Exception("Exception in Apply Rule Engine");
        			// sourceScheme is the scheme this run started from, paired here with the
        			// schemes the debugger produced.
        			TopLevelPAC.getInstance().newSession(sourceScheme, targetSchemes);
        		}
        		catch (Exception ex) {
        			showException(ex);
        		}
       		}
        }
        else if ("exception" == evt.getPropertyName()) {
        	gotException = true;
        	Exception e = (Exception)evt.getNewValue();
        	showException(e);
        }
    }
	
	public void showException(Exception e) {
		//setting the progress to the maximum closes the progress monitor
		progressMonitor.setProgress(debugger.getStepsNumber());
		invoker.showException(e);
	}
}
