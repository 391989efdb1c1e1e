package org.synonix.jpf.opgen;

import java.util.concurrent.Callable;

import org.synonix.regole.MacroRegola;

/**
 * Adapts executeCommand to Callable; ButtonActionListener calls it from a SwingWorker.
 */
public abstract class CommandWorker implements Callable<MacroRegola>{

	@Override
	public MacroRegola call() throws Exception {
		return this.executeCommand();
	}

	abstract public MacroRegola executeCommand();
	
	
}
