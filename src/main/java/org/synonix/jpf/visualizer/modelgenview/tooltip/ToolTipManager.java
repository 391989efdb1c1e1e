/*
 * Routes every tooltip request through a shared static factory, which is DefaultToolTipFactory
 * unless replaced. Callers use the public instance, while the builder behind it can be swapped at
 * run time.
 */
package org.synonix.jpf.visualizer.modelgenview.tooltip;

import java.util.Vector;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.util.HtmlString;

public class ToolTipManager implements ToolTipFactory {

	public static ToolTipManager instance = new ToolTipManager();

	private static ToolTipFactory factory = new DefaultToolTipFactory();

	static {
		// Runs once when the class loads and affects every Swing tooltip in the process. With the
		// maximum dismiss delay, tooltips are not hidden on a timer.
		javax.swing.ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
	}

	/**
	 * Replaces the factory for all callers at once, including those already holding the instance.
	 */
	public static void setToolTipFactory(DefaultToolTipFactory userFactory) {
		factory = userFactory;
	}

	public HtmlString createToolTip(MultiDirectionAbstractStructure info) {
		return factory.createToolTip(info);
	}

	public HtmlString createToolTip(AbstractConstruct info) {
		return factory.createToolTip(info);
	}

	public HtmlString createToolTip(AbstractConstruct target, Vector<AbstractConstruct> showPreview) {
		return factory.createToolTip(target, showPreview);
	}

	public HtmlString createToolTip(AbstractReference info) {
		return factory.createToolTip(info);
	}

	public HtmlString createToolTip(AbstractProperty info) {
		return factory.createToolTip(info);
	}

}
