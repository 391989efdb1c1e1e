/*
 * Builds the HTML tooltip text for model adapters: structures, constructs, references and
 * properties. Each form opens with the underlined type label and the bold description. Most add
 * the owning structure's description, and all add an "instance of" line when the adapter has a
 * parent. Results are wrapped in HtmlString, and the reference form reuses another overload for
 * its target, nesting that text inside its own.
 */
package org.synonix.jpf.visualizer.modelgenview.tooltip;

import java.util.Collection;
import java.util.Vector;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractProperty;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractReference;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.BaseInfo;
import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.MultiDirectionAbstractStructure;
import org.synonix.jpf.visualizer.util.HtmlString;

public class DefaultToolTipFactory implements ToolTipFactory {

	/**
	 * HTML font colour name used for the preview list.
	 */
	public static final String PREVIEW_COLOR_HTML = "Blue";

	public HtmlString createToolTip(final MultiDirectionAbstractStructure info) {
		String descr = new StringBuilder("<i><u>").append(info.getTypeString()).append("</u></i>:").append(" <b>").append(info.getDescription())
				.append("</b>").toString();

		BaseInfo<?> parent = info.getParent();
		if (parent != null) {
			descr += new StringBuilder("<p><i>").append("instance of <b>").append(parent.getDescription()).append("</b></i></p>").toString();
		}

		HtmlString result = new HtmlString(descr);
		return result;
	}

	public HtmlString createToolTip(final AbstractConstruct info) {
		// An empty vector, unlike null, makes the full form skip both the preview heading and the
		// "Preview not available" notice.
		return createToolTip(info, new Vector<AbstractConstruct>());
	}

	/**
	 * The preview vector has three cases. Null adds a red "Preview not available" line, and empty
	 * adds nothing. A non-empty vector puts a "Pointing to:" heading before everything and prints
	 * the vector's own string form; for example, two elements show as [a, b] from their toString
	 * results.
	 */
	public HtmlString createToolTip(final AbstractConstruct info, final Vector<AbstractConstruct> preview) {
		String descr = "";

		if (preview != null && !preview.isEmpty()) {
			descr += new StringBuilder("<P><B>Pointing to:</B></P>").toString();
		}

		descr += new StringBuilder("<i><u>").append(info.getTypeString()).append("</u></i>:").append(" <b>").append(info.getDescription())
				.append("</b><br/>").toString();
		
		if (preview == null) {
			descr += new StringBuilder("<CENTER><I><font color=red>Preview not available</font></I></CENTER>").toString();
		} else if (!preview.isEmpty()) {
			descr += new StringBuilder("<CENTER><B><FONT COLOR=\"").append(PREVIEW_COLOR_HTML).append("\">").append(preview)
					.append("</FONT></B></CENTER>").toString();
		}

		descr += new StringBuilder("belonging to <b>").append(info.getStructure().getDescription()).append("</b>").toString();

		BaseInfo<?> parent = info.getParent();
		if (parent != null) {
			descr += new StringBuilder("<p><i>").append("instance of <b>").append(parent.getDescription()).append("</b></i></p>").toString();
		}

		// The links section appears only when there is a hard link or at least one weak link, and
		// weakLinks must not be null because isEmpty is called on it. The hard link is listed
		// first in bold, then each weak link in its own paragraph.
		Collection<AbstractConstruct> weakLinks = info.getWeakLinks();
		AbstractConstruct hardLink = info.getHardLink();
		if (!(hardLink == null && weakLinks.isEmpty())) {
			descr += new StringBuilder("<p><i>").append("Linked with: ").append("</i></p>").append("<BLOCKQUOTE><small>").toString();

			if (hardLink != null) {
				descr += new StringBuilder("<p>").append("<b>").append(hardLink.getDescription()).append("</b>").append("</p>").toString();
			}

			for (AbstractConstruct weakLink : weakLinks) {
				descr += new StringBuilder("<p>").append(weakLink.getDescription()).append("</p>").toString();
			}

			descr += "</small></BLOCKQUOTE></p>";
		}

		HtmlString result = new HtmlString(descr);
		return result;
	}

	public HtmlString createToolTip(final AbstractReference info) {
		String descr = new StringBuilder("<i><u>").append(info.getTypeString()).append("</u></i>:").append(" <b>").append(info.getDescription())
				.append("</b>").append("<br/>").toString();
		descr += new StringBuilder("of type <b>").append(info.getTypeAsString()).append("</b>").append("<br/>").toString();
		// Reaches the structure through the reference's owner rather than through the reference
		// itself.
		descr += new StringBuilder("belonging to <b>").append(info.getOwner().getStructure().getDescription()).append("</b>").toString();
		BaseInfo<?> parent = info.getParent();
		if (parent != null) {
			descr += new StringBuilder("<p><i>").append("instance of <b>").append(parent.getDescription()).append("</b></i></p>").toString();
		}
		descr += new StringBuilder("<p>").append("<small>").append("<u>  pointing to</u>:</small>").append("<BLOCKQUOTE><small>").toString();
		// Only the text of the target's tooltip is taken, so it sits inside this blockquote
		// without its own HtmlString wrapper.
		descr += createToolTip(info.getTarget()).getText();
		descr += "</small></BLOCKQUOTE></p>";
		HtmlString result = new HtmlString(descr);
		return result;

	}

	public HtmlString createToolTip(final AbstractProperty info) {
		String descr = new StringBuilder("<i><u>").append(info.getTypeString()).append("</u></i>:").append(" <b>").append(info.getDescription())
				.append("</b>").append("<br/>").toString();
		// The structure is taken from the construct the property belongs to.
		descr += new StringBuilder("belonging to <b>").append(info.getAbstractConstruct().getStructure().getDescription()).append("</b>")
				.toString();
		BaseInfo<?> parent = info.getParent();
		if (parent != null) {
			descr += new StringBuilder("<p><i>").append("instance of <b>").append(parent.getDescription()).append("</b></i></p>").toString();
		}

		HtmlString result = new HtmlString(descr);
		return result;
	}

}
