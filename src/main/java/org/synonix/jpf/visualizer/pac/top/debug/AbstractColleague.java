/*
 * Base for debug parts that hold the DebugHandler mediator and a Swing view that subclasses fill
 * in.
 */
package org.synonix.jpf.visualizer.pac.top.debug;

import javax.swing.JComponent;

import org.synonix.jpf.visualizer.pac.top.DebugHandler;

public abstract class AbstractColleague {
  protected DebugHandler mediator;
  /**
   * Stays null until a subclass assigns it; getView returns it as is.
   */
  protected JComponent view;

  public AbstractColleague(DebugHandler mediator) {
    this.mediator = mediator;
  }

  public JComponent getView() {
    return view;
  }
}
