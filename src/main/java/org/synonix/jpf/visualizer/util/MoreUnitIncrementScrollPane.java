/*
 * Sets both the unit and the block step of the vertical scroll bar to 100, so the view moves
 * further per step than with Swing's defaults.
 */
package org.synonix.jpf.visualizer.util;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * a JScrollPane with more unit scolling
 * 
 */
public class MoreUnitIncrementScrollPane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	private final int SCROLL = 100;

	public MoreUnitIncrementScrollPane() {
		super();
		super.setWheelScrollingEnabled(true);
		verticalScrollBar.setUnitIncrement(SCROLL);
		verticalScrollBar.setBlockIncrement(SCROLL);
	}
	
	public MoreUnitIncrementScrollPane(JComponent view) {
		// Chaining to this() applies the scroll settings before the view is installed.
		this();
		setViewportView(view);
	}	
}
