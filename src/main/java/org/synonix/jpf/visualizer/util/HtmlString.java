package org.synonix.jpf.visualizer.util;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Builds a string that could be understood as html tags
 * Used for generating tooltip text for JTable and JGraph
 *
 */
public class HtmlString implements Cloneable, Serializable{

	private static final long serialVersionUID = 1L;
	private String text;
	
	/**
	 * Shallow copy: the clone shares the tag list with this instance.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			return null;
		}
	}
	
	private List<String> htmlTags;
	private String htmlText;


	public HtmlString(String text)
	{
		this.htmlTags = new LinkedList<String>();
		this.htmlText = null;
		this.text = text;
	}

	/**
	 * Adds an html tag to be set, containing all the previously added ones
	 * @param tag
	 */
	public void addInnerHtmlTag(String tag)
	{
		htmlTags.add(0, tag);
		// Clearing the cache makes the next getHtmlText rebuild the string.
		htmlText = null;
	}

	/**
	 * Adds an html tag to be set, contained in all the previously added ones
	 * @param tag
	 */
	public void addOuterHtmlTag(String tag)
	{
		htmlTags.add(tag);
		htmlText = null;
	}

	/**
	 * Puts the html tags around the string, in the order of the tag list:
	 * the first tag of the list goes out, the last one goes inside.
	 * @return the html tags and text in "best" order
	 */
	private String calculateHtmlText()
	{
		Stack<String> tags = new Stack<String>();
		htmlText = "";

		// Example: tags [b, i] around text x give <b><i>x</i></b>.
		for (String htmlTag : htmlTags)
		{
			htmlText += "<"+htmlTag+">";
			tags.push(htmlTag);
		}

		htmlText += text;

		while (!tags.isEmpty())
		{
		    String htmlTag = tags.pop();
		    // Only the name before the first space is closed, so "font color=red" closes as
		    // </font>.
		    String[] tagSpaceSeparated = htmlTag.split(" ");
		    String tag = tagSpaceSeparated[0];
			htmlText += "</"+tag+">" ;
		}

		return htmlText;
	}

	/**
	 * Convenience method to avoid recalculating the html string, if not necessary
	 * @param withHtmlTags
	 * @return the html string having htmlText already fixed
	 */
	public String getHtmlText(boolean withHtmlTags)
	{
		// The cached string holds no <html> wrapper; it is added per call when withHtmlTags is
		// set, and the cache stays until a tag or text change clears it.
		if (htmlText == null)
		{
			htmlText = calculateHtmlText();
		}
		if (withHtmlTags)
			return "<html>"+htmlText+"</html>";

		return htmlText;
	}

	public String getHtmlText()
	{
		return getHtmlText(true);
	}

	public String toString()
	{
		return getHtmlText();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		htmlText = null;
	}
}
