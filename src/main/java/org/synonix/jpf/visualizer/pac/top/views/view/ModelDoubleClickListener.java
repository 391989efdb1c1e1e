/*
 * Callback given the model component whose graph node was double-clicked.
 */
package org.synonix.jpf.visualizer.pac.top.views.view;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;

public interface ModelDoubleClickListener {

	public void doubleClickedPerformed(ModelComponent modelComponent);
}
