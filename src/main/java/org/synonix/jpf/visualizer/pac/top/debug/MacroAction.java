package org.synonix.jpf.visualizer.pac.top.debug;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

// non è thread safe
class MacroAction implements UndoableAction {
  /**
   * An empty macro makes exec and undo do nothing.
   */
  private List<UndoableAction> actions = new LinkedList<UndoableAction>();

  /**
   * Il comando viene aggiunto in coda: i comandi sono eseguiti nell'ordine di
   * inserimento.
   * 
   * @param action
   *          il comando da aggiungere.
   */
  public void addAction(UndoableAction action) {
    actions.add(action);
  }

  @Override
  public void exec() {
    for (UndoableAction action : actions) {
      action.exec();
    }
  }

  @Override
  public void undo() {
    // Undo runs in reverse insertion order, the opposite of exec.
    for (ListIterator<UndoableAction> it = actions.listIterator(actions.size()); it.hasPrevious();) {
      it.previous().undo();
    }
  }
}
