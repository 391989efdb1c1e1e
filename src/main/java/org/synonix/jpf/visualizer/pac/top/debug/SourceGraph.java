/*
 * A ChangeableView subclass that adds no behaviour of its own.
 */
package org.synonix.jpf.visualizer.pac.top.debug;

import org.synonix.jpf.visualizer.pac.top.DebugHandler;

public class SourceGraph extends ChangeableView {

  public SourceGraph(DebugHandler mediator) {
    super(mediator);
  }
}
