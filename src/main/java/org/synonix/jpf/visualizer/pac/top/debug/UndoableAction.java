/*
 * Command contract: exec applies an effect and undo reverses it.
 */
package org.synonix.jpf.visualizer.pac.top.debug;

interface UndoableAction {
  public void exec();
  public void undo();
}
