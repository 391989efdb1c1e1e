/*
 * Wraps a tabbed pane that keeps exactly one tab at index 0; setView swaps that tab's title, icon,
 * content and tip in place.
 */
package org.synonix.jpf.visualizer.pac.top.debug;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

import org.synonix.jpf.visualizer.pac.top.DebugHandler;

/**
 * 
 *         Rappresentano dei componenti che possono cambiare vista. Sono dei
 *         semplici wrapper di tabbedPanel.
 */
public abstract class ChangeableView extends AbstractColleague {
  private JTabbedPane tab = new JTabbedPane();

  public ChangeableView(DebugHandler mediator) {
    super(mediator);
    // Placeholder tab, so the first setView call has a tab at index 0 to remove.
    tab.insertTab("Empty tab", null, null, "Create a new session", 0);
    view = tab;
  }
  
  public void setView(String title, Icon icon, Component component, String tip) {
    // Removing before inserting keeps the count at one; inserting first would push the old tab to
    // index 1 and leave it there.
    tab.removeTabAt(0);
    tab.insertTab(title, icon, component, tip, 0);
  }
}
