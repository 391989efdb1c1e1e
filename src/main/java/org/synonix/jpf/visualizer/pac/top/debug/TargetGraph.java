/*
 * ChangeableView subclass whose setView override only delegates to the base, so it behaves exactly
 * like its parent.
 */
package org.synonix.jpf.visualizer.pac.top.debug;

import java.awt.Component;

import javax.swing.Icon;

import org.synonix.jpf.visualizer.pac.top.DebugHandler;

public class TargetGraph extends ChangeableView {

  public TargetGraph(DebugHandler mediator) {
    super(mediator);
  }

  /**
   * Adds nothing beyond the inherited single-tab swap.
   */
  @Override
  public void setView(String title, Icon icon, Component component, String tip) {
    super.setView(title, icon, component, tip);
  }

}
