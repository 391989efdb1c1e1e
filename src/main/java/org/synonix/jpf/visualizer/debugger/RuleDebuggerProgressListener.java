/*
 * Receives a message as each rule debugger step starts, listeners being called in the order they
 * were added.
 */
package org.synonix.jpf.visualizer.debugger;

public interface RuleDebuggerProgressListener {

	/**
	 * The message is a rule step's description or a fixed phase label such as "Finished".
	 */
	void stepStarting(String message);

}
