/*
 * Declares one tooltip builder per model adapter kind, each returning HTML text; ToolTipManager
 * and DefaultToolTipFactory both implement it.
 */
package org.synonix.jpf.visualizer.modelgenview.tooltip;

import java.util.Vector;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.util.HtmlString;

public interface ToolTipFactory {

	public HtmlString createToolTip(MultiDirectionAbstractStructure info);

	public HtmlString createToolTip(AbstractConstruct info);

	/**
	 * In DefaultToolTipFactory, a null vector and an empty one give different output.
	 */
	public HtmlString createToolTip(AbstractConstruct target, Vector<AbstractConstruct> showPreview);

	public HtmlString createToolTip(AbstractReference info);

	public HtmlString createToolTip(AbstractProperty info);
}
