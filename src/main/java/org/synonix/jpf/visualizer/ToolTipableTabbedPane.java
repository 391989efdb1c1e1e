/*
 * Adds a tab titled with a model component's name and gives that tab the component's tooltip text.
 */
package org.synonix.jpf.visualizer;

import java.awt.Component;

import javax.swing.JTabbedPane;

import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;

public class ToolTipableTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	public void add(ModelComponent structureWrapped, Component viewer) {
		String tooltip = structureWrapped.getTooltipText();
		this.add(structureWrapped.getName(), viewer);
		// add(String, Component) appends the tab last, so its index is the tab count minus one.
		int index = this.getTabCount() - 1;
		this.setToolTipTextAt(index, tooltip);
	}
}
